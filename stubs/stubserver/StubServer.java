/*
 * Stand-in for the app's HTTP API server: a small in-memory server on 127.0.0.1 (JDK com.sun.net.httpserver,
 * fastjson), seeded from /stubserver/seed.json. Paths are matched without the host. Parameters come form-encoded in
 * a POST body or in a GET query (loopj RequestParams). Every answer is {"code":0,"msg":"...","data":...}; a refusal
 * is {"code":<non-zero>,"msg":"..."}; an unknown path is HTTP 404.
 *
 * user/register                 one path, five request kinds (Account):
 *   - sub-user (registerSubUser):  parentUid, nickname (oldUid, token, userType, downloadSrc are not used)
 *                                  -> a new role in parentUid's family; data: its account
 *   - requestType=0 (login2):      openId | (mobile | uid) + password -> data: session account
 *                                  (a role signs in with the password of its family's main account)
 *   - requestType=1 + openId (register2): openId, openType, mobile, verifyCode, nickname -> binds the openId to the
 *                                  account of that mobile, or creates one; data: session account
 *   - requestType=1 (register):    mobile, verifyCode, password, token, tags, nickname -> data: session account
 *   - no requestType (login):      token, nickname (downloadSrc not used) -> the account last signed in with that
 *                                  device token, or a new one; data: session account
 *   Every sign-in that carries a token records token -> uid (read by this login and by new-user/add-role).
 *   The last sign-in is kept too: new-user/add-role falls back to it when its token is absent or unknown
 *   (login2 sends none, and ANDROID_ID may be null): the stand-in serves one app at a time.
 *   session account = account + subCount, sublist[{uid,name}], ad{pic,url}; account = uid, username, subuid (uid of
 *   the family's main account), anonymous, isNewUser, mobile, email, sex, type (a sub-role's is its main role's),
 *   isV, status, online, money, goldNum, isAgent, checkInType ("1" on the day of a check-in), fansTotal, focuTotal,
 *   visitTotal, postTotal, meiliValue, qinmianValue, introduce, birthday (epoch s), age, pic{small,normal,big,origin},
 *   extends{isApply, prices, workAge, tag, topic, ...}
 * user/change-role              currentUid, oldUid -> both roles of one family; data {uid, oldUid}
 * user/send-mobile-msg          mobile, type -> makes a 6-digit code for that mobile (see smsCode); data {mobile}
 * user/reset-password           mobile, verifyCode, password, confirm -> data {uid}
 * user/in-reset-password        uid, oriPassword, newPassword, confirm -> data {uid}
 * user/update-offline           uid -> data {uid, online:"0"}
 * user/user-list-by-sub-new     uid -> data {count, list:[account of the main role, then its sub-roles]}
 * new-user/add-role             nickname, token or uid [, ins, title, tags, topics, introduce, workAge, projects,
 *                               uploadPhotoData] -> a new sub-role of the caller's family; data: its account
 * user/get-user-info            uid -> data: account
 * user/edit-info                uid, field (username | introduce | sex | birthday "yyyy年MM月dd日"), value -> data {field, value}
 * user/upload-user-pic          uid, uploadPhotoData (base64) -> data: pic {small, normal, big, origin}
 * service/get-service-v13       uid, serve_uid -> data {list:{sid, addTime, status, tag (of the two's service, made
 *                               when first asked for), type, userInfo:{uid, name, isV, type, pic}}}
 * html/updateApp/data.html      (GET, no params) -> data: version record {version, fileSign, url, isForceDown,
 *                               isNeverDown, isClick, remark}
 * updateLog/write               any params (HttpClient.postErroLog) -> recorded; data {id}
 * (more paths, one file an area: PayRoutes: order/create-order, purchase/create-order, purchase/CreateOrder,
 *  order/order-finish; ChatRoutes: chat/send, chat/poll, order/OrderBySid, new-order/get-order-info, order/update-order,
 *  agora-duration/start-call, agora-duration/update-dur, agora-duration/error-callback, comment/add;
 *  ArticleRoutes: topic/viewArticleById, topic/praise, userZone/countShare, topic/commentList, topic/addComment,
 *  topic/addTopic;
 *  OrderRoutes: package/getPackage, user-promo-code/my-promo-code;
 *  ConsultantRoutes: newUser/userListV13, new-user/user-list-v13, randomChat/lookforListener,
 *  html/hotSearch/wordList.html, search/tutors,
 *  user/get-user-extra, user-zone/visit-zone, follow/do, follow/my-follow, follow/my-fan, comment/list-by-theme,
 *  gift/myGiftList, user/SendMobileVoiceMsg, user/checkMobileCode, newUser/send-mail, newUser/checkMail,
 *  newUser/applyListener;
 *  LiveRoutes: live/foreshow, live/my, live/detail, live/into, live/members, chat/join-room, chat/leave-room, and
 *  chat/send for chat-room messages;
 *  AssistantRoutes: new-user/share-call-back, assistant/change, assistant/list, assistant/audit, assistant/invite,
 *  assistant/commend, new-user/apply-listener, new-user/listener-edit-info;
 *  WalletRoutes: property/my-property, property/withdraw, finance/myFinanceListV16, gold/rechargeList,
 *  gold/consumeList, reseller/first-list, reseller/second-list, bankInfo/infoByUid, bankInfo/add, user-promo-code/add,
 *  new-order/order-list-v12, new-order/apply-refund;
 *  ServiceRoutes: randomChat/acceptInvi;
 *  GroupRoutes: service/removeServices, chatGroup/add, chatGroup/my, chatGroup/apply, chatGroup/groupInfo,
 *  chatGroup/memberList, AD/getSaleInfo, gift/giftPurchase;
 *  MineRoutes: new-user/set-online, checkIn/add, new-user/get-listener-edit-info, user-zone/visitor (and records
 *  visits on user-zone/visit-zone), topic/myPraiseListNew;
 *  TopicRoutes: topic/praiseComment, topic/delComment, follow/isFollow, report/topicReport, demand/addV16,
 *  demand/commentList, demand/addComment, demand/close, demand/delete, report/demandReport, demand/addClient;
 *  InteractionRoutes: topic/myReplyedList, topic/focusTrends, property/myPropertyV16)
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

public class StubServer {

    interface Route {
        JSONObject handle(Map<String, String> p) throws Fail;
    }

    static class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Row keys that stay on the server. */
    private static final List<String> PRIVATE = Arrays.asList("password", "openId", "openType", "tags", "parent", "picVersion",
            "checkInDay");

    final HttpServer http;
    final Map<String, Route> routes = new LinkedHashMap<>();
    private final JSONObject config, version, userDefaults, extendsDefaults;
    final List<JSONObject> users = new ArrayList<>();
    final List<JSONObject> services = new ArrayList<>();
    private final List<JSONObject> logs = new ArrayList<>();
    private final Map<String, String> sentCodes = new HashMap<>();    // mobile -> last code made
    private final Map<String, String> pendingCodes = new HashMap<>(); // mobile -> code not yet used
    private final Map<String, String> deviceUid = new HashMap<>();    // device token -> uid last signed in there
    String lastUid;                                                   // uid of the last sign-in
    private int lastSid;                                              // sid of the last service made
    private final Random random = new Random();
    private final Map<String, Object> stores = new HashMap<>(); // rows that more than one area reads, by name

    private StubServer(HttpServer http) {
        this.http = http;
        JSONObject seed = loadSeed();
        config = seed.getJSONObject("config");
        version = seed.getJSONObject("version");
        userDefaults = seed.getJSONObject("defaults").getJSONObject("user");
        extendsDefaults = seed.getJSONObject("defaults").getJSONObject("extends");
        for (Object row : seed.getJSONArray("users")) {
            JSONObject u = copy(userDefaults);
            u.putAll((JSONObject) row);
            users.add(u);
        }
        for (JSONObject u : users) { // a sub-role takes its main role's type
            u.put("type", family(u).getString("type"));
        }
        for (Object row : seed.getJSONArray("services")) {
            services.add((JSONObject) row);
            lastSid = Math.max(lastSid, Integer.parseInt(((JSONObject) row).getString("sid")));
        }

        routes.put("user/register", this::register);
        routes.put("user/change-role", this::changeRole);
        routes.put("user/send-mobile-msg", this::sendMobileMsg);
        routes.put("user/reset-password", this::resetPassword);
        routes.put("user/in-reset-password", this::inResetPassword);
        routes.put("user/update-offline", this::updateOffline);
        routes.put("user/user-list-by-sub-new", this::roleList);
        routes.put("new-user/add-role", this::addRole);
        routes.put("user/get-user-info", p -> ok("", account(need(p.get("uid")), false)));
        routes.put("user/edit-info", this::editInfo);
        routes.put("user/upload-user-pic", this::uploadUserPic);
        routes.put("service/get-service-v13", this::getService);
        routes.put("html/updateApp/data.html", p -> ok("", copy(version)));
        routes.put("updateLog/write", this::writeLog);
        // each area's paths: <Area>Routes.register(this, seed), one line each
        WalletRoutes.register(this, seed);
        AssistantRoutes.register(this, seed);
        ConsultantRoutes.register(this, seed);
        HomeRoutes.register(this, seed);
        SettingsRoutes.register(this, seed);
        PayRoutes.register(this, seed);
        ChatRoutes.register(this, seed);
        LiveRoutes.register(this, seed);
        ArticleRoutes.register(this, seed);
        OrderRoutes.register(this, seed);
        ServiceRoutes.register(this, seed);
        TopicRoutes.register(this, seed);
        MineRoutes.register(this, seed);
        GroupRoutes.register(this, seed);
        MineScreenRoutes.register(this, seed);
        InteractionRoutes.register(this, seed);

        http.createContext("/", this::serve);
    }

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer server = new StubServer(http);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code made for this number, as the gateway would have sent it; null if none. */
    public synchronized String smsCode(String mobile) {
        return sentCodes.get(mobile);
    }

    /** Refuses (1004) a code that is not the last SMS code made for this number. */
    void checkSmsCode(String mobile, String code) throws Fail {
        String sent = smsCode(mobile);
        if (sent == null || !sent.equals(code)) {
            throw new Fail(1004, "验证码错误");
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        int status = 200;
        JSONObject body;
        synchronized (this) {
            Route route = routes.get(path);
            if (route == null) {
                status = 404;
                body = obj("code", 404, "msg", "no such path: " + path);
            } else {
                try {
                    body = route.handle(p);
                } catch (Fail f) {
                    body = obj("code", f.code, "msg", f.getMessage());
                } catch (RuntimeException e) {
                    status = 500;
                    body = obj("code", 500, "msg", String.valueOf(e));
                }
            }
        }
        byte[] out = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private JSONObject loadSeed() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/stubserver/seed.json is not on the class path");
            }
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- user/register ----

    private JSONObject register(Map<String, String> p) throws Fail {
        String requestType = p.getOrDefault("requestType", "");
        if (has(p, "parentUid")) {
            JSONObject role = newRole(family(need(p.get("parentUid"))), p.get("nickname"));
            return ok("注册成功", account(role, true));
        }
        if ("0".equals(requestType)) {
            return signIn(p);
        }
        if ("1".equals(requestType)) {
            return has(p, "openId") ? bindPhone(p) : registerPhone(p);
        }
        JSONObject u = user(deviceUid.get(req(p, "token")));
        boolean created = u == null;
        if (created) {
            u = newUser(p.get("nickname"));
        }
        return session(p, u, created, "登录成功");
    }

    private JSONObject signIn(Map<String, String> p) throws Fail {
        JSONObject u;
        if (has(p, "openId")) {
            u = find("openId", p.get("openId"));
            if (u == null) {
                throw new Fail(1003, "该第三方账号未绑定手机号");
            }
        } else {
            u = has(p, "mobile") ? find("mobile", p.get("mobile")) : user(p.get("uid"));
            if (u == null) {
                throw new Fail(1001, "账号不存在");
            }
            if (!family(u).getString("password").equals(p.getOrDefault("password", ""))) {
                throw new Fail(1002, "密码错误");
            }
        }
        return session(p, u, false, "登录成功");
    }

    private JSONObject registerPhone(Map<String, String> p) throws Fail {
        String mobile = mobile(p);
        if (find("mobile", mobile) != null) {
            throw new Fail(1006, "该手机号已注册");
        }
        String password = req(p, "password");
        useCode(mobile, p.get("verifyCode"));
        JSONObject u = newUser(p.get("nickname"));
        u.put("mobile", mobile);
        u.put("password", password);
        u.put("tags", p.getOrDefault("tags", ""));
        return session(p, u, true, "注册成功");
    }

    private JSONObject bindPhone(Map<String, String> p) throws Fail {
        String mobile = mobile(p);
        useCode(mobile, p.get("verifyCode"));
        for (JSONObject other : users) {
            if (p.get("openId").equals(other.getString("openId"))) {
                other.put("openId", "");
            }
        }
        JSONObject u = find("mobile", mobile);
        boolean created = u == null;
        if (created) {
            u = newUser(p.get("nickname"));
            u.put("mobile", mobile);
        }
        u.put("openId", p.get("openId"));
        u.put("openType", p.getOrDefault("openType", ""));
        return session(p, u, created, created ? "注册成功" : "绑定成功");
    }

    private JSONObject session(Map<String, String> p, JSONObject u, boolean created, String msg) {
        u.put("online", "1");
        lastUid = u.getString("uid");
        bindDevice(p, u);
        JSONObject a = account(u, created);
        JSONArray sublist = new JSONArray();
        for (JSONObject sub : subs(family(u))) {
            sublist.add(obj("uid", sub.getString("uid"), "name", sub.getString("username")));
        }
        a.put("subCount", String.valueOf(sublist.size()));
        a.put("sublist", sublist);
        if (config.containsKey("ad")) {
            a.put("ad", copy(config.getJSONObject("ad")));
        }
        return ok(msg, a);
    }

    // ---- other paths ----

    private JSONObject changeRole(Map<String, String> p) throws Fail {
        JSONObject current = need(p.get("currentUid"));
        JSONObject old = need(p.get("oldUid"));
        if (family(current) != family(old)) {
            throw new Fail(1011, "角色不属于同一账号");
        }
        old.put("online", "0");
        current.put("online", "1");
        return ok("切换成功", obj("uid", current.getString("uid"), "oldUid", old.getString("uid")));
    }

    private JSONObject sendMobileMsg(Map<String, String> p) throws Fail {
        String mobile = mobile(p);
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(mobile, code);
        pendingCodes.put(mobile, code);
        return ok("验证码已发送", obj("mobile", mobile));
    }

    private JSONObject resetPassword(Map<String, String> p) throws Fail {
        String mobile = mobile(p);
        JSONObject u = find("mobile", mobile);
        if (u == null) {
            throw new Fail(1012, "该手机号未注册");
        }
        String password = newPassword(p.get("password"), p.get("confirm"));
        useCode(mobile, p.get("verifyCode"));
        u.put("password", password);
        return ok("重置密码成功", obj("uid", u.getString("uid")));
    }

    private JSONObject inResetPassword(Map<String, String> p) throws Fail {
        JSONObject main = family(need(p.get("uid")));
        if (!main.getString("password").equals(p.getOrDefault("oriPassword", ""))) {
            throw new Fail(1002, "原密码错误");
        }
        main.put("password", newPassword(p.get("newPassword"), p.get("confirm")));
        return ok("修改成功", obj("uid", main.getString("uid")));
    }

    private JSONObject updateOffline(Map<String, String> p) throws Fail {
        JSONObject u = need(p.get("uid"));
        u.put("online", "0");
        return ok("已退出登录", obj("uid", u.getString("uid"), "online", "0"));
    }

    private JSONObject roleList(Map<String, String> p) throws Fail {
        JSONObject main = family(need(p.get("uid")));
        JSONArray list = new JSONArray();
        list.add(account(main, false));
        for (JSONObject sub : subs(main)) {
            list.add(account(sub, false));
        }
        return ok("", obj("count", list.size(), "list", list));
    }

    private JSONObject addRole(Map<String, String> p) throws Fail {
        JSONObject owner = has(p, "uid") ? need(p.get("uid")) : user(deviceUid.getOrDefault(p.get("token"), lastUid));
        if (owner == null) {
            throw new Fail(1008, "请先登录");
        }
        JSONObject role = newRole(family(owner), req(p, "nickname"));
        JSONObject ext = role.getJSONObject("extends");
        String[][] fields = {{"ins", "ins"}, {"title", "title"}, {"workAge", "workAge"}, {"projects", "projects"},
                {"tags", "tag"}, {"topics", "topic"}};
        for (String[] f : fields) {
            if (has(p, f[0])) {
                ext.put(f[1], p.get(f[0]));
            }
        }
        role.put("introduce", p.getOrDefault("introduce", ""));
        if (has(p, "uploadPhotoData")) {
            storePic(role, p.get("uploadPhotoData"));
        }
        return ok("成功添加新角色", account(role, true));
    }

    private JSONObject editInfo(Map<String, String> p) throws Fail {
        JSONObject u = need(p.get("uid"));
        String field = p.getOrDefault("field", "");
        String value = p.getOrDefault("value", "");
        switch (field) {
            case "username":
            case "introduce":
            case "sex":
                u.put(field, value);
                break;
            case "birthday":
                u.put(field, epochSeconds(value));
                break;
            default:
                throw new Fail(1010, "不能修改该字段");
        }
        return ok("修改成功", obj("field", field, "value", u.getString(field)));
    }

    private JSONObject uploadUserPic(Map<String, String> p) throws Fail {
        JSONObject u = need(p.get("uid"));
        storePic(u, p.get("uploadPhotoData"));
        return ok("上传成功", pic(u));
    }

    private JSONObject getService(Map<String, String> p) throws Fail {
        String uid = p.getOrDefault("uid", "");
        JSONObject serve = need(p.get("serve_uid"));
        String serveUid = serve.getString("uid");
        JSONObject list = new JSONObject(true);
        JSONObject s = service(uid, serveUid);
        if (s != null) {
            for (String k : new String[]{"sid", "addTime", "status", "tag"}) {
                list.put(k, s.getString(k));
            }
        }
        list.put("type", serve.getString("type"));
        list.put("userInfo", obj("uid", serveUid, "name", serve.getString("username"), "isV", serve.getString("isV"),
                "type", serve.getString("type"), "pic", pic(serve)));
        return ok("", obj("list", list));
    }

    /** The service between two users, made when first asked for (uid a user other than serveUid); else null. */
    JSONObject service(String uid, String serveUid) {
        for (JSONObject s : services) {
            if (uid.equals(s.getString("uid")) && serveUid.equals(s.getString("serveUid"))
                    || serveUid.equals(s.getString("uid")) && uid.equals(s.getString("serveUid"))) {
                return s;
            }
        }
        if (user(uid) == null || uid.equals(serveUid)) {
            return null;
        }
        JSONObject s = obj("sid", String.valueOf(++lastSid), "uid", uid, "serveUid", serveUid,
                "addTime", String.valueOf(System.currentTimeMillis() / 1000), "status", "1", "tag", "");
        services.add(s);
        return s;
    }

    private JSONObject writeLog(Map<String, String> p) {
        JSONObject row = new JSONObject(true);
        row.putAll(p);
        row.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        logs.add(row);
        return ok("", obj("id", logs.size()));
    }

    // ---- rows ----

    JSONObject user(String uid) {
        return uid == null ? null : find("uid", uid);
    }

    JSONObject need(String uid) throws Fail {
        JSONObject u = user(uid);
        if (u == null) {
            throw new Fail(1001, "用户不存在");
        }
        return u;
    }

    JSONObject find(String key, String value) {
        for (JSONObject u : users) {
            if (value != null && !value.isEmpty() && value.equals(u.getString(key))) {
                return u;
            }
        }
        return null;
    }

    /** The main account of u's family (u itself when it is one). */
    private JSONObject family(JSONObject u) {
        JSONObject main = user(u.getString("parent"));
        return main == null ? u : main;
    }

    private List<JSONObject> subs(JSONObject main) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : users) {
            if (main.getString("uid").equals(u.getString("parent"))) {
                list.add(u);
            }
        }
        return list;
    }

    private JSONObject newUser(String nickname) {
        long max = 10000;
        for (JSONObject u : users) {
            max = Math.max(max, Long.parseLong(u.getString("uid")));
        }
        String uid = String.valueOf(max + 1);
        JSONObject u = copy(userDefaults);
        u.put("uid", uid);
        u.put("username", nickname == null || nickname.isEmpty() ? "用户" + uid : nickname);
        users.add(u);
        return u;
    }

    private JSONObject newRole(JSONObject main, String nickname) {
        JSONObject role = newUser(nickname);
        role.put("parent", main.getString("uid"));
        role.put("type", main.getString("type"));
        return role;
    }

    /** Sets the type of u's family: its main role and every sub-role (a sub-role takes its main role's type). */
    void setType(JSONObject u, String type) {
        JSONObject main = family(u);
        main.put("type", type);
        for (JSONObject role : subs(main)) {
            role.put("type", type);
        }
    }

    private void bindDevice(Map<String, String> p, JSONObject u) {
        if (has(p, "token")) {
            deviceUid.put(p.get("token"), u.getString("uid"));
        }
    }

    /** What the app's parsers read about one user (Account.parse, UserEntity.parse). */
    JSONObject account(JSONObject u, boolean isNew) {
        JSONObject a = obj("uid", u.getString("uid"));
        for (Map.Entry<String, Object> e : u.entrySet()) {
            if (!PRIVATE.contains(e.getKey())) {
                a.put(e.getKey(), e.getValue());
            }
        }
        JSONObject main = family(u);
        a.put("subuid", main.getString("uid"));
        a.put("anonymous", main == u ? "0" : "1");
        a.put("isNewUser", isNew ? "1" : "0");
        a.put("checkInType", LocalDate.now().toString().equals(u.getString("checkInDay")) ? "1" : "0"); // checked in today
        JSONObject ext = copy(extendsDefaults);
        ext.putAll(u.getJSONObject("extends"));
        ext.put("introduce", u.getString("introduce"));
        ConsultantRoutes.rate(this, u.getString("uid"), ext); // review count and rating, from the reviews
        a.put("extends", ext);
        a.put("pic", pic(u));
        if (u.containsKey("birthday")) {
            LocalDate born = Instant.ofEpochSecond(Long.parseLong(u.getString("birthday")))
                    .atZone(ZoneId.systemDefault()).toLocalDate();
            a.put("age", String.valueOf(Period.between(born, LocalDate.now()).getYears()));
        }
        return a;
    }

    /** Avatar URLs as User.getUserPic builds them; a version suffix after each upload. */
    JSONObject pic(JSONObject u) {
        String uid = u.getString("uid");
        int v = Integer.parseInt(u.getString("picVersion"));
        String base = config.getString("picDomain") + Long.parseLong(uid) % 255 + "/" + uid + "/";
        String suffix = v > 0 ? "?v=" + v : "";
        return obj("small", base + "small.png" + suffix, "normal", base + "normal.png" + suffix,
                "big", base + "big.png" + suffix, "origin", base + "origin.png" + suffix);
    }

    private void storePic(JSONObject u, String base64) throws Fail {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            throw new Fail(1009, "头像数据无效");
        }
        u.put("picVersion", String.valueOf(Integer.parseInt(u.getString("picVersion")) + 1));
    }

    // ---- checks ----

    private String mobile(Map<String, String> p) throws Fail {
        String mobile = p.getOrDefault("mobile", "");
        if (!mobile.matches("[0-9]{11}")) {
            throw new Fail(1005, "手机号格式不正确");
        }
        return mobile;
    }

    private void useCode(String mobile, String code) throws Fail {
        if (code == null || !code.equals(pendingCodes.get(mobile))) {
            throw new Fail(1004, "验证码错误");
        }
        pendingCodes.remove(mobile);
    }

    private static String newPassword(String password, String confirm) throws Fail {
        if (password == null || password.isEmpty()) {
            throw new Fail(1007, "密码不能为空");
        }
        if (!password.equals(confirm)) {
            throw new Fail(1007, "两次输入的密码不一致");
        }
        return password;
    }

    private static String epochSeconds(String value) throws Fail {
        if (value.matches("[0-9]+")) {
            return value;
        }
        try {
            return String.valueOf(new SimpleDateFormat("yyyy年MM月dd日").parse(value).getTime() / 1000);
        } catch (ParseException e) {
            throw new Fail(1010, "日期格式不正确");
        }
    }

    static String req(Map<String, String> p, String key) throws Fail {
        if (!has(p, key)) {
            throw new Fail(1013, "缺少参数" + key);
        }
        return p.get(key);
    }

    static boolean has(Map<String, String> p, String key) {
        String v = p.get(key);
        return v != null && !v.isEmpty();
    }

    // ---- JSON ----

    static JSONObject ok(String msg, Object data) {
        return obj("code", 0, "msg", msg, "data", data);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString(), Feature.OrderedField);
    }

    /** Copies of the seed's rows, to change in memory. */
    static List<JSONObject> rows(JSONArray seedRows) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : seedRows) {
            rows.add(copy((JSONObject) row));
        }
        return rows;
    }

    /** This server's store of the given name (orders, coupons, gifts…: rows that more than one area reads), made
     *  empty on first use. */
    @SuppressWarnings("unchecked")
    synchronized <T> T store(String name, Supplier<T> empty) {
        return (T) stores.computeIfAbsent(name, k -> empty.get());
    }
}
