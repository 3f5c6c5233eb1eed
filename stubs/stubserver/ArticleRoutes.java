/*
 * Stand-in for the app's HTTP API server, paths of the articles (LongStoryActivity, LongStoryCommentActivity) and the
 * mood posts (AddTopicActivity); rows under the seed key "articles" (list, praises, comments, shares, moods):
 *
 * topic/viewArticleById         topic_id -> counts one view; data {id, title, uid, praiseNum, commentNum, viewNum}
 *                               (counted from the rows); an unknown article is refused
 * topic/praise                  uid, topic_id -> one like a user and article; data {praiseNum}; a second is refused
 * userZone/countShare           uid, toId, type ("7" article, "8" topic) -> recorded; data {shareNum} of that toId/type
 * topic/commentList             topic_id, uid, page (from 1), pageSize -> data {count, list:[{id, uid, topic_id,
 *                               praiseNum, addTime, content, userInfo:{uid, name, pic}}]}, newest first
 * topic/addComment              uid, topic_id, content [, reply_id, toUid] -> data {id} (a new id, never one given
 *                               before); an empty content is refused
 * topic/addTopic                uid, type, content -> a mood post of that topic type; data {id}
 * topic/shareOrder              uid, content, title ("money,time,serviceMinutes,username" of an order) -> an order post
 *                               (a mood of type "0" whose showOrder is the title); data {id}
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ArticleRoutes {

    static void register(StubServer s, JSONObject seed) {
        JSONObject rows = seed.getJSONObject("articles");
        final JSONArray articles = rows.getJSONArray("list");
        final JSONArray praises = rows.getJSONArray("praises");
        final JSONArray comments = rows.getJSONArray("comments");
        final JSONArray shares = rows.getJSONArray("shares");
        final JSONArray moods = rows.getJSONArray("moods");
        final int[] lastCommentId = {TopicRoutes.maxId(comments)}; // a deleted comment's id is never given again

        s.routes.put("topic/viewArticleById", p -> {
            JSONObject a = article(articles, p.get("topic_id"));
            a.put("viewNum", a.getIntValue("viewNum") + 1);
            String id = a.getString("id");
            return StubServer.ok("", StubServer.obj("id", id, "title", a.getString("title"), "uid", a.getString("uid"),
                    "praiseNum", String.valueOf(count(praises, "topic_id", id, null, null)),
                    "commentNum", String.valueOf(count(comments, "topic_id", id, null, null)),
                    "viewNum", a.getString("viewNum")));
        });
        s.routes.put("topic/praise", p -> {
            JSONObject u = s.need(p.get("uid"));
            String id = article(articles, p.get("topic_id")).getString("id");
            if (count(praises, "topic_id", id, "uid", u.getString("uid")) > 0) {
                throw new StubServer.Fail(1102, "您已经赞过了");
            }
            praises.add(StubServer.obj("topic_id", id, "uid", u.getString("uid")));
            return StubServer.ok("点赞成功", StubServer.obj("praiseNum", count(praises, "topic_id", id, null, null)));
        });
        s.routes.put("userZone/countShare", p -> {
            String toId = StubServer.req(p, "toId");
            String type = StubServer.req(p, "type");
            shares.add(StubServer.obj("uid", p.get("uid"), "toId", toId, "type", type));
            return StubServer.ok("", StubServer.obj("shareNum", count(shares, "toId", toId, "type", type)));
        });
        s.routes.put("topic/commentList", p -> {
            String id = StubServer.req(p, "topic_id");
            JSONArray all = new JSONArray();
            for (int i = comments.size() - 1; i >= 0; i--) {
                JSONObject c = comments.getJSONObject(i);
                if (id.equals(c.getString("topic_id"))) {
                    JSONObject row = StubServer.copy(c);
                    JSONObject u = s.user(c.getString("uid"));
                    row.put("userInfo", StubServer.obj("uid", c.getString("uid"),
                            "name", u == null ? "" : u.getString("username"), "pic", u == null ? null : s.pic(u)));
                    all.add(row);
                }
            }
            return StubServer.ok("", StubServer.obj("count", all.size(), "list", InteractionRoutes.page(all, p)));
        });
        s.routes.put("topic/addComment", p -> {
            JSONObject u = s.need(p.get("uid"));
            String id = StubServer.req(p, "topic_id");
            String content = StubServer.req(p, "content");
            String commentId = String.valueOf(++lastCommentId[0]);
            comments.add(StubServer.obj("id", commentId, "uid", u.getString("uid"), "topic_id", id, "praiseNum", "0",
                    "addTime", String.valueOf(System.currentTimeMillis() / 1000), "content", content,
                    "reply_id", p.get("reply_id"), "toUid", p.get("toUid")));
            return StubServer.ok("评论成功", StubServer.obj("id", commentId));
        });
        s.routes.put("topic/addTopic", p -> {
            JSONObject u = s.need(p.get("uid"));
            String content = StubServer.req(p, "content");
            String id = String.valueOf(moods.size() + 1);
            moods.add(StubServer.obj("id", id, "uid", u.getString("uid"), "type", p.get("type"), "content", content,
                    "addTime", String.valueOf(System.currentTimeMillis() / 1000)));
            return StubServer.ok("发布成功", StubServer.obj("id", id));
        });
        s.routes.put("topic/shareOrder", p -> {
            JSONObject u = s.need(p.get("uid"));
            String title = StubServer.req(p, "title");
            if (title.split(",").length != 4) {
                throw new StubServer.Fail(1102, "订单信息不完整");
            }
            String id = String.valueOf(moods.size() + 1);
            moods.add(StubServer.obj("id", id, "uid", u.getString("uid"), "type", "0", "content",
                    StubServer.req(p, "content"), "showOrder", title,
                    "addTime", String.valueOf(System.currentTimeMillis() / 1000)));
            return StubServer.ok("发布成功", StubServer.obj("id", id));
        });
    }

    private static JSONObject article(JSONArray articles, String id) throws StubServer.Fail {
        for (int i = 0; i < articles.size(); i++) {
            JSONObject a = articles.getJSONObject(i);
            if (a.getString("id").equals(id)) {
                return a;
            }
        }
        throw new StubServer.Fail(1101, "文章不存在");
    }

    /** Rows whose k1 is v1 (and k2 is v2 when k2 is given). */
    private static int count(JSONArray rows, String k1, String v1, String k2, String v2) {
        int n = 0;
        for (int i = 0; i < rows.size(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (v1.equals(r.getString(k1)) && (k2 == null || v2.equals(r.getString(k2)))) {
                n++;
            }
        }
        return n;
    }
}
