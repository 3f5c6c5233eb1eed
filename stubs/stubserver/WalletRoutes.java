/*
 * Stand-in for the app's HTTP API server, paths of the money screens (wallet, balance, revenue share, coin records,
 * payout account, withdrawal, coupon codes, my orders). Rows under the seed key "wallet": freeMoney {uid: the
 * withdrawable part of the user's money}, records (wallet entries: uid, title, money signed, date "yyyy-MM-dd HH:mm";
 * kept on the server in the order they happened, the seed's by date: a withdrawal, a payment from the balance
 * (PayRoutes' order/order-finish) and a red packet opened (MineRoutes) each add one),
 * gold (coin records: uid, kind "recharge" | "consume", cost, goldNum, time), devide (revenue share: uid the earner,
 * level "1" with fromUid | level "2" with count, incomeMoney, totalMoney, createTime), bankInfo (payout accounts, one
 * row a uid), promoCodes (codeNo, money, limitMoney, name, describe, tips, endTime). Balances are the users' "money";
 * orders are PayRoutes' rows; coupons are OrderRoutes' rows. Pages are from 1; lists are newest first (the wallet
 * entries: the last one that happened first).
 *
 * property/my-property         uid, page (20 a page) -> data {money, freeMoney, list:[{title, money, date, balance:
 *                              the balance after the entry}]}
 * property/withdraw            uid, money, type (1 Alipay, 2 bank card: that account must be bound) -> money leaves
 *                              the balance and the withdrawable part (refused above freeMoney); data {money, freeMoney}
 * finance/myFinanceListV16     uid, type ("0" all, "1" income, "2" expense), page (20 a page) -> data {count,
 *                              list:[{title, statusText, money, date}]}
 * gold/rechargeList            deviceUid, page, pageSize -> data {list:[{cost, goldNum, time}]}
 * gold/consumeList             deviceUid [, page, pageSize; all when absent] -> the same for consumption, with the gifts
 *                              uid sent (ConsultantRoutes' gifts: cost "送礼物：name", goldNum -coins)
 * (a paid coin order, type 17 with param = the number of coins, adds them to the buyer's goldNum and a recharge row:
 *  recharge, called by PayRoutes' order/order-finish)
 * reseller/first-list          deviceUid, page, pageSize -> data {list:[{username, pic, incomeMoney, totalMoney,
 *                              createTime}]}
 * reseller/second-list         deviceUid, page, pageSize -> data {list:[{count, incomeMoney, totalMoney, createTime}]}
 * bankInfo/infoByUid           uid -> data {alipay_username, alipay_account, alipay_confirm_account, alipay_user_mobile,
 *                              bank_username, bank_name, bank_sub_name, bank_card_no, bank_confirm_card_no,
 *                              bank_user_mobile} ("" when not bound)
 * bankInfo/add                 uid + alipay_account, alipay_username, alipay_confirm_account, alipay_user_mobile, or
 *                              uid + bank_username, bank_name, bank_sub_name, bank_card_no, bank_confirm_card_no,
 *                              bank_user_mobile -> binds that account (the confirmation must match); data {uid}
 * user-promo-code/add          uid, codeNo -> the code's coupon joins the user's coupons, once a user; an unknown or
 *                              used code is refused with code 1000; data {id}
 * new-order/order-list-v12     uid (bought) | sell_uid (sold), status (0 all, else that serviceStatus), page (20 a
 *                              page) -> data {count, list:[service order (serviceType set) + packType, title, money (what was paid), time, isTaste, isRefund,
 *                              userInfo:{uid, name, type, isV, pic} of the other party]}; a combo's title is "label_time"
 * new-order/apply-refund       uid (the buyer), orderId, reason -> isRefund "1" on the order; a second is refused;
 *                              data {id}
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class WalletRoutes {
    private static final int PAGE_SIZE = 20;
    private static final String[] ALIPAY = {"alipay_username", "alipay_account", "alipay_confirm_account", "alipay_user_mobile"};
    private static final String[] BANK = {"bank_username", "bank_name", "bank_sub_name", "bank_card_no",
            "bank_confirm_card_no", "bank_user_mobile"};

    static List<JSONObject> records(StubServer s) {
        return s.store("records", ArrayList::new);
    }

    /** A wallet entry of uid (money signed: + in, - out), dated now, after every earlier one. */
    static void record(StubServer s, String uid, String title, BigDecimal money) {
        records(s).add(StubServer.obj("uid", uid, "title", title, "money", plain(money),
                "date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
    }

    /** A payment from the balance for order o: its wallet entry. */
    static void paid(StubServer s, JSONObject o, BigDecimal money) {
        String title = !o.getString("serviceType").isEmpty() ? title(o).replace('_', ' ')
                : "17".equals(o.getString("orderType")) ? "果币充值" : "11".equals(o.getString("orderType")) ? "购买群组"
                : "7".equals(o.getString("orderType")) ? "购买推广位" : "消费";
        record(s, o.getString("buy_uid"), title, money.negate());
    }

    /** A paid coin order: its param coins join the buyer's goldNum, with a recharge row. */
    static synchronized void recharge(StubServer s, JSONObject buyer, JSONObject order) throws StubServer.Fail {
        int coins;
        try {
            coins = Integer.parseInt(order.getString("param"));
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(4004, "果币数量不正确");
        }
        buyer.put("goldNum", String.valueOf(buyer.getIntValue("goldNum") + coins));
        s.<List<JSONObject>>store("gold", ArrayList::new).add(StubServer.obj("uid", buyer.getString("uid"), "kind", "recharge", "cost", "充值" + coins + "个果币",
                "goldNum", "+" + coins, "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
    }

    static void register(StubServer s, JSONObject seed) {
        JSONObject wallet = seed.getJSONObject("wallet");
        Map<String, String> freeMoney = new HashMap<>();
        for (Map.Entry<String, Object> e : wallet.getJSONObject("freeMoney").entrySet()) {
            freeMoney.put(e.getKey(), String.valueOf(e.getValue()));
        }
        List<JSONObject> records = records(s);
        records.addAll(StubServer.rows(wallet.getJSONArray("records")));
        records.sort((a, b) -> a.getString("date").compareTo(b.getString("date")));
        List<JSONObject> gold = s.store("gold", ArrayList::new);
        gold.addAll(StubServer.rows(wallet.getJSONArray("gold")));
        List<JSONObject> devide = StubServer.rows(wallet.getJSONArray("devide"));
        List<JSONObject> bankInfo = StubServer.rows(wallet.getJSONArray("bankInfo"));
        List<JSONObject> promoCodes = StubServer.rows(wallet.getJSONArray("promoCodes"));
        Set<String> redeemed = new HashSet<>(); // uid + " " + codeNo

        s.routes.put("property/my-property", p -> {
            JSONObject u = s.need(StubServer.req(p, "uid"));
            List<JSONObject> mine = lastFirst(records, u.getString("uid"));
            BigDecimal balance = new BigDecimal(u.getString("money"));
            JSONArray all = new JSONArray();
            for (JSONObject r : mine) {
                all.add(StubServer.obj("title", r.getString("title"), "money", r.getString("money"),
                        "date", r.getString("date"), "balance", plain(balance)));
                balance = balance.subtract(new BigDecimal(r.getString("money")));
            }
            return StubServer.ok("", StubServer.obj("money", u.getString("money"),
                    "freeMoney", plain(free(freeMoney, u)), "list", page(all, p.get("page"), String.valueOf(PAGE_SIZE))));
        });

        s.routes.put("property/withdraw", p -> {
            JSONObject u = s.need(StubServer.req(p, "uid"));
            BigDecimal money;
            try {
                money = new BigDecimal(StubServer.req(p, "money"));
            } catch (NumberFormatException e) {
                throw new StubServer.Fail(4001, "金额格式不正确");
            }
            JSONObject account = find(bankInfo, "uid", u.getString("uid"));
            String key = "1".equals(p.get("type")) ? "alipay_account" : "2".equals(p.get("type")) ? "bank_card_no" : null;
            if (key == null || account == null || account.getString(key).isEmpty()) {
                throw new StubServer.Fail(4002, "请先绑定提现账户");
            }
            BigDecimal free = free(freeMoney, u);
            if (money.signum() <= 0 || money.compareTo(free) > 0) {
                throw new StubServer.Fail(4003, "可提现余额不足");
            }
            freeMoney.put(u.getString("uid"), plain(free.subtract(money)));
            u.put("money", plain(new BigDecimal(u.getString("money")).subtract(money)));
            record(s, u.getString("uid"), "提现", money.negate());
            return StubServer.ok("提现申请已提交", StubServer.obj("money", u.getString("money"),
                    "freeMoney", freeMoney.get(u.getString("uid"))));
        });

        s.routes.put("finance/myFinanceListV16", p -> {
            String uid = s.need(StubServer.req(p, "uid")).getString("uid");
            String type = p.getOrDefault("type", "0");
            JSONArray all = new JSONArray();
            for (JSONObject r : lastFirst(records, uid)) {
                int sign = new BigDecimal(r.getString("money")).signum();
                if ("0".equals(type) || ("1".equals(type) && sign > 0) || ("2".equals(type) && sign < 0)) {
                    all.add(StubServer.obj("title", r.getString("title"), "statusText", sign > 0 ? "收入" : "支出",
                            "money", r.getString("money"), "date", r.getString("date")));
                }
            }
            return StubServer.ok("", StubServer.obj("count", all.size(),
                    "list", page(all, p.get("page"), String.valueOf(PAGE_SIZE))));
        });

        for (String kind : new String[]{"recharge", "consume"}) {
            s.routes.put("gold/" + kind + "List", p -> {
                String uid = s.need(StubServer.req(p, "deviceUid")).getString("uid");
                List<JSONObject> rows = new ArrayList<>(gold);
                for (JSONObject g : "consume".equals(kind) ? ConsultantRoutes.gifts(s) : new ArrayList<JSONObject>()) {
                    rows.add(StubServer.obj("uid", g.getString("fromUid"), "kind", kind, "cost", "送礼物：" + g.getString("name"),
                            "goldNum", "-" + g.getString("cost"), "time", g.getString("time")));
                }
                JSONArray all = new JSONArray();
                for (JSONObject r : newestFirst(rows, uid, "time")) {
                    if (kind.equals(r.getString("kind"))) {
                        all.add(StubServer.obj("cost", r.getString("cost"), "goldNum", r.getString("goldNum"),
                                "time", r.getString("time")));
                    }
                }
                return StubServer.ok("", StubServer.obj("list", StubServer.has(p, "page") ? page(all, p.get("page"), p.get("pageSize")) : all));
            });
        }

        for (String level : new String[]{"1", "2"}) {
            s.routes.put("1".equals(level) ? "reseller/first-list" : "reseller/second-list", p -> {
                String uid = s.need(StubServer.req(p, "deviceUid")).getString("uid");
                JSONArray all = new JSONArray();
                for (JSONObject r : newestFirst(devide, uid, "createTime")) {
                    if (!level.equals(r.getString("level"))) {
                        continue;
                    }
                    JSONObject row = StubServer.obj("incomeMoney", r.getString("incomeMoney"),
                            "totalMoney", r.getString("totalMoney"), "createTime", r.getString("createTime"));
                    if ("1".equals(level)) {
                        JSONObject from = s.need(r.getString("fromUid"));
                        row.put("username", from.getString("username"));
                        row.put("pic", s.pic(from));
                    } else {
                        row.put("count", r.getString("count"));
                    }
                    all.add(row);
                }
                return StubServer.ok("", StubServer.obj("list", page(all, p.get("page"), p.get("pageSize"))));
            });
        }

        s.routes.put("bankInfo/infoByUid", p -> {
            String uid = s.need(StubServer.req(p, "uid")).getString("uid");
            JSONObject account = find(bankInfo, "uid", uid);
            JSONObject data = new JSONObject(true);
            for (String[] keys : new String[][]{ALIPAY, BANK}) {
                for (String k : keys) {
                    data.put(k, account == null ? "" : account.getString(k));
                }
            }
            return StubServer.ok("", data);
        });

        s.routes.put("bankInfo/add", p -> {
            String uid = s.need(StubServer.req(p, "uid")).getString("uid");
            boolean alipay = StubServer.has(p, "alipay_account");
            String[] keys = alipay ? ALIPAY : BANK;
            for (String k : keys) {
                StubServer.req(p, k);
            }
            if (alipay ? !p.get("alipay_account").equals(p.get("alipay_confirm_account"))
                    : !p.get("bank_card_no").equals(p.get("bank_confirm_card_no"))) {
                throw new StubServer.Fail(4004, "两次账号输入不一致");
            }
            JSONObject account = find(bankInfo, "uid", uid);
            if (account == null) {
                account = StubServer.obj("uid", uid);
                for (String[] all : new String[][]{ALIPAY, BANK}) {
                    for (String k : all) {
                        account.put(k, "");
                    }
                }
                bankInfo.add(account);
            }
            for (String k : keys) {
                account.put(k, p.get(k));
            }
            return StubServer.ok("绑定成功", StubServer.obj("uid", uid));
        });

        s.routes.put("user-promo-code/add", p -> {
            String uid = s.need(StubServer.req(p, "uid")).getString("uid");
            JSONObject code = find(promoCodes, "codeNo", p.get("codeNo"));
            if (code == null) {
                throw new StubServer.Fail(1000, "兑换码无效");
            }
            if (!redeemed.add(uid + " " + code.getString("codeNo"))) {
                throw new StubServer.Fail(1000, "已兑换过该优惠券");
            }
            List<JSONObject> coupons = OrderRoutes.coupons(s);
            int max = 0;
            for (JSONObject c : coupons) {
                max = Math.max(max, Integer.parseInt(c.getString("id")));
            }
            JSONObject coupon = StubServer.obj("id", String.valueOf(max + 1), "uid", uid, "used", "0");
            for (String k : new String[]{"money", "limitMoney", "name", "describe", "tips", "endTime"}) {
                coupon.put(k, code.getString(k));
            }
            coupons.add(coupon);
            return StubServer.ok("兑换成功", StubServer.obj("id", coupon.getString("id")));
        });

        s.routes.put("new-order/order-list-v12", p -> {
            boolean sold = StubServer.has(p, "sell_uid");
            String uid = s.need(sold ? p.get("sell_uid") : StubServer.req(p, "uid")).getString("uid");
            String status = p.getOrDefault("status", "0");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : PayRoutes.orders(s)) {
                if (uid.equals(o.getString(sold ? "sell_uid" : "buy_uid")) && !o.getString("serviceType").isEmpty()
                        && ("0".equals(status) || status.equals(o.getString("serviceStatus")))) {
                    mine.add(o);
                }
            }
            mine.sort((a, b) -> Integer.parseInt(b.getString("id")) - Integer.parseInt(a.getString("id")));
            JSONArray all = new JSONArray();
            for (JSONObject o : mine) {
                JSONObject row = StubServer.copy(o);
                JSONObject other = s.user(o.getString(sold ? "buy_uid" : "sell_uid"));
                row.put("packType", o.getOrDefault("packType", "0"));
                row.put("title", title(o));
                row.put("money", o.getString("money"));
                row.put("time", o.getString("addTime"));
                row.put("isTaste", o.getOrDefault("isTaste", "0"));
                row.put("isRefund", o.getOrDefault("isRefund", "0"));
                row.put("userInfo", other == null ? StubServer.obj("uid", o.getString(sold ? "buy_uid" : "sell_uid"))
                        : StubServer.obj("uid", other.getString("uid"), "name", other.getString("username"),
                        "type", other.getString("type"), "isV", other.getString("isV"), "pic", s.pic(other)));
                all.add(row);
            }
            return StubServer.ok("", StubServer.obj("count", all.size(),
                    "list", page(all, p.get("page"), String.valueOf(PAGE_SIZE))));
        });

        s.routes.put("new-order/apply-refund", p -> {
            JSONObject o = PayRoutes.order(s, StubServer.req(p, "orderId"));
            if (!StubServer.req(p, "uid").equals(o.getString("buy_uid"))) {
                throw new StubServer.Fail(3005, "只有买家可以申请退款");
            }
            if ("1".equals(o.getString("isRefund"))) {
                throw new StubServer.Fail(3006, "申请已在队列中");
            }
            o.put("isRefund", "1");
            o.put("refundReason", StubServer.req(p, "reason"));
            return StubServer.ok("申请已提交", StubServer.obj("id", o.getString("id")));
        });
    }

    private static String title(JSONObject o) {
        String pack = o.getString("packType");
        if (pack != null && !"0".equals(pack)) { // a combo: "label_time", as my orders shows it
            int n = Integer.parseInt(pack);
            return n > 10 ? "文字套餐_" + new String[]{"一周", "两周", "一个月"}[n - 11] : "通话套餐_" + o.getString("duration") + "分钟";
        }
        switch (o.getString("serviceType")) {
            case "1":
                return "通话咨询";
            case "2":
                return "文字咨询";
            case "3":
                return "视频咨询";
            default:
                return "购买";
        }
    }

    private static BigDecimal free(Map<String, String> freeMoney, JSONObject u) {
        BigDecimal money = new BigDecimal(u.getString("money"));
        return money.min(new BigDecimal(freeMoney.getOrDefault(u.getString("uid"), "0")));
    }

    private static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    /** Rows of uid, the last one first. */
    private static List<JSONObject> lastFirst(List<JSONObject> rows, String uid) {
        List<JSONObject> mine = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (uid.equals(rows.get(i).getString("uid"))) {
                mine.add(rows.get(i));
            }
        }
        return mine;
    }

    /** Rows of uid, latest value of key first (rows of one value: the one added last first). */
    private static List<JSONObject> newestFirst(List<JSONObject> rows, String uid, String key) {
        List<JSONObject> mine = lastFirst(rows, uid);
        mine.sort((a, b) -> b.getString(key).compareTo(a.getString(key)));
        return mine;
    }

    private static JSONArray page(JSONArray all, String page, String pageSize) throws StubServer.Fail {
        int n;
        int size;
        try {
            n = Integer.parseInt(page);
            size = Integer.parseInt(pageSize);
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(4000, "分页参数不正确");
        }
        int from = Math.min(all.size(), Math.max(0, n - 1) * size);
        return new JSONArray(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject r : rows) {
            if (value != null && value.equals(r.getString(key))) {
                return r;
            }
        }
        return null;
    }

}
