/*
 * Stand-in for the app's HTTP API server: the consultants area (consultant list, search and hot words, random match,
 * a user's page, follows and fans, reviews and gifts received, the membership application). Rows: the users of
 * StubServer and this area's seed key "consultants" (topics: topic id -> name; follows: {uid, fuid, time};
 * hotWords; replies: the reviews {uid (the consultant), fromUid, content, score (1-5), time}, the one store of
 * reviews: ChatRoutes' comment/add adds to it; gifts: {uid (receiver), fromUid, name, num, cost (coins), time}, the
 * one store of gifts: GroupRoutes' gift/giftPurchase adds to it, WalletRoutes' gold/consumeList lists the sender's).
 * Follows, email codes and applications change in memory. Each user's fansTotal / focuTotal are counted from the
 * follows at start and kept in step by follow/do; every account's extends.comment (the number of reviews) and
 * extends.score (the rating out of 10: twice the mean review score, one decimal; "0" with none) are worked out from the
 * reviews when asked (StubServer.account).
 *
 * newUser/userListV13        pageSize, topicType, uid, list_version, page, sortType -> data {count (promotion rows
 *                            too), list:[listener]}:
 *                            consultants (type "1") whose extends.topic names the topic; sortType 2 score, 3 price
 *                            (miniCharge) ascending, 4 fans, otherwise (1) online first then score
 *                            listener = account + tag, miniCharge, callTime (hours of paid calls sold, from the
 *                            orders), rank (the rating, out of 10), offline ("1" when not online), labelCount "0"
 *                            the buyers of the topic's promotion slots of today (GroupRoutes) take rows 2, 5, 8
 *                            (0-based, where the rows before are there), with id and adId: the slot's id,
 *                            introduce: its words (the same in new-user/user-list-v13)
 * new-user/user-list-v13     topicType, page [, pageSize] -> data {count, list:[lecturer]} (LecturerFragment): the same
 *                            consultants and order as newUser/userListV13's default; lecturer = account + tag,
 *                            miniCharge, callTime (minutes of paid calls sold), rank (the rating, out of 10),
 *                            offline ("1" when not online), workAge, ins, title, projects (from extends), labelCount "0",
 *                            userIntroVoice {voiceIntro, total} when the consultant has recorded one (in both lists)
 * randomChat/lookforListener uid, topicType -> data {uid}: a random online consultant of that topic other than uid;
 *                            a known uid's invitation goes to that consultant through chat/send (a text from the
 *                            system user 10000 whose "info" is {systemType "100", toUid: uid, text, remark: the topic,
 *                            uniCode}), answered by randomChat/acceptInvi
 * html/hotSearch/wordList.html (GET) -> data {list:[hot word]}
 * search/tutors              q -> data [account + tag]: consultants whose name, tag, topic or introduce contains q
 * user/get-user-extra        uid [, page, pageSize] -> data {uid, introduce}
 * user-zone/visit-zone       loginUid, uid [, page] -> data: account of uid (with its fansTotal / focuTotal),
 *                            scoreTotal (meiliValue), giftTotal (gifts received), projects, extends.create as
 *                            "yyyy-MM-dd" (China time), isFocus (loginUid follows uid: "1"/"0"), topic [], trendsNum,
 *                            userTrends [{id, type ("4" mood post, "5" article), content (an article's title), time}]:
 *                            uid's mood posts, newest first, then its articles (20 a page)
 * follow/do                  uid, fuid -> toggles uid following fuid (each user's focuTotal / fansTotal moves by one);
 *                            data {isFocus, info}
 * follow/my-follow           uid, page, pageSize -> data {count, list:[{fuid, fusername, ficon, time}]}, newest first
 * follow/my-fan              fuid, page, pageSize -> data {count, list:[{uid, username, ficon, userPic, time, isFocus
 *                            (fuid follows the fan back)}]}, newest first
 * comment/list-by-theme      uid [, page, pageSize] -> data {count, list:[{uid, username, content, score, time}]}: the
 *                            reviews of uid, newest first
 * gift/myGiftList            uid -> data {count, list:[{name, num}]}: gifts received, summed by name
 * user/SendMobileVoiceMsg    mobile -> the same code as user/send-mobile-msg (read out by the voice call)
 * user/checkMobileCode       mobile, code [, type] -> ok when code is the last code made for mobile; data {mobile}
 * newUser/send-mail          uid, email -> makes a 6-digit code for that email (as the mail would carry it); data {email}
 * newUser/checkMail          uid, email, code [, status, token] -> ok when code is the last code made for email
 * newUser/applyListener      uid, name, mobile | email, code [, huiyuan] -> records the application: extends.isApply
 *                            "1" (waiting for review); data {uid, isApply}. Without uid (a visitor): name, mobile and
 *                            its SMS code -> on the account of that mobile, or else kept for that phone
 * newUser/listenerUpgrade    uid -> a member (type "1") goes up one level (isV "0" -> "1" -> "2"); refused for others and
 *                            at "2"; data {uid, isV}
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

class ConsultantRoutes {
    static List<JSONObject> gifts(StubServer s) {
        return s.store("gifts", ArrayList::new);
    }

    static List<JSONObject> reviews(StubServer s) {
        return s.store("reviews", ArrayList::new);
    }

    /** Puts uid's number of reviews (comment) and rating out of 10 (score) into an account's extends. */
    static void rate(StubServer s, String uid, JSONObject ext) {
        int n = 0, sum = 0;
        for (JSONObject r : reviews(s)) {
            if (uid.equals(r.getString("uid"))) {
                n++;
                sum += r.getIntValue("score");
            }
        }
        ext.put("comment", String.valueOf(n));
        ext.put("score", n == 0 ? "0" : BigDecimal.valueOf(2L * sum).divide(BigDecimal.valueOf(n), 1, RoundingMode.HALF_UP)
                .toPlainString());
    }

    static void register(StubServer s, JSONObject seed) {
        JSONObject area = seed.getJSONObject("consultants");
        Map<String, String> topics = new HashMap<>();
        for (Map.Entry<String, Object> e : area.getJSONObject("topics").entrySet()) {
            topics.put(e.getKey(), (String) e.getValue());
        }
        List<JSONObject> follows = StubServer.rows(area.getJSONArray("follows"));
        List<JSONObject> replies = reviews(s);
        replies.addAll(StubServer.rows(area.getJSONArray("replies")));
        List<JSONObject> gifts = gifts(s);
        gifts.addAll(StubServer.rows(area.getJSONArray("gifts")));
        JSONArray hotWords = area.getJSONArray("hotWords");
        Map<String, String> mailCodes = new HashMap<>();
        List<JSONObject> applications = new ArrayList<>(); // visitors' applications: {name, mobile, time}
        Random random = new Random();
        for (JSONObject u : s.users) { // counted from the rows; follow/do keeps the follow counts in step
            u.put("fansTotal", String.valueOf(HomeRoutes.count(follows, "fuid", u.getString("uid"))));
            u.put("focuTotal", String.valueOf(HomeRoutes.count(follows, "uid", u.getString("uid"))));
        }

        s.routes.put("newUser/userListV13", p -> {
            List<JSONObject> list = consultants(s, topics.get(p.get("topicType")));
            Map<String, Double> scores = scores(s, list);
            String sort = p.getOrDefault("sortType", "1");
            Comparator<JSONObject> bySort;
            switch (sort) {
                case "2":
                    bySort = Comparator.comparingDouble(u -> -scores.get(u.getString("uid")));
                    break;
                case "3":
                    bySort = Comparator.comparingDouble(u -> num(ext(u, "miniCharge")));
                    break;
                case "4":
                    bySort = Comparator.comparingDouble(u -> -num(u.getString("fansTotal")));
                    break;
                default:
                    bySort = onlineFirst(scores);
            }
            list.sort(bySort);
            return listed(s, promoted(s, list, p), p, true); // callTime in hours
        });

        s.routes.put("new-user/user-list-v13", p -> {
            List<JSONObject> list = consultants(s, topics.get(p.get("topicType")));
            list.sort(onlineFirst(scores(s, list)));
            return listed(s, promoted(s, list, p), p, false, "workAge", "ins", "title", "projects"); // in minutes
        });

        final int[] invitations = {0};
        s.routes.put("randomChat/lookforListener", p -> {
            String uid = p.getOrDefault("uid", "");
            List<JSONObject> online = new ArrayList<>();
            for (JSONObject u : consultants(s, topics.get(p.get("topicType")))) {
                if ("1".equals(u.getString("online")) && !uid.equals(u.getString("uid"))) {
                    online.add(u);
                }
            }
            if (online.isEmpty()) {
                throw new StubServer.Fail(1101, "暂时没有在线的倾诉师");
            }
            String found = online.get(random.nextInt(online.size())).getString("uid");
            JSONObject u = s.user(uid);
            if (u != null) {
                String topic = topics.getOrDefault(p.get("topicType"), "");
                JSONObject info = StubServer.obj("systemType", "100", "toUid", uid, "text",
                        "用户" + u.getString("username") + "想找你倾诉", "remark", topic, "uniCode", uid + "_" + (++invitations[0]));
                JSONObject msg = StubServer.obj("msgId", "invite_" + info.getString("uniCode"), "type", "TXT", "chatType", "Chat",
                        "from", "10000", "to", found, "time", System.currentTimeMillis(),
                        "attributes", StubServer.obj("info", info), "body", StubServer.obj("text", "随机倾诉邀请"));
                Map<String, String> send = new HashMap<>();
                send.put("from", "10000");
                send.put("to", found);
                send.put("msg", msg.toJSONString());
                s.routes.get("chat/send").handle(send);
            }
            return StubServer.ok("", StubServer.obj("uid", found));
        });

        s.routes.put("html/hotSearch/wordList.html", p -> StubServer.ok("", StubServer.obj("list", hotWords)));

        s.routes.put("search/tutors", p -> {
            String q = p.getOrDefault("q", "").trim();
            JSONArray out = new JSONArray();
            for (JSONObject u : consultants(s, null)) {
                String text = u.getString("username") + " " + ext(u, "tag") + " " + ext(u, "topic") + " "
                        + u.getString("introduce");
                if (text.contains(q)) {
                    out.add(tutor(s, u));
                }
            }
            return StubServer.ok("", out);
        });

        s.routes.put("user/get-user-extra", p -> {
            JSONObject u = s.need(p.get("uid"));
            return StubServer.ok("", StubServer.obj("uid", u.getString("uid"), "introduce", u.getString("introduce")));
        });

        s.routes.put("user-zone/visit-zone", p -> {
            JSONObject u = s.need(p.get("uid"));
            String uid = u.getString("uid");
            JSONObject a = s.account(u, false);
            int giftTotal = 0;
            for (JSONObject g : gifts) {
                giftTotal += uid.equals(g.getString("uid")) ? g.getIntValue("num") : 0;
            }
            a.put("scoreTotal", u.getString("meiliValue"));
            a.put("giftTotal", String.valueOf(giftTotal));
            JSONObject ext = a.getJSONObject("extends");
            a.put("projects", ext.getString("projects"));
            long create = (long) num(ext.getString("create"));
            if (create > 0) {
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                ext.put("create", day.format(new Date(create * 1000)));
            }
            a.put("isFocus", follow(follows, p.get("loginUid"), uid) == null ? "0" : "1");
            a.put("topic", new JSONArray());
            List<JSONObject> trends = new ArrayList<>(); // uid's mood posts ("4"), newest first, then its articles ("5")
            JSONObject posts = seed.getJSONObject("articles");
            for (int i = posts.getJSONArray("moods").size() - 1; i >= 0; i--) {
                JSONObject m = posts.getJSONArray("moods").getJSONObject(i);
                if (uid.equals(m.getString("uid"))) {
                    trends.add(StubServer.obj("id", m.getString("id"), "type", "4", "content", m.getString("content"),
                            "time", m.getString("addTime")));
                }
            }
            for (int i = posts.getJSONArray("list").size() - 1; i >= 0; i--) {
                JSONObject t = posts.getJSONArray("list").getJSONObject(i);
                if (uid.equals(t.getString("uid"))) {
                    trends.add(StubServer.obj("id", t.getString("id"), "type", "5", "content", t.getString("title"), "time", ""));
                }
            }
            a.put("trendsNum", String.valueOf(trends.size()));
            a.put("userTrends", InteractionRoutes.page(trends, p));
            return StubServer.ok("", a);
        });

        s.routes.put("follow/do", p -> {
            JSONObject me = s.need(p.get("uid"));
            JSONObject other = s.need(p.get("fuid"));
            if (me == other) {
                throw new StubServer.Fail(1102, "不能关注自己");
            }
            JSONObject row = follow(follows, me.getString("uid"), other.getString("uid"));
            int step = row == null ? 1 : -1;
            if (row == null) {
                follows.add(StubServer.obj("uid", me.getString("uid"), "fuid", other.getString("uid"),
                        "time", String.valueOf(System.currentTimeMillis() / 1000)));
            } else {
                follows.remove(row);
            }
            me.put("focuTotal", String.valueOf(Math.max(0, (int) num(me.getString("focuTotal")) + step)));
            other.put("fansTotal", String.valueOf(Math.max(0, (int) num(other.getString("fansTotal")) + step)));
            String info = step > 0 ? "关注成功" : "已取消关注";
            return StubServer.ok(info, StubServer.obj("isFocus", step > 0 ? "1" : "0", "info", info));
        });

        s.routes.put("follow/my-follow", p -> {
            String uid = s.need(p.get("uid")).getString("uid");
            List<JSONObject> mine = new ArrayList<>();
            for (int i = follows.size() - 1; i >= 0; i--) {
                if (uid.equals(follows.get(i).getString("uid"))) {
                    mine.add(follows.get(i));
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject f : page(mine, p)) {
                JSONObject u = s.need(f.getString("fuid"));
                out.add(StubServer.obj("fuid", u.getString("uid"), "fusername", u.getString("username"),
                        "ficon", s.pic(u), "time", f.getString("time")));
            }
            return StubServer.ok("", StubServer.obj("count", String.valueOf(mine.size()), "list", out));
        });

        s.routes.put("follow/my-fan", p -> {
            String uid = s.need(p.get("fuid")).getString("uid");
            List<JSONObject> fans = new ArrayList<>();
            for (int i = follows.size() - 1; i >= 0; i--) {
                if (uid.equals(follows.get(i).getString("fuid"))) {
                    fans.add(follows.get(i));
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject f : page(fans, p)) {
                JSONObject u = s.need(f.getString("uid"));
                out.add(StubServer.obj("uid", u.getString("uid"), "username", u.getString("username"),
                        "ficon", s.pic(u), "userPic", s.pic(u), "time", f.getString("time"),
                        "isFocus", follow(follows, uid, u.getString("uid")) == null ? "0" : "1"));
            }
            return StubServer.ok("", StubServer.obj("count", String.valueOf(fans.size()), "list", out));
        });

        s.routes.put("comment/list-by-theme", p -> {
            String uid = s.need(p.get("uid")).getString("uid");
            List<JSONObject> mine = new ArrayList<>();
            for (int i = replies.size() - 1; i >= 0; i--) {
                if (uid.equals(replies.get(i).getString("uid"))) {
                    mine.add(replies.get(i));
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject r : page(mine, p)) {
                JSONObject from = s.need(r.getString("fromUid"));
                out.add(StubServer.obj("uid", from.getString("uid"), "username", from.getString("username"),
                        "content", r.getString("content"), "score", r.getString("score"), "time", r.getString("time")));
            }
            return StubServer.ok("", StubServer.obj("count", String.valueOf(mine.size()), "list", out));
        });

        s.routes.put("gift/myGiftList", p -> {
            String uid = s.need(p.get("uid")).getString("uid");
            Map<String, Integer> sums = new LinkedHashMap<>();
            for (JSONObject g : gifts) {
                if (uid.equals(g.getString("uid"))) {
                    sums.merge(g.getString("name"), g.getIntValue("num"), Integer::sum);
                }
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, Integer> e : sums.entrySet()) {
                out.add(StubServer.obj("name", e.getKey(), "num", String.valueOf(e.getValue())));
            }
            return StubServer.ok("", StubServer.obj("count", out.size(), "list", out));
        });

        s.routes.put("user/SendMobileVoiceMsg", p -> s.routes.get("user/send-mobile-msg").handle(p));

        s.routes.put("user/checkMobileCode", p -> {
            String mobile = StubServer.req(p, "mobile");
            s.checkSmsCode(mobile, p.get("code"));
            return StubServer.ok("验证成功", StubServer.obj("mobile", mobile));
        });

        s.routes.put("newUser/send-mail", p -> {
            s.need(p.get("uid"));
            String email = StubServer.req(p, "email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new StubServer.Fail(1103, "邮箱格式不正确");
            }
            mailCodes.put(email, String.format("%06d", random.nextInt(1000000)));
            return StubServer.ok("验证码已发送", StubServer.obj("email", email));
        });

        s.routes.put("newUser/checkMail", p -> {
            s.need(p.get("uid"));
            String email = StubServer.req(p, "email");
            String code = mailCodes.get(email);
            if (code == null || !code.equals(p.get("code"))) {
                throw new StubServer.Fail(1004, "验证码错误");
            }
            return StubServer.ok("验证成功", StubServer.obj("email", email));
        });

        s.routes.put("newUser/applyListener", p -> {
            String name = StubServer.req(p, "name");
            if (!StubServer.has(p, "uid")) { // a visitor: the application is taken for the verified phone
                String mobile = StubServer.req(p, "mobile");
                s.checkSmsCode(mobile, p.get("code"));
                JSONObject owner = s.find("mobile", mobile);
                if (owner == null) {
                    applications.add(StubServer.obj("name", name, "mobile", mobile,
                            "time", String.valueOf(System.currentTimeMillis() / 1000)));
                    return StubServer.ok("申请已提交", StubServer.obj("uid", "", "isApply", "1"));
                }
                p.put("uid", owner.getString("uid"));
            }
            JSONObject u = s.need(p.get("uid"));
            if (!StubServer.has(p, "mobile") && !StubServer.has(p, "email")) {
                throw new StubServer.Fail(1013, "缺少参数mobile");
            }
            if ("1".equals(u.getString("type"))) {
                throw new StubServer.Fail(1104, "你已经是会员了");
            }
            u.getJSONObject("extends").put("isApply", "1");
            return StubServer.ok("申请已提交", StubServer.obj("uid", u.getString("uid"), "isApply", "1"));
        });

        s.routes.put("newUser/listenerUpgrade", p -> {
            JSONObject u = s.need(p.get("uid"));
            if (!"1".equals(u.getString("type"))) {
                throw new StubServer.Fail(1105, "请先成为会员");
            }
            int level = Integer.parseInt(u.getString("isV"));
            if (level >= 2) {
                throw new StubServer.Fail(1106, "暂开放至v2");
            }
            u.put("isV", String.valueOf(level + 1));
            return StubServer.ok("升级成功", StubServer.obj("uid", u.getString("uid"), "isV", u.getString("isV")));
        });
    }


    /** Consultants (type "1"), in row order; with a topic name, only those whose extends.topic names it. */
    private static List<JSONObject> consultants(StubServer s, String topicName) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : s.users) {
            if ("1".equals(u.getString("type"))
                    && (topicName == null || (" " + ext(u, "topic") + " ").contains(" " + topicName + " "))) {
                list.add(u);
            }
        }
        return list;
    }

    /** The list as rows {uid}, today's slot buyers of the topic moved to rows 2, 5, 8 with {id, adId, introduce:
     *  the slot's words}. */
    private static List<JSONObject> promoted(StubServer s, List<JSONObject> list, Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : list) {
            rows.add(StubServer.obj("uid", u.getString("uid")));
        }
        int at = 2;
        for (JSONObject slot : GroupRoutes.todaysSlots(s, p.getOrDefault("topicType", ""))) {
            String buyer = slot.getString("buyer");
            List<JSONObject> others = new ArrayList<>(rows);
            others.removeIf(r -> buyer.equals(r.getString("uid")) && !r.containsKey("id"));
            if (at <= others.size()) {
                JSONObject row = StubServer.obj("uid", buyer, "id", slot.getString("id"), "adId", slot.getString("id"));
                if (slot.getString("signature") != null) {
                    row.put("introduce", slot.getString("signature")); // the promotion row shows the slot's words
                }
                others.add(at, row);
                rows = others;
                at += 3;
            }
        }
        return rows;
    }

    /** What the list and the search show of a consultant: the account plus its tags at the top level. */
    private static JSONObject tutor(StubServer s, JSONObject u) {
        JSONObject a = s.account(u, false);
        a.put("tag", ext(u, "tag"));
        return a;
    }

    /** The ratings out of 10 of the listed consultants, by uid: worked out once for a sort, not at each comparison. */
    private static Map<String, Double> scores(StubServer s, List<JSONObject> list) {
        Map<String, Double> scores = new HashMap<>();
        for (JSONObject u : list) {
            JSONObject ext = new JSONObject();
            rate(s, u.getString("uid"), ext);
            scores.put(u.getString("uid"), num(ext.getString("score")));
        }
        return scores;
    }

    /** The lists' default order: online first, then the higher rating first. */
    private static Comparator<JSONObject> onlineFirst(Map<String, Double> scores) {
        return Comparator.<JSONObject>comparingDouble(u -> "1".equals(u.getString("online")) ? 0 : 1)
                .thenComparingDouble(u -> -scores.get(u.getString("uid")));
    }

    /** A list's answer {count, list}: the page of the rows, each the account + tag of its consultant, the row's keys,
     *  miniCharge, callTime (the paid calls sold, in hours or minutes), rank, offline, the given keys of extends and
     *  labelCount "0". */
    private static JSONObject listed(StubServer s, List<JSONObject> rows, Map<String, String> p, boolean inHours,
                                     String... extKeys) {
        JSONArray out = new JSONArray();
        for (JSONObject row : page(rows, p)) {
            JSONObject u = s.user(row.getString("uid"));
            JSONObject a = tutor(s, u);
            a.putAll(row);
            a.put("miniCharge", ext(u, "miniCharge"));
            int minutes = soldMinutes(s, u);
            a.put("callTime", inHours ? new BigDecimal(minutes).divide(BigDecimal.valueOf(60), 1, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString() : String.valueOf(minutes));
            a.put("rank", a.getJSONObject("extends").getString("score"));
            a.put("offline", "1".equals(u.getString("online")) ? "0" : "1");
            for (String key : extKeys) {
                a.put(key, ext(u, key));
            }
            a.put("labelCount", "0");
            if (u.containsKey("voiceIntro")) { // the recorded voice introduction (MineScreenRoutes' voice/introVoice)
                a.put("userIntroVoice", StubServer.obj("voiceIntro", u.getString("voiceIntro"), "total", u.getString("voiceLength")));
            }
            out.add(a);
        }
        return StubServer.ok("", StubServer.obj("count", rows.size(), "list", out));
    }

    /** Minutes of the calls (service type "1") bought from u and paid. */
    private static int soldMinutes(StubServer s, JSONObject u) {
        int minutes = 0;
        for (JSONObject o : PayRoutes.orders(s)) {
            if (u.getString("uid").equals(o.getString("sell_uid")) && "1".equals(o.getString("serviceType"))
                    && !"0".equals(o.getString("serviceStatus"))) {
                minutes += (int) num(o.getString("duration"));
            }
        }
        return minutes;
    }

    private static JSONObject follow(List<JSONObject> follows, String uid, String fuid) {
        for (JSONObject f : follows) {
            if (f.getString("uid").equals(uid) && f.getString("fuid").equals(fuid)) {
                return f;
            }
        }
        return null;
    }

    /** Rows of page "page" (from 1) of size "pageSize" (default 20). */
    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int page = Math.max(1, (int) num(p.getOrDefault("page", "1")));
        int size = Math.max(1, (int) num(p.getOrDefault("pageSize", "20")));
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static String ext(JSONObject u, String key) {
        JSONObject ext = u.getJSONObject("extends");
        String v = ext == null ? null : ext.getString(key);
        return v == null ? "" : v;
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
