/*
 * Stand-in for the app's HTTP API server (and the Easemob chat server behind the chat SDK stand-in), paths of the
 * 1:1 chat, the voice call and the rating screens. Orders are PayRoutes' rows.
 *
 * chat/send                 from, to, msg (the message as JSON text) -> queued for "to"; data {msgId}
 * chat/poll                 uid -> the messages queued for uid, oldest first, and empties the queue; data {list:[msg]}
 * order/OrderBySid          sid, uid -> the service's latest order that is not yet rated; data {order} ({} if none)
 * new-order/get-order-info  orderId, uid, toUid, channel -> data {orderInfo: order, fromAgoraKey: uid's voice key for
 *                           the channel, toAgoraKey: toUid's}; uid must be a party of the order
 * order/update-order        orderid, status, duration (seconds used) [, actualNetDuration] -> data {id, serviceStatus}
 * agora-duration/start-call orderId, channel, uid -> the order's call start is recorded (callStart, epoch s); data {id}
 * agora-duration/update-dur orderId, channel, duration (seconds used), type -> the order's actualDuration rises to
 *                           duration; data {id, actualDuration}
 * agora-duration/error-callback buy_uid, sell_uid, orderId, channel, remark -> recorded; data {id}
 * comment/add               orderId, uid, toUid (the order's seller), score (1-5), content -> a review of the seller
 *                           (ConsultantRoutes' store of reviews); the order becomes "4"; data {id}
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChatRoutes {

    static void register(StubServer s, JSONObject seed) {
        final String certificate = seed.getJSONObject("chatPay").getString("agoraCertificate");
        final Map<String, List<String>> queues = new HashMap<>();
        final List<JSONObject> errors = new ArrayList<>();

        s.routes.put("chat/send", p -> {
            String to = StubServer.req(p, "to");
            JSONObject msg = JSONObject.parseObject(StubServer.req(p, "msg"));
            queues.computeIfAbsent(to, k -> new ArrayList<>()).add(msg.toJSONString());
            return StubServer.ok("", StubServer.obj("msgId", msg.getString("msgId")));
        });
        s.routes.put("chat/poll", p -> {
            List<String> q = queues.remove(StubServer.req(p, "uid"));
            return StubServer.ok("", StubServer.obj("list", q == null ? new JSONArray() : new JSONArray(new ArrayList<>(q))));
        });

        s.routes.put("order/OrderBySid", p -> {
            String sid = StubServer.req(p, "sid");
            JSONObject found = null;
            for (JSONObject o : PayRoutes.orders(s)) {
                if (sid.equals(o.getString("sid")) && !"4".equals(o.getString("serviceStatus"))) {
                    found = o;
                }
            }
            return StubServer.ok("", found == null ? new JSONObject() : StubServer.obj("order", StubServer.copy(found)));
        });
        s.routes.put("new-order/get-order-info", p -> {
            JSONObject o = PayRoutes.order(s, StubServer.req(p, "orderId"));
            String uid = StubServer.req(p, "uid");
            if (!uid.equals(o.getString("buy_uid")) && !uid.equals(o.getString("sell_uid"))) {
                throw new StubServer.Fail(3005, "无权查看该订单");
            }
            String toUid = uid.equals(o.getString("buy_uid")) ? o.getString("sell_uid") : o.getString("buy_uid");
            String channel = StubServer.req(p, "channel");
            return StubServer.ok("", StubServer.obj("orderInfo", StubServer.copy(o),
                    "fromAgoraKey", key(certificate, channel, uid), "toAgoraKey", key(certificate, channel, toUid)));
        });
        s.routes.put("order/update-order", p -> {
            JSONObject o = PayRoutes.order(s, StubServer.req(p, "orderid"));
            o.put("serviceStatus", StubServer.req(p, "status"));
            if (StubServer.has(p, "duration")) {
                o.put("actualDuration", String.valueOf(Integer.parseInt(p.get("duration"))));
            }
            return StubServer.ok("", StubServer.obj("id", o.getString("id"), "serviceStatus", o.getString("serviceStatus")));
        });
        s.routes.put("agora-duration/start-call", p -> {
            JSONObject o = PayRoutes.order(s, StubServer.req(p, "orderId"));
            o.put("callStart", String.valueOf(System.currentTimeMillis() / 1000));
            return StubServer.ok("", StubServer.obj("id", o.getString("id")));
        });
        s.routes.put("agora-duration/update-dur", p -> {
            JSONObject o = PayRoutes.order(s, StubServer.req(p, "orderId"));
            int used = Integer.parseInt(StubServer.req(p, "duration"));
            if (used > Integer.parseInt(o.getString("actualDuration"))) {
                o.put("actualDuration", String.valueOf(used));
            }
            return StubServer.ok("", StubServer.obj("id", o.getString("id"), "actualDuration", o.getString("actualDuration")));
        });
        s.routes.put("agora-duration/error-callback", p -> {
            JSONObject row = new JSONObject(true);
            row.putAll(p);
            errors.add(row);
            return StubServer.ok("", StubServer.obj("id", errors.size()));
        });
        s.routes.put("comment/add", p -> {
            JSONObject o = PayRoutes.order(s, StubServer.req(p, "orderId"));
            if (!StubServer.req(p, "uid").equals(o.getString("buy_uid"))) {
                throw new StubServer.Fail(3006, "只有买家可以评价");
            }
            if (!StubServer.req(p, "toUid").equals(o.getString("sell_uid"))) {
                throw new StubServer.Fail(3008, "评价对象不是该订单的咨询师");
            }
            int score = Integer.parseInt(StubServer.req(p, "score"));
            if (score < 1 || score > 5) {
                throw new StubServer.Fail(3007, "请选择评分");
            }
            List<JSONObject> reviews = ConsultantRoutes.reviews(s);
            reviews.add(StubServer.obj("uid", o.getString("sell_uid"), "fromUid", p.get("uid"), "content",
                    p.getOrDefault("content", ""), "score", String.valueOf(score),
                    "time", String.valueOf(System.currentTimeMillis() / 1000), "orderId", o.getString("id")));
            o.put("serviceStatus", "4");
            return StubServer.ok("评价成功", StubServer.obj("id", reviews.size()));
        });
    }

    /** The members of a group chat or chat room, by its id (the message's "to"); refuses an unknown one. */
    interface Members {
        Collection<String> of(String to) throws StubServer.Fail;
    }

    /** Wraps s's chat/send: a message of chatType goes, as a copy with "to" set to each, to every member of its "to"
     *  but the sender, who must be one of them (else refused with failCode, failMsg); data {msgId}. Other messages go
     *  on to the chat/send wrapped. */
    static void sendToMembers(StubServer s, String chatType, Members members, int failCode, String failMsg) {
        final StubServer.Route send = s.routes.get("chat/send");
        s.routes.put("chat/send", p -> {
            JSONObject msg = JSONObject.parseObject(StubServer.req(p, "msg"));
            if (!chatType.equals(msg.getString("chatType"))) {
                return send.handle(p);
            }
            Collection<String> uids = members.of(StubServer.req(p, "to"));
            if (!uids.contains(p.get("from"))) {
                throw new StubServer.Fail(failCode, failMsg);
            }
            for (String uid : uids) {
                if (!uid.equals(p.get("from"))) {
                    Map<String, String> one = new HashMap<>(p);
                    one.put("to", uid);
                    send.handle(one);
                }
            }
            return StubServer.ok("", StubServer.obj("msgId", msg.getString("msgId")));
        });
    }

    /** A voice key for one user on one channel, as the key service would sign it. */
    private static String key(String certificate, String channel, String uid) {
        try {
            StringBuilder hex = new StringBuilder();
            byte[] d = MessageDigest.getInstance("SHA-256")
                    .digest((certificate + ":" + channel + ":" + uid).getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < 16; i++) {
                hex.append(String.format("%02x", d[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
