/*
 * Stand-in for the app's HTTP API server, paths of the messages list, chat groups, promotion slots and gifts.
 * Seed rows: "groups" (groups: groupNo, groupName, groupDescription, ownUid, money (entry price), maxCount, classTime,
 * isBlocking, isBuild, members [{uid, status "1" member | "0" waiting}]; adSale: [{topicId, topicName, show:[{id, date
 * ("+n": n days from the server's start), price, buyer (uid, "" when free), signature}]}]). A paid group order (PayRoutes,
 * type 11, param {groupId}) makes the buyer a member; a paid slot order (type 7: adTId, adId, adIntro) sells the slot.
 *
 * service/removeServices    uid, sids (space-separated) -> the services of uid with those sids are removed; data {count}
 * chatGroup/add             [uid,] groupName, maxCount, price [, classTime] -> a new group owned by uid (else by the
 *                           last sign-in, as new-user/add-role); data {groupNo}
 * chatGroup/my              uid, page, pageSize -> data {list:[{groupNo, groupName, groupDescription, icon,
 *                           memberStatus ("1" member or owner, "0" waiting, "-1" not joined), money, surplusNumber,
 *                           isBlocking, classTime, count, ownUsername, isBuild, ownUid}]}, newest group first
 * chatGroup/apply           uid, groupNo [, isBuild] -> uid waits for the owner ("0"); refused when already in, waiting
 *                           or the group is full; data {groupNo, memberStatus}
 * chatGroup/groupInfo       groupNo [, uid] -> data {groupNo, groupName, groupDescription, groupOwnUid,
 *                           groupOwnUsername, classTime, groupMemerCount, isOwner, announcement, noticeTime (its
 *                           time, s; "" when none), isBlocking, member:[]}
 * chatGroup/editName        uid (the owner), groupNo, groupName [, groupDescription, classTime] -> the group's details
 *                           change; data {groupNo, groupName}
 * chatGroup/announce        uid (the owner), groupNo, announcement -> the group's notice; data {announcement, noticeTime}
 * chat/send (wrapped)       a message of chatType "GroupChat" to groupNo is queued for the group's other members (the
 *                           sender must be the owner or a member)
 * chatGroup/memberList      groupNo -> data {list:[{uid, username}]}: the owner and the members
 * AD/getSaleInfo            uid -> data {topic:[{topicId, topicName, show:[{id, date, price, isUsed ("1" sold)}]}]}
 * gift/giftPurchase         uid, toUid, cost, subId, remark (gift name), type -> cost comes off uid's goldNum, toUid
 *                           receives the gift (a row of ConsultantRoutes' gifts); refused when goldNum is short; data {goldNum}
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class GroupRoutes {
    private static List<JSONObject> groups(StubServer s) {
        return s.store("groups", ArrayList::new);
    }

    /** The promotion slots: a row a topic, its days under "show". */
    private static List<JSONObject> adSale(StubServer s) {
        return s.store("adSale", ArrayList::new);
    }

    static void register(StubServer s, JSONObject seed) {
        final List<JSONObject> groups = groups(s);
        final List<JSONObject> adSale = adSale(s);
        JSONObject g = StubServer.copy(seed.getJSONObject("groups"));
        for (Object o : g.getJSONArray("groups")) {
            groups.add((JSONObject) o);
        }
        for (Object o : g.getJSONArray("adSale")) {
            adSale.add((JSONObject) o);
        }

        s.routes.put("service/removeServices", p -> {
            String uid = s.need(p.get("uid")).getString("uid");
            List<String> sids = java.util.Arrays.asList(StubServer.req(p, "sids").split(" "));
            int count = 0;
            for (Iterator<JSONObject> it = s.services.iterator(); it.hasNext(); ) {
                JSONObject row = it.next();
                if (sids.contains(row.getString("sid"))
                        && (uid.equals(row.getString("uid")) || uid.equals(row.getString("serveUid")))) {
                    it.remove();
                    count++;
                }
            }
            return StubServer.ok("删除成功", StubServer.obj("count", count));
        });

        s.routes.put("chatGroup/add", p -> {
            JSONObject owner = s.need(StubServer.has(p, "uid") ? p.get("uid") : s.lastUid); // the app sends no uid
            String name = StubServer.req(p, "groupName");
            int max = Integer.parseInt(StubServer.req(p, "maxCount"));
            double price = Double.parseDouble(StubServer.req(p, "price"));
            if (price < 0 || price > 500) {
                throw new StubServer.Fail(3101, "入群费用应在0-500元之间");
            }
            String groupNo = String.valueOf(3001 + groups.size());
            groups.add(StubServer.obj("groupNo", groupNo, "groupName", name, "groupDescription", "",
                    "ownUid", owner.getString("uid"), "money", StubServer.req(p, "price"), "maxCount", String.valueOf(max),
                    "classTime", p.getOrDefault("classTime", ""), "isBlocking", "0", "isBuild", "1",
                    "members", new JSONArray()));
            return StubServer.ok("建群成功", StubServer.obj("groupNo", groupNo));
        });

        s.routes.put("chatGroup/my", p -> {
            String uid = s.need(p.get("uid")).getString("uid");
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            int size = Integer.parseInt(p.getOrDefault("pageSize", "20"));
            JSONArray list = new JSONArray();
            for (int i = groups.size() - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) {
                JSONObject row = groups.get(i);
                int count = members(row).size();
                list.add(StubServer.obj("groupNo", row.getString("groupNo"), "groupName", row.getString("groupName"),
                        "groupDescription", row.getString("groupDescription"), "icon", "",
                        "memberStatus", status(row, uid), "money", row.getString("money"),
                        "surplusNumber", String.valueOf(Math.max(0, row.getIntValue("maxCount") - count)),
                        "isBlocking", row.getString("isBlocking"), "classTime", row.getString("classTime"),
                        "count", String.valueOf(count), "ownUsername", s.need(row.getString("ownUid")).getString("username"),
                        "isBuild", row.getString("isBuild"), "ownUid", row.getString("ownUid")));
            }
            return StubServer.ok("", StubServer.obj("list", list));
        });

        s.routes.put("chatGroup/apply", p -> {
            String uid = s.need(p.get("uid")).getString("uid");
            JSONObject row = group(groups, StubServer.req(p, "groupNo"));
            String status = status(row, uid);
            if ("1".equals(status)) {
                throw new StubServer.Fail(3102, "你已是群成员");
            }
            if ("0".equals(status)) {
                throw new StubServer.Fail(3103, "已申请，等待群主审核");
            }
            if (members(row).size() >= row.getIntValue("maxCount")) {
                throw new StubServer.Fail(3104, "该群已满员");
            }
            row.getJSONArray("members").add(StubServer.obj("uid", uid, "status", "0"));
            return StubServer.ok("申请已提交，等待群主审核", StubServer.obj("groupNo", row.getString("groupNo"), "memberStatus", "0"));
        });

        s.routes.put("chatGroup/groupInfo", p -> {
            JSONObject row = group(groups, StubServer.req(p, "groupNo"));
            JSONObject owner = s.need(row.getString("ownUid"));
            return StubServer.ok("", StubServer.obj("groupNo", row.getString("groupNo"), "groupName", row.getString("groupName"),
                    "groupDescription", row.getString("groupDescription"), "groupOwnUid", owner.getString("uid"),
                    "groupOwnUsername", owner.getString("username"), "classTime", row.getString("classTime"),
                    "groupMemerCount", String.valueOf(members(row).size()),
                    "isOwner", owner.getString("uid").equals(p.get("uid")) ? "1" : "0",
                    "announcement", row.getString("announcement") == null ? "" : row.getString("announcement"),
                    "noticeTime", row.getString("noticeTime") == null ? "" : row.getString("noticeTime"),
                    "isBlocking", row.getString("isBlocking"), "member", new JSONArray()));
        });

        s.routes.put("chatGroup/editName", p -> {
            JSONObject row = owned(s, groups, p);
            row.put("groupName", StubServer.req(p, "groupName"));
            for (String k : new String[]{"groupDescription", "classTime"}) {
                if (p.containsKey(k)) {
                    row.put(k, p.get(k));
                }
            }
            return StubServer.ok("修改成功", StubServer.obj("groupNo", row.getString("groupNo"), "groupName", row.getString("groupName")));
        });

        s.routes.put("chatGroup/announce", p -> {
            JSONObject row = owned(s, groups, p);
            row.put("announcement", StubServer.req(p, "announcement"));
            row.put("noticeTime", String.valueOf(System.currentTimeMillis() / 1000));
            return StubServer.ok("公告已发布", StubServer.obj("announcement", row.getString("announcement"),
                    "noticeTime", row.getString("noticeTime")));
        });

        ChatRoutes.sendToMembers(s, "GroupChat", groupNo -> members(group(groups, groupNo)), 3105, "你不是群成员");

        s.routes.put("chatGroup/memberList", p -> {
            JSONObject row = group(groups, StubServer.req(p, "groupNo"));
            JSONArray list = new JSONArray();
            for (String uid : members(row)) {
                list.add(StubServer.obj("uid", uid, "username", s.need(uid).getString("username")));
            }
            return StubServer.ok("", StubServer.obj("list", list));
        });

        for (JSONObject t : adSale) {
            for (Object d : t.getJSONArray("show")) {
                JSONObject day = (JSONObject) d;
                if (day.getString("date").startsWith("+")) {
                    day.put("date", LocalDate.now().plusDays(Integer.parseInt(day.getString("date").substring(1))).toString());
                }
            }
        }
        s.routes.put("AD/getSaleInfo", p -> {
            s.need(p.get("uid"));
            JSONArray topics = new JSONArray();
            for (JSONObject t : adSale) {
                JSONArray show = new JSONArray();
                for (Object d : t.getJSONArray("show")) {
                    JSONObject day = (JSONObject) d;
                    show.add(StubServer.obj("id", day.getString("id"), "date", day.getString("date"), "price", day.getString("price"),
                            "isUsed", day.getString("buyer").isEmpty() ? "0" : "1"));
                }
                topics.add(StubServer.obj("topicId", t.getIntValue("topicId"), "topicName", t.getString("topicName"), "show", show));
            }
            return StubServer.ok("", StubServer.obj("topic", topics));
        });

        s.routes.put("gift/giftPurchase", p -> {
            JSONObject u = s.need(p.get("uid"));
            JSONObject to = s.need(p.get("toUid"));
            int cost = Integer.parseInt(StubServer.req(p, "cost"));
            int gold = Integer.parseInt(u.getString("goldNum") == null ? "0" : u.getString("goldNum"));
            if (gold < cost) {
                throw new StubServer.Fail(3301, "果币不足，请充值!");
            }
            u.put("goldNum", String.valueOf(gold - cost));
            ConsultantRoutes.gifts(s).add(StubServer.obj("uid", to.getString("uid"), "fromUid", u.getString("uid"),
                    "name", StubServer.req(p, "remark"), "num", 1, "cost", String.valueOf(cost),
                    "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
            return StubServer.ok("", StubServer.obj("goldNum", gold - cost));
        });
    }

    /** What a paid order gives: a group order (type 11) makes the buyer a member, a slot order (type 7) sells the slot. */
    static synchronized void paid(StubServer s, JSONObject order) throws StubServer.Fail {
        String uid = order.getString("buy_uid");
        if ("11".equals(order.getString("orderType"))) {
            JSONObject row = group(groups(s), JSONObject.parseObject(order.getString("param")).getString("groupId"));
            if (!"1".equals(status(row, uid))) {
                row.getJSONArray("members").removeIf(m -> uid.equals(((JSONObject) m).getString("uid")));
                row.getJSONArray("members").add(StubServer.obj("uid", uid, "status", "1"));
            }
        } else if ("7".equals(order.getString("orderType"))) {
            JSONObject day = slot(s, order.getString("adTId"), order.getString("adId"));
            day.put("buyer", uid);
            day.put("signature", order.getString("adIntro"));
        }
    }

    /** The unsold promotion slot id of topic topicId. */
    static synchronized JSONObject slot(StubServer s, String topicId, String id) throws StubServer.Fail {
        for (JSONObject t : adSale(s)) {
            for (Object d : t.getJSONArray("show")) {
                JSONObject day = (JSONObject) d;
                if (t.getString("topicId").equals(topicId) && day.getString("id").equals(id)) {
                    if (!day.getString("buyer").isEmpty()) {
                        throw new StubServer.Fail(3201, "该日推广位已售出");
                    }
                    return day;
                }
            }
        }
        throw new StubServer.Fail(3203, "没有这个推广位");
    }

    /** Today's sold slots of a topic: {id, buyer}. */
    static synchronized List<JSONObject> todaysSlots(StubServer s, String topicId) {
        List<JSONObject> sold = new ArrayList<>();
        for (JSONObject t : adSale(s)) {
            for (Object d : t.getJSONArray("show")) {
                JSONObject day = (JSONObject) d;
                if (t.getString("topicId").equals(topicId) && !day.getString("buyer").isEmpty()
                        && LocalDate.now().toString().equals(day.getString("date"))) {
                    sold.add(day);
                }
            }
        }
        return sold;
    }

    private static JSONObject group(List<JSONObject> groups, String groupNo) throws StubServer.Fail {
        for (JSONObject row : groups) {
            if (groupNo.equals(row.getString("groupNo"))) {
                return row;
            }
        }
        throw new StubServer.Fail(3100, "群组不存在");
    }

    /** The group of p's groupNo, which p's uid must own. */
    private static JSONObject owned(StubServer s, List<JSONObject> groups, Map<String, String> p) throws StubServer.Fail {
        String uid = s.need(p.get("uid")).getString("uid");
        JSONObject row = group(groups, StubServer.req(p, "groupNo"));
        if (!uid.equals(row.getString("ownUid"))) {
            throw new StubServer.Fail(3106, "只有群主可以修改");
        }
        return row;
    }

    /** The uids of the owner and the accepted members (status "1"). */
    private static List<String> members(JSONObject group) {
        List<String> uids = new ArrayList<>();
        uids.add(group.getString("ownUid"));
        for (Object o : group.getJSONArray("members")) {
            if ("1".equals(((JSONObject) o).getString("status"))) {
                uids.add(((JSONObject) o).getString("uid"));
            }
        }
        return uids;
    }

    private static String status(JSONObject group, String uid) {
        if (uid.equals(group.getString("ownUid"))) {
            return "1";
        }
        for (Object o : group.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            if (uid.equals(m.getString("uid"))) {
                return m.getString("status");
            }
        }
        return "-1";
    }
}
