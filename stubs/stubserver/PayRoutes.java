/*
 * Stand-in for the app's HTTP API server, paths of the payment screen (PaywayActivity). Orders are kept in memory,
 * seeded from seed.json "chatPay".orders; an order row: id, sid, tradeNO, buy_uid, sell_uid, serviceType ("1" call,
 * "2" text, "3" video), orderType, serviceStatus ("0" unpaid, "1" in service, "2" paused, "3" finished, "4" rated),
 * duration (minutes bought), actualDuration (seconds used), price, cost, payType, balancePayMoney, thirdPayMoney,
 * remark, param, addTime. Third-party payments never arrive here (the pay SDKs are stand-ins that answer unpaid),
 * so an order is paid only by order/order-finish, from the buyer's balance.
 *
 * order/create-order     sid, uid, serve_uid, price, balancePayMoney, thirdPayMoney, payType, duration, orderType,
 *                        remark -> a new unpaid service order; data {orderData: order, prepay_id, productName,
 *                        productDescription, userCreate}
 * purchase/create-order  uid, toUid, type, cost, balancePayMoney, thirdPayMoney, payType [, param, isSmart, isText,
 *                        isCall] -> a new unpaid purchase order (reward, guarantee, group, live, coins); data: order
 * purchase/CreateOrder   the same, for a promotion slot (type 7; adTId, adId, adIntro kept) -> data: order
 * order/order-finish     id -> pays the unpaid order from the buyer's balance (balancePayMoney + thirdPayMoney,
 *                        refused when the balance is short; a coin order, type 17, adds its coins); data {id, money:
 *                        the buyer's new balance}
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

class PayRoutes {
    private static final Map<StubServer, List<JSONObject>> ORDERS = new WeakHashMap<>();

    static synchronized List<JSONObject> orders(StubServer s) {
        return ORDERS.computeIfAbsent(s, k -> new ArrayList<>());
    }

    static JSONObject order(StubServer s, String id) throws StubServer.Fail {
        for (JSONObject o : orders(s)) {
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        throw new StubServer.Fail(3001, "订单不存在");
    }

    static void register(StubServer s, JSONObject seed) {
        JSONArray rows = seed.getJSONObject("chatPay").getJSONArray("orders");
        for (Object row : rows) {
            orders(s).add(StubServer.copy((JSONObject) row));
        }

        s.routes.put("order/create-order", p -> {
            JSONObject buyer = s.need(p.get("uid"));
            JSONObject seller = s.need(p.get("serve_uid"));
            JSONObject o = newOrder(s, p, buyer, seller, StubServer.req(p, "price"));
            o.put("sid", p.getOrDefault("sid", ""));
            o.put("serviceType", "1");
            o.put("orderType", p.getOrDefault("orderType", "1"));
            o.put("duration", p.getOrDefault("duration", "1"));
            o.put("remark", p.getOrDefault("remark", ""));
            return StubServer.ok("", StubServer.obj("orderData", StubServer.copy(o), "prepay_id", "wx" + o.getString("tradeNO"),
                    "productName", "咨询服务", "productDescription", seller.getString("username") + "的咨询服务",
                    "userCreate", o.getString("addTime")));
        });
        StubServer.Route purchase = p -> {
            JSONObject buyer = s.need(p.get("uid"));
            JSONObject seller = s.user(p.get("toUid"));
            JSONObject o = newOrder(s, p, buyer, seller, StubServer.req(p, "cost"));
            o.put("orderType", StubServer.req(p, "type"));
            for (String k : new String[]{"param", "isText", "isCall", "adTId", "adId", "adIntro"}) {
                if (StubServer.has(p, k)) {
                    o.put(k, p.get(k));
                }
            }
            return StubServer.ok("", StubServer.copy(o));
        };
        s.routes.put("purchase/create-order", purchase);
        s.routes.put("purchase/CreateOrder", purchase);

        s.routes.put("order/order-finish", p -> {
            JSONObject o = order(s, StubServer.req(p, "id"));
            if (!"0".equals(o.getString("serviceStatus"))) {
                throw new StubServer.Fail(3002, "订单已支付");
            }
            JSONObject buyer = s.need(o.getString("buy_uid"));
            BigDecimal money = new BigDecimal(buyer.getString("money"));
            BigDecimal due = new BigDecimal(o.getString("balancePayMoney")).add(new BigDecimal(o.getString("thirdPayMoney")));
            if (money.compareTo(due) < 0) {
                throw new StubServer.Fail(3003, "余额不足");
            }
            if ("17".equals(o.getString("orderType"))) {
                WalletRoutes.recharge(s, buyer, o);
            }
            buyer.put("money", money.subtract(due).stripTrailingZeros().toPlainString());
            o.put("serviceStatus", "1");
            return StubServer.ok("支付成功", StubServer.obj("id", o.getString("id"), "money", buyer.getString("money")));
        });
    }

    private static JSONObject newOrder(StubServer s, Map<String, String> p, JSONObject buyer, JSONObject seller, String price)
            throws StubServer.Fail {
        int max = 500;
        for (JSONObject o : orders(s)) {
            max = Math.max(max, Integer.parseInt(o.getString("id")));
        }
        String id = String.valueOf(max + 1);
        String balance = p.getOrDefault("balancePayMoney", "0");
        String third = p.getOrDefault("thirdPayMoney", "0");
        try {
            new BigDecimal(price);
            new BigDecimal(balance);
            new BigDecimal(third);
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(3004, "金额格式不正确");
        }
        JSONObject o = StubServer.obj("id", id, "tradeNO", "T" + System.currentTimeMillis() + id,
                "buy_uid", buyer.getString("uid"), "sell_uid", seller == null ? p.getOrDefault("toUid", "") : seller.getString("uid"),
                "serviceType", "", "orderType", "", "serviceStatus", "0", "duration", "0", "actualDuration", "0",
                "price", price, "cost", price, "payType", p.getOrDefault("payType", "0"), "balancePayMoney", balance,
                "thirdPayMoney", third, "addTime", String.valueOf(System.currentTimeMillis() / 1000));
        orders(s).add(o);
        return o;
    }
}
