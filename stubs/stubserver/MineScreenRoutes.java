/*
 * Stand-in for the app's HTTP API server: the screens of the mine tab's entries (my posts, station members, voice
 * introduction, spokesman, member prices, phone). Rows: the users of StubServer, the mood posts and comments of the
 * seed key "articles", the help requests and stations of the seed key "home" (a station's "members": uids), the revenue
 * share of the seed key "wallet" ("devide": what a spokesman earned from the users it brought).
 *
 * topic/myList              uid -> data {list:[{id, uid, username, title, content, type, commentNum, viewNum, addTime,
 *                           showOrderTitle ("" unless an order post)}]}: the mood posts of uid, newest first
 * demand/my                 uid -> data {list:[{id, uid, username, content, topicType, respondNum, pic, isSolve, price,
 *                           addTime}]}: the help requests of uid, newest first
 * zhibo/stationMembers      uid -> data {title (uid's station), list:[{uid, username, pic}]}; no station is refused
 * voice/introVoice          uid, voice (base64 of the recording), length (seconds) -> the user's voiceIntro, an address
 *                           on this server with a version suffix a recording; data {voiceIntro, length}; an empty
 *                           recording is refused
 * <path of a voiceIntro>    (GET, e.g. voice/10004.amr) -> the user's last recording, its bytes (not JSON)
 * user/get-user-extra       (ConsultantRoutes' path, wrapped) + voiceIntro when the user has one
 * agent/applyAgent          uid -> the user becomes a spokesman (isAgent "1"); data {isAgent}; a sub-role or a
 *                           spokesman is refused
 * agent/agentHome           uid -> data {isAgent, inviteNum (users it brought), income (the sum it earned)}; a user
 *                           who is no spokesman is refused
 * user/editMobile           uid, mobile, verifyCode -> the mobile of uid's account, when the code is the last one
 *                           made for it and no other account has it; data {mobile}
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class MineScreenRoutes {

    static void register(StubServer s, JSONObject seed) {
        final JSONArray moods = seed.getJSONObject("articles").getJSONArray("moods");
        final JSONArray comments = seed.getJSONObject("articles").getJSONArray("comments");
        final JSONArray demands = seed.getJSONObject("home").getJSONArray("demands");
        final JSONArray stations = seed.getJSONObject("home").getJSONArray("stations");
        final JSONArray devide = seed.getJSONObject("wallet").getJSONArray("devide");
        final Map<String, byte[]> recordings = new ConcurrentHashMap<>();

        s.routes.put("topic/myList", p -> {
            JSONObject u = s.need(p.get("uid"));
            JSONArray list = new JSONArray();
            for (int i = moods.size() - 1; i >= 0; i--) {
                JSONObject m = moods.getJSONObject(i);
                if (u.getString("uid").equals(m.getString("uid"))) {
                    list.add(StubServer.obj("id", m.getString("id"), "uid", m.getString("uid"),
                            "username", u.getString("username"), "title", m.getString("content"),
                            "content", m.getString("content"), "type", m.getString("type"), "commentNum",
                            String.valueOf(HomeRoutes.count(comments, "topic_id", m.getString("id"))),
                            "viewNum", m.getString("viewNum") == null ? "0" : m.getString("viewNum"),
                            "addTime", m.getString("addTime"),
                            "showOrderTitle", m.getString("showOrder") == null ? "" : m.getString("showOrder")));
                }
            }
            return StubServer.ok("", StubServer.obj("list", list));
        });

        s.routes.put("demand/my", p -> {
            JSONObject u = s.need(p.get("uid"));
            JSONArray list = new JSONArray();
            for (int i = demands.size() - 1; i >= 0; i--) {
                if (u.getString("uid").equals(demands.getJSONObject(i).getString("uid"))) {
                    list.add(HomeRoutes.demandRow(s, demands.getJSONObject(i)));
                }
            }
            return StubServer.ok("", StubServer.obj("list", list));
        });

        s.routes.put("zhibo/stationMembers", p -> {
            String uid = s.need(p.get("uid")).getString("uid");
            for (int i = 0; i < stations.size(); i++) {
                JSONObject station = stations.getJSONObject(i);
                if (uid.equals(station.getString("uid"))) {
                    JSONArray list = new JSONArray();
                    JSONArray members = station.getJSONArray("members");
                    for (int j = 0; members != null && j < members.size(); j++) {
                        JSONObject m = s.need(members.getString(j));
                        list.add(StubServer.obj("uid", m.getString("uid"), "username", m.getString("username"),
                                "pic", s.pic(m).getString("small")));
                    }
                    return StubServer.ok("", StubServer.obj("title", station.getString("title"), "list", list));
                }
            }
            throw new StubServer.Fail(1401, "你还没有自己的站点");
        });

        s.routes.put("voice/introVoice", p -> {
            JSONObject u = s.need(p.get("uid"));
            byte[] voice;
            try {
                voice = Base64.getMimeDecoder().decode(p.getOrDefault("voice", ""));
            } catch (IllegalArgumentException e) {
                voice = new byte[0];
            }
            if (voice.length == 0) {
                throw new StubServer.Fail(1402, "录音为空，请重新录制");
            }
            int version = u.getIntValue("voiceVersion") + 1;
            u.put("voiceVersion", version);
            // the recording itself, served (GET) at this server's address, which the player opens as it is, until the
            // user sends another
            u.put("voiceIntro", s.baseUrl() + "/voice/" + u.getString("uid") + ".amr?v=" + version);
            final String path = URI.create(u.getString("voiceIntro")).getPath();
            if (recordings.put(path, voice) == null) {
                s.http.createContext(path, ex -> {
                    byte[] bytes = recordings.get(path);
                    ex.getResponseHeaders().set("Content-Type", "audio/amr");
                    ex.sendResponseHeaders(200, bytes.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(bytes);
                    os.close();
                });
            }
            u.put("voiceLength", p.getOrDefault("length", "0"));
            return StubServer.ok("上传成功", StubServer.obj("voiceIntro", u.getString("voiceIntro"),
                    "length", u.getString("voiceLength")));
        });

        final StubServer.Route userExtra = s.routes.get("user/get-user-extra");
        s.routes.put("user/get-user-extra", p -> {
            JSONObject body = userExtra.handle(p);
            JSONObject u = s.need(p.get("uid"));
            if (u.containsKey("voiceIntro")) {
                body.getJSONObject("data").put("voiceIntro", u.getString("voiceIntro"));
            }
            return body;
        });

        s.routes.put("agent/applyAgent", p -> {
            JSONObject u = s.need(p.get("uid"));
            if (u.getString("parent") != null && !u.getString("parent").isEmpty()) {
                throw new StubServer.Fail(1403, "请切换至主账号再申请代言人");
            }
            if (!"0".equals(u.getString("isAgent"))) {
                throw new StubServer.Fail(1404, "你已经是代言人了");
            }
            u.put("isAgent", "1");
            return StubServer.ok("申请成功", StubServer.obj("isAgent", "1"));
        });

        s.routes.put("agent/agentHome", p -> {
            JSONObject u = s.need(p.get("uid"));
            if ("0".equals(u.getString("isAgent"))) {
                throw new StubServer.Fail(1405, "你还不是代言人");
            }
            Set<String> invited = new HashSet<>();
            BigDecimal income = BigDecimal.ZERO;
            for (int i = 0; i < devide.size(); i++) {
                JSONObject r = devide.getJSONObject(i);
                if (u.getString("uid").equals(r.getString("uid"))) {
                    income = income.add(new BigDecimal(r.getString("incomeMoney")));
                    if ("1".equals(r.getString("level"))) {
                        invited.add(r.getString("fromUid"));
                    }
                }
            }
            return StubServer.ok("", StubServer.obj("isAgent", u.getString("isAgent"),
                    "inviteNum", String.valueOf(invited.size()), "income", income.toPlainString()));
        });

        s.routes.put("user/editMobile", p -> {
            JSONObject u = s.need(p.get("uid"));
            String mobile = StubServer.req(p, "mobile");
            if (!mobile.matches("[0-9]{11}")) {
                throw new StubServer.Fail(1005, "手机号格式不正确");
            }
            s.checkSmsCode(mobile, p.get("verifyCode"));
            JSONObject other = s.find("mobile", mobile);
            if (other != null && other != u) {
                throw new StubServer.Fail(1006, "该手机号已被其他账号绑定");
            }
            u.put("mobile", mobile);
            return StubServer.ok("修改成功", StubServer.obj("mobile", mobile));
        });
    }
}
