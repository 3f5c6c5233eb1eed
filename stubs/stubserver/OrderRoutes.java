/*
 * Stand-in for the app's HTTP API server, paths of ordering a service (PaidActivity and its coupon screen). Rows
 * come from seed.json "paid": packages (a consultant's service combos: uid, packType "1"/"2"/"3" call combo of
 * callTime minutes or "11"/"12"/"13" text combo of a week / two weeks / a month, price) and coupons (id, uid, money,
 * limitMoney: usable from that total on, name, describe, tips, endTime yyyy-MM-dd, used "0"/"1"). The order itself is
 * created by PayRoutes' order/create-order.
 *
 * package/getPackage             uid (the consultant) -> data {list:[{packType, callTime, price}]}
 * user-promo-code/my-promo-code  uid [, page: 20 a page, from 1; all when absent] -> data {count: all of the user's
 *                                coupons, list:[{id, money, limitMoney, name, describe, tips, endTime, remainTime:
 *                                "剩余N天" | "已过期", isEnable: "0" used or expired, else "1"}]}
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class OrderRoutes {
    private static final int PAGE_SIZE = 20;

    /** The coupon rows of this server (WalletRoutes' user-promo-code/add adds to them). */
    static List<JSONObject> coupons(StubServer s) {
        return s.store("coupons", ArrayList::new);
    }

    /** The combo rows of this server (PayRoutes tells a combo order by them). */
    static List<JSONObject> packages(StubServer s) {
        return s.store("packages", ArrayList::new);
    }

    static void register(StubServer s, JSONObject seed) {
        JSONObject paid = seed.getJSONObject("paid");
        List<JSONObject> packages = packages(s);
        packages.addAll(StubServer.rows(paid.getJSONArray("packages")));
        List<JSONObject> coupons = coupons(s);
        coupons.addAll(StubServer.rows(paid.getJSONArray("coupons")));

        s.routes.put("package/getPackage", p -> {
            String uid = s.need(StubServer.req(p, "uid")).getString("uid");
            JSONArray list = new JSONArray();
            for (JSONObject row : packages) {
                if (uid.equals(row.getString("uid"))) {
                    list.add(StubServer.obj("packType", row.getString("packType"), "callTime", row.getString("callTime"),
                            "price", row.getString("price")));
                }
            }
            return StubServer.ok("", StubServer.obj("list", list));
        });

        s.routes.put("user-promo-code/my-promo-code", p -> {
            String uid = s.need(StubServer.req(p, "uid")).getString("uid");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject row : coupons) {
                if (uid.equals(row.getString("uid"))) {
                    mine.add(row);
                }
            }
            int from = 0;
            int to = mine.size();
            if (StubServer.has(p, "page")) {
                int page = Integer.parseInt(p.get("page"));
                from = Math.min(mine.size(), Math.max(0, page - 1) * PAGE_SIZE);
                to = Math.min(mine.size(), from + PAGE_SIZE);
            }
            LocalDate today = LocalDate.now();
            JSONArray list = new JSONArray();
            for (JSONObject row : mine.subList(from, to)) {
                long days = ChronoUnit.DAYS.between(today, LocalDate.parse(row.getString("endTime")));
                boolean enable = !"1".equals(row.getString("used")) && days >= 0;
                list.add(StubServer.obj("id", row.getString("id"), "money", row.getString("money"),
                        "limitMoney", row.getString("limitMoney"), "name", row.getString("name"),
                        "describe", row.getString("describe"), "tips", row.getString("tips"),
                        "endTime", row.getString("endTime"), "remainTime", days >= 0 ? "剩余" + days + "天" : "已过期",
                        "isEnable", enable ? "1" : "0"));
            }
            return StubServer.ok("", StubServer.obj("count", mine.size(), "list", list));
        });
    }

}
