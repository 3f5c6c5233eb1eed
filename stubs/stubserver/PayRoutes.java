/*
 * Stand-in for the app's HTTP API server, paths of the payment screen (PaywayActivity). Orders are kept in memory,
 * seeded from seed.json "chatPay".orders; an order row: id, sid, tradeNO, buy_uid, sell_uid, serviceType ("1" call,
 * "2" text, "3" video), packType (a combo's, else "0"), orderType, serviceStatus ("0" unpaid, "1" in service, "2" paused,
 * "3" finished, "4" rated), duration (minutes bought), actualDuration (seconds used), price, cost, money (what is paid:
 * balancePayMoney + thirdPayMoney), payType, balancePayMoney, thirdPayMoney, promoCodeId, remark, param, addTime.
 * Third-party payments never arrive here (the pay SDKs are stand-ins that answer unpaid), so an order is paid only by
 * order/order-finish, from the buyer's balance.
 *
 * order/create-order     [sid,] uid, serve_uid, price, balancePayMoney, thirdPayMoney, payType, duration, orderType,
 *                        remark [, promoCodeId] -> an unpaid service order of the two's service (StubServer.service;
 *                        given its sid, that service's unpaid order is ordered anew under its id); serviceType and
 *                        packType from price and duration against the seller's combos and prices; promoCodeId kept when
 *                        it is a usable coupon of the buyer; data {orderData: order, prepay_id, productName,
 *                        productDescription, userCreate}
 * purchase/create-order  uid, toUid, type, cost, balancePayMoney, thirdPayMoney, payType [, param, isSmart, isText,
 *                        isCall] -> a new unpaid purchase order (reward, guarantee, group, live, coins); data: order
 * purchase/CreateOrder   the same, for a promotion slot (type 7; adTId, adId, adIntro kept; refused when the slot is
 *                        sold) -> data: order
 * order/order-finish     id -> pays the unpaid order from the buyer's balance (balancePayMoney + thirdPayMoney,
 *                        refused when the balance is short; a wallet entry of the buyer for it, WalletRoutes.paid; a
 *                        coin order, type 17, adds its coins); its coupon is
 *                        used; a group or slot order gives the group or the slot (GroupRoutes.paid); data {id,
 *                        money: the buyer's new balance}
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PayRoutes {
    static List<JSONObject> orders(StubServer s) {
        return s.store("orders", ArrayList::new);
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
            JSONObject service = s.service(buyer.getString("uid"), seller.getString("uid"));
            String sid = service == null ? "" : service.getString("sid");
            JSONObject pending = null; // the service's unpaid order, ordered anew
            for (JSONObject row : orders(s)) {
                if (sid.equals(p.get("sid")) && sid.equals(row.getString("sid")) && "0".equals(row.getString("serviceStatus"))
                        && buyer.getString("uid").equals(row.getString("buy_uid"))) {
                    pending = row;
                }
            }
            String price = StubServer.req(p, "price");
            String duration = p.getOrDefault("duration", "1");
            JSONObject o = newOrder(s, p, buyer, seller, price);
            if (pending != null) {
                orders(s).remove(pending);
                o.put("id", pending.getString("id"));
                o.put("promoCodeId", pending.get("promoCodeId"));
            }
            o.put("sid", sid);
            String[] type = serviceType(s, seller, price, duration);
            o.put("serviceType", type[0]);
            o.put("packType", type[1]);
            o.put("orderType", p.getOrDefault("orderType", "1"));
            o.put("duration", duration);
            o.put("remark", p.getOrDefault("remark", ""));
            for (JSONObject c : OrderRoutes.coupons(s)) {
                if (c.getString("id").equals(p.get("promoCodeId")) && c.getString("uid").equals(buyer.getString("uid"))
                        && "0".equals(c.getString("used"))) {
                    o.put("promoCodeId", c.getString("id"));
                }
            }
            return StubServer.ok("", StubServer.obj("orderData", StubServer.copy(o), "prepay_id", "wx" + o.getString("tradeNO"),
                    "productName", "咨询服务", "productDescription", seller.getString("username") + "的咨询服务",
                    "userCreate", o.getString("addTime")));
        });
        StubServer.Route purchase = p -> {
            JSONObject buyer = s.need(p.get("uid"));
            JSONObject seller = s.user(p.get("toUid"));
            if ("7".equals(p.get("type"))) {
                GroupRoutes.slot(s, p.get("adTId"), p.get("adId"));
            }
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
            GroupRoutes.paid(s, o);
            buyer.put("money", money.subtract(due).stripTrailingZeros().toPlainString());
            if (due.signum() > 0) {
                WalletRoutes.paid(s, o, due);
            }
            o.put("serviceStatus", "1");
            for (JSONObject c : OrderRoutes.coupons(s)) {
                if (c.getString("id").equals(o.getString("promoCodeId"))) {
                    c.put("used", "1");
                }
            }
            return StubServer.ok("支付成功", StubServer.obj("id", o.getString("id"), "money", buyer.getString("money")));
        });
    }

    /** {serviceType, packType} of a service order, from its price and minutes against the seller's prices and combos. */
    private static String[] serviceType(StubServer s, JSONObject seller, String price, String duration) {
        BigDecimal paid = new BigDecimal(price);
        for (JSONObject c : OrderRoutes.packages(s)) {
            if (c.getString("uid").equals(seller.getString("uid")) && paid.compareTo(new BigDecimal(c.getString("price"))) == 0
                    && (Integer.parseInt(c.getString("packType")) > 10 ? "1" : c.getString("callTime")).equals(duration)) {
                return new String[]{Integer.parseInt(c.getString("packType")) > 10 ? "2" : "1", c.getString("packType")};
            }
        }
        JSONObject ext = seller.getJSONObject("extends");
        if (!samePrice(paid, ext, "callPrice")) {
            if (samePrice(paid, ext, "videoPrice")) {
                return new String[]{"3", "0"};
            }
            if ("1".equals(duration) && samePrice(paid, ext, "textPrice")) {
                return new String[]{"2", "0"};
            }
        }
        return new String[]{"1", "0"};
    }

    private static boolean samePrice(BigDecimal price, JSONObject ext, String key) {
        return ext != null && ext.getString(key) != null && price.compareTo(new BigDecimal(ext.getString(key))) == 0;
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
                "price", price, "cost", price, "money", new BigDecimal(balance).add(new BigDecimal(third)).stripTrailingZeros()
                .toPlainString(), "payType", p.getOrDefault("payType", "0"), "balancePayMoney", balance,
                "thirdPayMoney", third, "addTime", String.valueOf(System.currentTimeMillis() / 1000));
        orders(s).add(o);
        return o;
    }
}
