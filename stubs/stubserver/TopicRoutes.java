/*
 * Stand-in for the app's HTTP API server, paths of the topic detail (TopicDetailFragement, its AddPopWindow) and the
 * help requests (ReleaseNeedActivity, NeedDetailActivity); rows under the seed key "topicArea" (demandComments,
 * reports, clients), with the help requests of home.demands, the topic comments of articles.comments, the follows
 * (read through follow/my-follow) and the users. The help-request paths carry no uid: the caller is the last
 * sign-in (StubServer.lastUid), as with new-user/add-role.
 *
 * topic/praiseComment           commentID -> one more like on that topic comment; data {praiseNum}; unknown refused
 * topic/delComment              id, uid -> removes the comment; one of another user or an unknown one is refused
 * follow/isFollow               uid, fuid -> {code:0, msg:{isFollow:"0"|"1"}, data:{isFollow}} (the app reads msg)
 * report/topicReport            uid, ruid, rid -> recorded; a second report of one topic by one user is refused
 * demand/addV16                 deviceUid, content, goldCost, topic -> a new help request of deviceUid (topicType
 *                               topic, price goldCost, unsolved), goldCost taken from its goldNum; data {id, goldNum};
 *                               empty content, a tip below 33 or above the balance is refused
 * demand/commentList            id -> data {isFocus (the caller follows the request's author), count, list:[{comment:
 *                               {id, uid, username, content, isV, time}[, reply:{id, uid, username, content, grade,
 *                               time} (the comment it answers)]}]}, newest first; an unknown request is refused
 * demand/addComment             content, demand_id, demand_uid, reply_id ("0": none) -> a comment of the caller,
 *                               respondNum counted from the comments; data {id}; empty, solved or unknown refused
 * demand/close                  id -> the caller's request marked solved (isSolve "1"); another's is refused
 * demand/delete                 demandIds (comma-separated) -> the caller's requests removed; another's is refused
 * report/demandReport           demandId -> recorded; a second report of one request by one user is refused
 * demand/addClient              client -> that uid joins the caller's clients; twice or oneself is refused
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

class TopicRoutes {

    static void register(StubServer s, JSONObject seed) {
        final JSONArray demands = seed.getJSONObject("home").getJSONArray("demands");
        final int[] lastDemandId = {maxId(demands)}; // a deleted request's id is never given again
        final JSONArray topicComments = seed.getJSONObject("articles").getJSONArray("comments");
        JSONObject area = seed.getJSONObject("topicArea");
        final JSONArray comments = area.getJSONArray("demandComments");
        final JSONArray reports = area.getJSONArray("reports");
        final JSONArray clients = area.getJSONArray("clients");

        s.routes.put("topic/praiseComment", p -> {
            JSONObject c = row(topicComments, "id", StubServer.req(p, "commentID"));
            if (c == null) {
                throw new StubServer.Fail(1301, "评论不存在");
            }
            c.put("praiseNum", String.valueOf(c.getIntValue("praiseNum") + 1));
            return StubServer.ok("点赞成功", StubServer.obj("praiseNum", c.getString("praiseNum")));
        });
        s.routes.put("topic/delComment", p -> {
            JSONObject c = row(topicComments, "id", StubServer.req(p, "id"));
            if (c == null) {
                throw new StubServer.Fail(1301, "评论不存在");
            }
            if (!c.getString("uid").equals(p.get("uid"))) {
                throw new StubServer.Fail(1302, "只能删除自己的评论");
            }
            topicComments.remove(c);
            return StubServer.ok("删除成功", null);
        });
        s.routes.put("follow/isFollow", p -> {
            String isFollow = follows(s, s.need(p.get("uid")).getString("uid"), s.need(p.get("fuid")).getString("uid")) ? "1" : "0";
            return StubServer.obj("code", 0, "msg", StubServer.obj("isFollow", isFollow),
                    "data", StubServer.obj("isFollow", isFollow));
        });
        s.routes.put("report/topicReport", p -> {
            String uid = s.need(p.get("uid")).getString("uid");
            return report(reports, uid, "topic", StubServer.req(p, "rid"));
        });
        s.routes.put("demand/addV16", p -> {
            JSONObject u = s.need(p.get("deviceUid"));
            String content = StubServer.req(p, "content");
            int cost = Integer.parseInt(StubServer.req(p, "goldCost"));
            int gold = u.getIntValue("goldNum");
            if (cost < 33) {
                throw new StubServer.Fail(1311, "小费不能少于33果币");
            }
            if (cost > gold) {
                throw new StubServer.Fail(1312, "果币不足");
            }
            u.put("goldNum", String.valueOf(gold - cost));
            String id = String.valueOf(++lastDemandId[0]);
            demands.add(StubServer.obj("id", id, "uid", u.getString("uid"), "content", content,
                    "topicType", p.get("topic"), "respondNum", "0", "isSolve", "0", "price", String.valueOf(cost),
                    "addTime", String.valueOf(System.currentTimeMillis() / 1000)));
            return StubServer.ok("发布成功", StubServer.obj("id", id, "goldNum", u.getString("goldNum")));
        });
        s.routes.put("demand/commentList", p -> {
            JSONObject d = demand(demands, StubServer.req(p, "id"));
            JSONArray list = new JSONArray();
            for (int i = comments.size() - 1; i >= 0; i--) {
                JSONObject c = comments.getJSONObject(i);
                if (d.getString("id").equals(c.getString("demand_id"))) {
                    JSONObject item = StubServer.obj("comment", comment(s, c, "isV"));
                    JSONObject to = row(comments, "id", c.getString("reply_id"));
                    if (to != null) {
                        item.put("reply", comment(s, to, "grade"));
                    }
                    list.add(item);
                }
            }
            boolean focus = s.lastUid != null && s.user(s.lastUid) != null && !s.lastUid.equals(d.getString("uid"))
                    && follows(s, s.lastUid, d.getString("uid"));
            return StubServer.ok("", StubServer.obj("isFocus", focus ? "1" : "0", "count", list.size(), "list", list));
        });
        s.routes.put("demand/addComment", p -> {
            JSONObject me = s.need(s.lastUid);
            JSONObject d = demand(demands, StubServer.req(p, "demand_id"));
            String content = StubServer.req(p, "content");
            if ("1".equals(d.getString("isSolve"))) {
                throw new StubServer.Fail(1313, "该求助已解决");
            }
            String id = String.valueOf(maxId(comments) + 1);
            comments.add(StubServer.obj("id", id, "demand_id", d.getString("id"), "uid", me.getString("uid"),
                    "content", content, "reply_id", p.getOrDefault("reply_id", "0"),
                    "time", String.valueOf(System.currentTimeMillis() / 1000)));
            int n = 0;
            for (int i = 0; i < comments.size(); i++) {
                if (d.getString("id").equals(comments.getJSONObject(i).getString("demand_id"))) {
                    n++;
                }
            }
            d.put("respondNum", String.valueOf(n));
            return StubServer.ok("评论成功", StubServer.obj("id", id));
        });
        s.routes.put("demand/close", p -> {
            JSONObject d = mine(s, demand(demands, StubServer.req(p, "id")));
            d.put("isSolve", "1");
            return StubServer.ok("求助已解决", StubServer.obj("id", d.getString("id"), "isSolve", "1"));
        });
        s.routes.put("demand/delete", p -> {
            JSONArray gone = new JSONArray();
            for (String id : StubServer.req(p, "demandIds").split(",")) {
                gone.add(mine(s, demand(demands, id.trim())));
            }
            demands.removeAll(gone);
            return StubServer.ok("删除成功", StubServer.obj("count", gone.size()));
        });
        s.routes.put("report/demandReport", p -> {
            String uid = s.need(s.lastUid).getString("uid");
            return report(reports, uid, "demand", demand(demands, StubServer.req(p, "demandId")).getString("id"));
        });
        s.routes.put("demand/addClient", p -> {
            String uid = s.need(s.lastUid).getString("uid");
            String client = s.need(p.get("client")).getString("uid");
            if (uid.equals(client)) {
                throw new StubServer.Fail(1314, "不能添加自己");
            }
            for (int i = 0; i < clients.size(); i++) {
                JSONObject c = clients.getJSONObject(i);
                if (uid.equals(c.getString("uid")) && client.equals(c.getString("client"))) {
                    throw new StubServer.Fail(1315, "已是您的客户");
                }
            }
            clients.add(StubServer.obj("uid", uid, "client", client));
            return StubServer.ok("已加入客户", null);
        });
    }

    /** Whether uid follows fuid, read from follow/my-follow (the follows stay with ConsultantRoutes). */
    private static boolean follows(StubServer s, String uid, String fuid) throws StubServer.Fail {
        Map<String, String> q = new HashMap<>();
        q.put("uid", uid);
        q.put("pageSize", "100000");
        JSONArray list = s.routes.get("follow/my-follow").handle(q).getJSONObject("data").getJSONArray("list");
        return row(list, "fuid", fuid) != null;
    }

    private static JSONObject comment(StubServer s, JSONObject c, String gradeKey) {
        JSONObject u = s.user(c.getString("uid"));
        return StubServer.obj("id", c.getString("id"), "uid", c.getString("uid"),
                "username", u == null ? "" : u.getString("username"), "content", c.getString("content"),
                gradeKey, u == null ? "0" : u.getString("isV"), "time", c.getString("time"));
    }

    private static JSONObject report(JSONArray reports, String uid, String kind, String id) throws StubServer.Fail {
        for (int i = 0; i < reports.size(); i++) {
            JSONObject r = reports.getJSONObject(i);
            if (uid.equals(r.getString("uid")) && kind.equals(r.getString("kind")) && id.equals(r.getString("id"))) {
                throw new StubServer.Fail(1316, "您已经举报过了");
            }
        }
        reports.add(StubServer.obj("uid", uid, "kind", kind, "id", id));
        return StubServer.ok("举报成功", null);
    }

    private static JSONObject demand(JSONArray demands, String id) throws StubServer.Fail {
        JSONObject d = row(demands, "id", id);
        if (d == null) {
            throw new StubServer.Fail(1310, "求助不存在");
        }
        return d;
    }

    /** The request if it is the caller's (the last sign-in), else refused. */
    private static JSONObject mine(StubServer s, JSONObject d) throws StubServer.Fail {
        if (!d.getString("uid").equals(s.lastUid)) {
            throw new StubServer.Fail(1317, "只能操作自己的求助");
        }
        return d;
    }

    private static JSONObject row(JSONArray rows, String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (value != null && value.equals(r.getString(key))) {
                return r;
            }
        }
        return null;
    }

    static int maxId(JSONArray rows) {
        int max = 0;
        for (int i = 0; i < rows.size(); i++) {
            max = Math.max(max, rows.getJSONObject(i).getIntValue("id"));
        }
        return max;
    }
}
