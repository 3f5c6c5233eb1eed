/*
 * Stand-in for the app's HTTP API server (and the Easemob chat-room server behind the chat SDK stand-in), paths of
 * the live videos (package com.app.sxy.ui.video, data.DataManager). Lives are seed.json "live".lives: id, uid (host),
 * title, description, capture, price (yuan text, "0" free), startTime (epoch s), status (0 notice, 1 ended/replay,
 * 2 live now), audit ("1" passed, "0" waiting, "-1" rejected; only passed lives are listed), popularity, foreCapture,
 * foreDuration, foreUrl (preview), aipaiUrl (full replay), hdlUrl (live stream), groupId (chat room), replay
 * [{title, popularity, startTime (date text), aipaiUrl}], buyers (uids that bought it before). A user has a live when
 * it is free, when he hosts it, when he is a buyer, or when he has a paid order (PayRoutes: orderType "12" live or
 * "14" replay, param {"liveId"}, serviceStatus not "0") for it; third-party payments answer unpaid, so a purchase is
 * paid from the balance only (order/order-finish). Tips (orderType "13") are PayRoutes' orders only.
 *
 * live/foreshow      page, pageSize, type (1 all, 2 live now, 3 notice, 4 replay) [, uid] -> data {list:[{id, uid,
 *                    username (host), title, capture, status (int), startTime, popularity, price}]}
 * live/my            uid, page, pageSize, selectType (1 bought, 2 hosted/applied) -> data {list:[rows]}: for 1, each
 *                    day ("yyyy年MM月dd日" of startTime) a row {type "1", title: the day} and then the day's lives as
 *                    {type "2", id, title, capture, status (audit), liveStatus, startTime, foreDuration}; for 2 the
 *                    lives alone (type "2"); rows are paged
 * live/detail        id [, uid] -> data {id, uid, title, description, capture, price, startTime, status, foreCapture,
 *                    foreDuration, foreUrl, aipaiUrl, isPayMent}; aipaiUrl only for a user who has the live
 * live/into          liveId [, uid] -> data {id, uid, title, description, groupId, hdlUrl, replay}; hdlUrl ("" when
 *                    not live now) and replay ([]) only for a user who has the live
 * live/members       liveId -> the users in the live's chat room; data [{uid, username}]
 * chat/join-room     uid, roomId (a live's groupId) -> uid enters the room; data {roomId, name: the live's title}
 * chat/leave-room    uid, roomId -> uid leaves the room; data {roomId}
 * chat/send          (wraps ChatRoutes' path) a message whose chatType is ChatRoom is queued for every other member
 *                    of its room ("to"); the sender must be in the room
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LiveRoutes {

    /** Registered after ChatRoutes, whose chat/send it wraps. */
    static void register(StubServer s, JSONObject seed) {
        final List<JSONObject> lives = new ArrayList<>();
        for (Object row : seed.getJSONObject("live").getJSONArray("lives")) {
            lives.add(StubServer.copy((JSONObject) row));
        }
        final Map<String, Set<String>> rooms = new HashMap<>();

        s.routes.put("live/foreshow", p -> {
            int type = Integer.parseInt(p.getOrDefault("type", "1"));
            List<Object> rows = new ArrayList<>();
            for (JSONObject l : lives) {
                int status = l.getIntValue("status");
                boolean wanted = type == 1 || (type == 2 && status == 2) || (type == 3 && status == 0)
                        || (type == 4 && status == 1);
                if ("1".equals(l.getString("audit")) && wanted) {
                    JSONObject host = s.user(l.getString("uid"));
                    rows.add(StubServer.obj("id", l.getString("id"), "uid", l.getString("uid"),
                            "username", host == null ? "" : host.getString("username"), "title", l.getString("title"),
                            "capture", l.getString("capture"), "status", status, "startTime", l.getString("startTime"),
                            "popularity", l.getString("popularity"), "price", l.getString("price")));
                }
            }
            return StubServer.ok("", StubServer.obj("list", page(rows, p)));
        });

        s.routes.put("live/my", p -> {
            String uid = s.need(p.get("uid")).getString("uid");
            boolean bought = "1".equals(StubServer.req(p, "selectType"));
            List<Object> rows = new ArrayList<>();
            String day = null;
            List<JSONObject> newestFirst = new ArrayList<>(lives);
            newestFirst.sort((a, b) -> Long.compare(b.getLongValue("startTime"), a.getLongValue("startTime")));
            for (JSONObject l : newestFirst) {
                if (bought ? bought(s, l, uid) : uid.equals(l.getString("uid"))) {
                    String d = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(l.getLongValue("startTime") * 1000));
                    if (bought && !d.equals(day)) {
                        rows.add(StubServer.obj("type", "1", "title", d));
                        day = d;
                    }
                    rows.add(StubServer.obj("type", "2", "id", l.getString("id"), "title", l.getString("title"),
                            "capture", l.getString("capture"), "status", l.getString("audit"),
                            "liveStatus", l.getString("status"), "startTime", l.getString("startTime"),
                            "foreDuration", l.getString("foreDuration")));
                }
            }
            return StubServer.ok("", StubServer.obj("list", page(rows, p)));
        });

        s.routes.put("live/detail", p -> {
            JSONObject l = live(lives, StubServer.req(p, "id"));
            boolean has = has(s, l, p.get("uid"));
            JSONObject d = StubServer.obj("isPayMent", has);
            for (String k : new String[]{"id", "uid", "title", "description", "capture", "price", "startTime",
                    "status", "foreCapture", "foreDuration", "foreUrl"}) {
                d.put(k, l.getString(k));
            }
            d.put("aipaiUrl", has ? l.getString("aipaiUrl") : "");
            return StubServer.ok("", d);
        });

        s.routes.put("live/into", p -> {
            JSONObject l = live(lives, StubServer.req(p, "liveId"));
            boolean has = has(s, l, p.get("uid"));
            return StubServer.ok("", StubServer.obj("id", l.getString("id"), "uid", l.getString("uid"),
                    "title", l.getString("title"), "description", l.getString("description"),
                    "groupId", l.getString("groupId"),
                    "hdlUrl", has && l.getIntValue("status") == 2 ? l.getString("hdlUrl") : "",
                    "replay", has ? l.getJSONArray("replay") : new JSONArray()));
        });

        s.routes.put("live/members", p -> {
            JSONObject l = live(lives, StubServer.req(p, "liveId"));
            JSONArray list = new JSONArray();
            for (String uid : rooms.getOrDefault(l.getString("groupId"), new LinkedHashSet<>())) {
                JSONObject u = s.user(uid);
                list.add(StubServer.obj("uid", uid, "username", u == null ? "" : u.getString("username")));
            }
            return StubServer.ok("", list);
        });

        s.routes.put("chat/join-room", p -> {
            String uid = s.need(p.get("uid")).getString("uid");
            JSONObject l = room(lives, StubServer.req(p, "roomId"));
            rooms.computeIfAbsent(l.getString("groupId"), k -> new LinkedHashSet<>()).add(uid);
            return StubServer.ok("", StubServer.obj("roomId", l.getString("groupId"), "name", l.getString("title")));
        });

        s.routes.put("chat/leave-room", p -> {
            String roomId = StubServer.req(p, "roomId");
            Set<String> members = rooms.get(roomId);
            if (members != null) {
                members.remove(StubServer.req(p, "uid"));
            }
            return StubServer.ok("", StubServer.obj("roomId", roomId));
        });

        ChatRoutes.sendToMembers(s, "ChatRoom", roomId -> rooms.getOrDefault(roomId, new LinkedHashSet<>()), 4004,
                "未加入聊天室");
    }

    private static JSONObject live(List<JSONObject> lives, String id) throws StubServer.Fail {
        for (JSONObject l : lives) {
            if (l.getString("id").equals(id)) {
                return l;
            }
        }
        throw new StubServer.Fail(4001, "直播不存在");
    }

    private static JSONObject room(List<JSONObject> lives, String roomId) throws StubServer.Fail {
        for (JSONObject l : lives) {
            if (l.getString("groupId").equals(roomId)) {
                return l;
            }
        }
        throw new StubServer.Fail(4003, "聊天室不存在");
    }

    /** Free, hosted, bought before, or a paid live/replay order of this user for it. */
    private static boolean has(StubServer s, JSONObject l, String uid) {
        if (new BigDecimal(l.getString("price")).signum() <= 0) {
            return true;
        }
        if (uid == null || uid.isEmpty()) {
            return false;
        }
        return uid.equals(l.getString("uid")) || bought(s, l, uid);
    }

    /** A buyer from the seed, or a paid live (12) / replay (14) order of uid whose param names this live. */
    private static boolean bought(StubServer s, JSONObject l, String uid) {
        if (l.getJSONArray("buyers").contains(uid)) {
            return true;
        }
        for (JSONObject o : PayRoutes.orders(s)) {
            String type = o.getString("orderType");
            if (uid.equals(o.getString("buy_uid")) && ("12".equals(type) || "14".equals(type))
                    && !"0".equals(o.getString("serviceStatus")) && o.getString("param") != null
                    && l.getString("id").equals(JSONObject.parseObject(o.getString("param")).getString("liveId"))) {
                return true;
            }
        }
        return false;
    }

    private static List<Object> page(List<Object> rows, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Integer.parseInt(p.getOrDefault("pageSize", "20"));
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
