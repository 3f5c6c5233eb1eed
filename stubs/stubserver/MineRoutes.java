/*
 * Stand-in for the app's HTTP API server: the mine tab (MineFragment, NewMineFragment) and its screens (profile edit,
 * visitors, likes). Rows: the users of StubServer, the articles of the seed key "articles" (list, praises: read as
 * they change) and this area's seed key "mine" (visits: {uid visited, vuid visitor, time}). Each user's visitTotal is
 * the number of its visitors, set from the visits at start and kept in step.
 *
 * new-user/set-online             uid, isOnline ("1"/"0") -> the user's online; data {uid, online}
 * checkIn/add                     (no params: the signed-in user, i.e. the last sign-in) -> one check-in a day, the
 *                                 user's checkInType "1" on that day; data {id (the check-in's red packet), isOpen
 *                                 "0"}; a second check-in the same day is refused
 * checkIn/activityPacket          uid, id -> opens uid's red packet id: its prize (the seed's mine.redPacketPrizes, by id in
 *                                 turn) is added to uid's money, with a wallet entry (WalletRoutes.record); data {id,
 *                                 money, isOpen "1"}; opened twice is refused
 * checkIn/sendPacket              uid, id -> uid's red packet id; data {id, isOpen, money ("" until opened)}
 * new-user/get-listener-edit-info uid -> data: account (pic, extends with projects)
 * user-zone/visitor               uid [, page (from 1), pageSize] -> {code, msg, count: visitors, data:[{uid, username,
 *                                 ficon, userPic, time "yyyy-MM-dd HH:mm" of the last visit, isFocus (uid follows the
 *                                 visitor back)}]}, last visit first
 * user-zone/visit-zone            (ConsultantRoutes' path, wrapped) loginUid visiting uid is recorded as a visit first
 * topic/myPraiseListNew           uid, page (from 1), pageSize -> data {count, list:[{id, content (the title), ownUid,
 *                                 ownUserName, userType, uid, userName, thumb_icon (the liker's), commentNum,
 *                                 praiseNum, viewNum}]}: the likes other users gave the articles of uid, newest first
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

class MineRoutes {

    static void register(StubServer s, JSONObject seed) {
        final List<JSONObject> visits = new ArrayList<>();
        for (Object row : seed.getJSONObject("mine").getJSONArray("visits")) {
            visits.add(StubServer.copy((JSONObject) row));
        }
        final JSONArray articles = seed.getJSONObject("articles").getJSONArray("list");
        final JSONArray praises = seed.getJSONObject("articles").getJSONArray("praises");
        final List<JSONObject> redPackets = new ArrayList<>(); // {id, uid, money ("" until opened)}
        final JSONArray prizes = seed.getJSONObject("mine").getJSONArray("redPacketPrizes");
        for (JSONObject u : s.users) {
            u.put("visitTotal", String.valueOf(visitors(visits, u.getString("uid")).size()));
        }

        s.routes.put("new-user/set-online", p -> {
            JSONObject u = s.need(p.get("uid"));
            u.put("online", "1".equals(p.get("isOnline")) ? "1" : "0");
            return StubServer.ok("设置成功", StubServer.obj("uid", u.getString("uid"), "online", u.getString("online")));
        });

        s.routes.put("checkIn/add", p -> {
            JSONObject u = s.user(s.lastUid);
            if (u == null) {
                throw new StubServer.Fail(1008, "请先登录");
            }
            String today = LocalDate.now().toString();
            if (today.equals(u.getString("checkInDay"))) {
                throw new StubServer.Fail(1201, "今天已经签到过了");
            }
            u.put("checkInDay", today); // the account's checkInType is "1" on that day only
            u.put("checkInType", "1");
            JSONObject packet = StubServer.obj("id", String.valueOf(redPackets.size() + 1), "uid", u.getString("uid"), "money", "");
            redPackets.add(packet);
            return StubServer.ok("签到成功", StubServer.obj("id", packet.getString("id"), "isOpen", "0"));
        });

        s.routes.put("checkIn/activityPacket", p -> {
            JSONObject u = s.need(p.get("uid"));
            JSONObject packet = packet(redPackets, u, StubServer.req(p, "id"));
            if (!packet.getString("money").isEmpty()) {
                throw new StubServer.Fail(1203, "红包已经拆开了");
            }
            String prize = prizes.getString((packet.getIntValue("id") - 1) % prizes.size());
            packet.put("money", prize);
            double money = Double.parseDouble(u.getString("money") == null ? "0" : u.getString("money"));
            u.put("money", String.valueOf(Math.round((money + Double.parseDouble(prize)) * 100) / 100.0));
            WalletRoutes.record(s, u.getString("uid"), "签到红包", new BigDecimal(prize));
            return StubServer.ok("", StubServer.obj("id", packet.getString("id"), "money", prize, "isOpen", "1"));
        });

        s.routes.put("checkIn/sendPacket", p -> {
            JSONObject packet = packet(redPackets, s.need(p.get("uid")), StubServer.req(p, "id"));
            return StubServer.ok("", StubServer.obj("id", packet.getString("id"), "money", packet.getString("money"),
                    "isOpen", packet.getString("money").isEmpty() ? "0" : "1"));
        });

        s.routes.put("new-user/get-listener-edit-info", p -> StubServer.ok("", s.account(s.need(p.get("uid")), false)));

        final StubServer.Route visitZone = s.routes.get("user-zone/visit-zone");
        s.routes.put("user-zone/visit-zone", p -> {
            JSONObject host = s.need(p.get("uid"));
            JSONObject guest = s.user(p.get("loginUid"));
            if (guest != null && guest != host) {
                String uid = host.getString("uid");
                for (JSONObject v : visitors(visits, uid)) {
                    if (guest.getString("uid").equals(v.getString("vuid"))) {
                        visits.remove(v);
                    }
                }
                visits.add(StubServer.obj("uid", uid, "vuid", guest.getString("uid"),
                        "time", String.valueOf(System.currentTimeMillis() / 1000)));
                host.put("visitTotal", String.valueOf(visitors(visits, uid).size()));
            }
            return visitZone.handle(p);
        });

        s.routes.put("user-zone/visitor", p -> {
            String uid = s.need(p.get("uid")).getString("uid");
            List<JSONObject> mine = visitors(visits, uid);
            SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            minute.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            int size = Integer.parseInt(p.getOrDefault("pageSize", "20"));
            JSONArray out = new JSONArray();
            for (int i = mine.size() - 1 - (page - 1) * size; i >= Math.max(0, mine.size() - page * size); i--) {
                JSONObject u = s.need(mine.get(i).getString("vuid"));
                // whether uid follows the visitor: the isFocus of the visitor's page as uid sees it
                String isFocus = visitZone.handle(StubServer.obj("loginUid", uid, "uid", u.getString("uid")).toJavaObject(
                        Map.class)).getJSONObject("data").getString("isFocus");
                out.add(StubServer.obj("uid", u.getString("uid"), "username", u.getString("username"),
                        "ficon", s.pic(u), "userPic", s.pic(u),
                        "time", minute.format(new Date(Long.parseLong(mine.get(i).getString("time")) * 1000)),
                        "isFocus", isFocus));
            }
            JSONObject body = StubServer.ok("", out);
            body.put("count", String.valueOf(mine.size()));
            return body;
        });

        s.routes.put("topic/myPraiseListNew", p -> {
            JSONObject owner = s.need(p.get("uid"));
            String uid = owner.getString("uid");
            List<JSONObject> rows = new ArrayList<>();
            for (int i = praises.size() - 1; i >= 0; i--) {
                JSONObject praise = praises.getJSONObject(i);
                JSONObject article = HomeRoutes.row(articles, "id", praise.getString("topic_id"));
                JSONObject liker = s.user(praise.getString("uid"));
                if (article == null || liker == null || !uid.equals(article.getString("uid")) || liker == owner) {
                    continue;
                }
                String id = article.getString("id");
                rows.add(StubServer.obj("id", id, "content", article.getString("title"), "ownUid", uid,
                        "ownUserName", owner.getString("username"), "userType", owner.getString("type"),
                        "uid", liker.getString("uid"), "userName", liker.getString("username"),
                        "thumb_icon", s.pic(liker).getString("small"),
                        "commentNum", String.valueOf(HomeRoutes.count(seed.getJSONObject("articles").getJSONArray("comments"),
                                "topic_id", id)),
                        "praiseNum", String.valueOf(HomeRoutes.count(praises, "topic_id", id)), "viewNum", article.getString("viewNum")));
            }
            return StubServer.ok("", StubServer.obj("count", rows.size(), "list", InteractionRoutes.page(rows, p)));
        });
    }

    /** The visit rows of uid (one a visitor), oldest first. */
    private static List<JSONObject> visitors(List<JSONObject> visits, String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : visits) {
            if (uid.equals(v.getString("uid"))) {
                list.add(v);
            }
        }
        return list;
    }

    private static JSONObject packet(List<JSONObject> redPackets, JSONObject u, String id) throws StubServer.Fail {
        for (JSONObject packet : redPackets) {
            if (packet.getString("id").equals(id) && packet.getString("uid").equals(u.getString("uid"))) {
                return packet;
            }
        }
        throw new StubServer.Fail(1202, "没有这个红包");
    }
}
