/*
 * Stand-in for the app's HTTP API server: inviting friends, reception assistants and the lecturer's own settings
 * (InviteFriendActivity, MyZhuLiActivity, ZhuliYaoqingFragment, YaoqingDetailActivity, SetLecturerActivity). Rows:
 * the users of StubServer and this area's seed key "assistants": on (uids whose reception assistant is switched on),
 * rows ({id, uid the lecturer, aid the assistant, status "0" invited / "1" accepted, isBusy}).
 *
 * new-user/share-call-back       uid, type -> the user's shares counted (shareNum, also in its account); data
 *                                {uid, shareNum}
 * assistant/change               deviceUid, type ("1" on / "0" off) -> data {is_assistant_on}
 * assistant/list                 deviceUid, type ("1" assistants / "0" invitations still open) -> data
 *                                {is_assistant_on, list:[{id, uid, username, isBusy}]}
 * assistant/audit                id, type ("-2" delete; otherwise the row's new status) -> data {id, status}
 * assistant/invite               deviceUid, inviteUid (uids, space-separated) -> an open invitation to each; refused
 *                                for an unknown uid, oneself, or a uid already invited or an assistant; data {count}
 * assistant/commend              deviceUid -> data [{uid, username}]: users neither the caller, the system user 10000 nor in its rows
 * new-user/apply-listener        uid, ins, title, username, mobile, workAge, introduce, projects, tags, topicType,
 *                                cardPic (base64), sex ("男"/"女" or "0"/"1") -> the user under review: type "2"
 *                                (its whole family: a sub-role takes its main role's type), extends.isApply "1"
 *                                and the form kept; refused for a lecturer or one under review
 * new-user/listener-edit-info    uid, ins, title, workAge, introduce, projects, tags, topics, is_call_on, call_price,
 *                                text_price, video_price (each only when sent)
 *                                -> a lecturer's (type "1") extends and introduce saved; data: account
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class AssistantRoutes {

    static void register(StubServer s, JSONObject seed) {
        JSONObject area = seed.getJSONObject("assistants");
        final Set<String> on = new HashSet<>(area.getJSONArray("on").toJavaList(String.class));
        final List<JSONObject> rows = new ArrayList<>();
        for (Object row : area.getJSONArray("rows")) {
            rows.add(StubServer.copy((JSONObject) row));
        }
        final int[] lastId = {0};
        for (JSONObject row : rows) {
            lastId[0] = Math.max(lastId[0], Integer.parseInt(row.getString("id")));
        }

        s.routes.put("new-user/share-call-back", p -> {
            JSONObject u = s.need(p.get("uid"));
            u.put("shareNum", String.valueOf(u.getIntValue("shareNum") + 1));
            return StubServer.ok("", StubServer.obj("uid", u.getString("uid"), "shareNum", u.getString("shareNum")));
        });

        s.routes.put("assistant/change", p -> {
            String uid = s.need(p.get("deviceUid")).getString("uid");
            if ("1".equals(StubServer.req(p, "type"))) {
                on.add(uid);
            } else {
                on.remove(uid);
            }
            return StubServer.ok("设置成功", StubServer.obj("is_assistant_on", on.contains(uid) ? "1" : "0"));
        });

        s.routes.put("assistant/list", p -> {
            String uid = s.need(p.get("deviceUid")).getString("uid");
            String status = "1".equals(p.get("type")) ? "1" : "0";
            JSONArray list = new JSONArray();
            for (JSONObject row : rows) {
                if (uid.equals(row.getString("uid")) && status.equals(row.getString("status"))) {
                    JSONObject a = s.need(row.getString("aid"));
                    list.add(StubServer.obj("id", row.getString("id"), "uid", a.getString("uid"),
                            "username", a.getString("username"), "isBusy", row.getString("isBusy")));
                }
            }
            return StubServer.ok("", StubServer.obj("is_assistant_on", on.contains(uid) ? "1" : "0", "list", list));
        });

        s.routes.put("assistant/audit", p -> {
            String id = StubServer.req(p, "id");
            String type = StubServer.req(p, "type");
            for (JSONObject row : rows) {
                if (id.equals(row.getString("id"))) {
                    if ("-2".equals(type)) {
                        rows.remove(row);
                    } else {
                        row.put("status", type);
                    }
                    return StubServer.ok("操作成功", StubServer.obj("id", id, "status", type));
                }
            }
            throw new StubServer.Fail(1301, "记录不存在");
        });

        s.routes.put("assistant/invite", p -> {
            String uid = s.need(p.get("deviceUid")).getString("uid");
            List<String> invited = new ArrayList<>();
            for (String aid : Arrays.asList(StubServer.req(p, "inviteUid").trim().split("\\s+"))) {
                if (s.user(aid) == null) {
                    throw new StubServer.Fail(1302, "用户" + aid + "不存在");
                }
                if (aid.equals(uid)) {
                    throw new StubServer.Fail(1303, "不能邀请自己哦");
                }
                if (row(rows, uid, aid) != null || invited.contains(aid)) {
                    throw new StubServer.Fail(1304, "已经邀请过" + aid);
                }
                invited.add(aid);
            }
            for (String aid : invited) {
                rows.add(StubServer.obj("id", String.valueOf(++lastId[0]), "uid", uid, "aid", aid, "status", "0",
                        "isBusy", "0"));
            }
            return StubServer.ok("邀请已发送", StubServer.obj("count", invited.size()));
        });

        s.routes.put("assistant/commend", p -> {
            String uid = s.need(p.get("deviceUid")).getString("uid");
            JSONArray list = new JSONArray();
            for (JSONObject u : s.users) {
                String other = u.getString("uid");
                if (!other.equals(uid) && !"10000".equals(other) && row(rows, uid, other) == null) {
                    list.add(StubServer.obj("uid", other, "username", u.getString("username")));
                }
            }
            return StubServer.ok("", list);
        });

        s.routes.put("new-user/apply-listener", p -> {
            JSONObject u = s.need(p.get("uid"));
            if ("1".equals(u.getString("type"))) {
                throw new StubServer.Fail(1305, "你已经是讲师了");
            }
            if ("2".equals(u.getString("type"))) {
                throw new StubServer.Fail(1306, "讲师认证审核中");
            }
            for (String k : new String[]{"ins", "title", "username", "mobile", "cardPic"}) {
                StubServer.req(p, k);
            }
            JSONObject ext = u.getJSONObject("extends");
            ext.put("isApply", "1");
            ext.put("ins", p.get("ins"));
            ext.put("title", p.get("title"));
            ext.put("workAge", p.getOrDefault("workAge", "0"));
            ext.put("projects", p.getOrDefault("projects", ""));
            ext.put("tag", p.getOrDefault("tags", "").trim());
            ext.put("topic", p.getOrDefault("topicType", "").trim());
            u.put("introduce", p.getOrDefault("introduce", ""));
            String sex = p.getOrDefault("sex", "");
            if ("男".equals(sex) || "0".equals(sex)) {
                u.put("sex", "0");
            } else if ("女".equals(sex) || "1".equals(sex)) {
                u.put("sex", "1");
            }
            s.setType(u, "2");
            return StubServer.ok("提交成功，请等待审核", StubServer.obj("uid", u.getString("uid"), "isApply", "1"));
        });

        s.routes.put("new-user/listener-edit-info", p -> {
            JSONObject u = s.need(p.get("uid"));
            if (!"1".equals(u.getString("type"))) {
                throw new StubServer.Fail(1307, "你还不是讲师");
            }
            JSONObject ext = u.getJSONObject("extends");
            String[][] fields = {{"ins", "ins"}, {"title", "title"}, {"workAge", "workAge"}, {"projects", "projects"},
                    {"tags", "tag"}, {"topics", "topic"}, {"is_call_on", "is_call_on"}, {"call_price", "callPrice"},
                    {"text_price", "textPrice"}, {"video_price", "videoPrice"}};
            for (String[] f : fields) {
                if (p.containsKey(f[0])) {
                    ext.put(f[1], p.get(f[0]).trim());
                }
            }
            if (p.containsKey("introduce")) {
                u.put("introduce", p.get("introduce"));
            }
            return StubServer.ok("保存成功", s.account(u, false));
        });
    }

    private static JSONObject row(List<JSONObject> rows, String uid, String aid) {
        for (JSONObject row : rows) {
            if (uid.equals(row.getString("uid")) && aid.equals(row.getString("aid"))) {
                return row;
            }
        }
        return null;
    }
}
