/*
 * Stand-in for the app's HTTP API server, paths of the interaction lists (CommentActivity, FocusDynamicActivity) and
 * of my assets (MyPropertyActivity). Rows: the articles and mood posts of the seed key "articles" (moods: id, uid,
 * type = the topic type, content, addTime; comments: topic_id, uid, content, addTime), the follows of ConsultantRoutes
 * (read through follow/my-follow) and the users.
 *
 * topic/myReplyedList   uid, page (from 1), pageSize -> data {count, list:[{id, uid, username, content, addTime,
 *                       topic_id, topicContent, subType (the mood's topic type; "" for an article)}]}: the comments
 *                       others made on uid's articles and mood posts, newest first
 * topic/focusTrends     uid, page (from 1), pageSize -> data {count, list:[{uid, username, isV, id, time, type ("1"
 *                       mood, "2" article), action, mood:{id, uid, username, content, subType, commentNum, viewNum}}]}:
 *                       what the users uid follows have posted, newest first (articles, which have no time, last)
 * property/myPropertyV16 uid -> data {money, goldNum [, recommend: {url, money} of the recommendation privilege (seed
 *                       "config".recommend), for a member (type "1")]}
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class InteractionRoutes {

    static void register(StubServer s, JSONObject seed) {
        final JSONObject rows = seed.getJSONObject("articles");
        final JSONArray articles = rows.getJSONArray("list");
        final JSONArray moods = rows.getJSONArray("moods");
        final JSONArray comments = rows.getJSONArray("comments");

        s.routes.put("topic/myReplyedList", p -> {
            String uid = s.need(p.get("uid")).getString("uid");
            List<JSONObject> all = new ArrayList<>();
            for (int i = comments.size() - 1; i >= 0; i--) {
                JSONObject c = comments.getJSONObject(i);
                JSONObject mood = HomeRoutes.row(moods, "id", c.getString("topic_id"));
                JSONObject topic = mood != null ? mood : HomeRoutes.row(articles, "id", c.getString("topic_id"));
                JSONObject author = s.user(c.getString("uid"));
                if (topic == null || author == null || !uid.equals(topic.getString("uid")) || uid.equals(c.getString("uid"))) {
                    continue;
                }
                all.add(StubServer.obj("id", c.getString("id"), "uid", author.getString("uid"),
                        "username", author.getString("username"), "content", c.getString("content"),
                        "addTime", c.getString("addTime"), "topic_id", topic.getString("id"),
                        "topicContent", mood != null ? mood.getString("content") : topic.getString("title"),
                        "subType", mood != null ? mood.getString("type") : ""));
            }
            return StubServer.ok("", StubServer.obj("count", all.size(), "list", page(all, p)));
        });

        s.routes.put("topic/focusTrends", p -> {
            String uid = s.need(p.get("uid")).getString("uid");
            Set<String> followed = new HashSet<>();
            Map<String, String> q = new HashMap<>();
            q.put("uid", uid);
            q.put("pageSize", String.valueOf(Integer.MAX_VALUE));
            JSONObject follows = s.routes.get("follow/my-follow").handle(q);
            for (Object f : follows.getJSONObject("data").getJSONArray("list")) {
                followed.add(((JSONObject) f).getString("fuid"));
            }
            List<JSONObject> all = new ArrayList<>();
            SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (int i = moods.size() - 1; i >= 0; i--) {
                JSONObject m = moods.getJSONObject(i);
                if (followed.contains(m.getString("uid"))) {
                    all.add(trend(s, comments, m, "1", "发布了心情", m.getString("content"), m.getString("type"),
                            minute.format(new Date(Long.parseLong(m.getString("addTime")) * 1000))));
                }
            }
            for (int i = articles.size() - 1; i >= 0; i--) {
                JSONObject a = articles.getJSONObject(i);
                if (followed.contains(a.getString("uid"))) {
                    all.add(trend(s, comments, a, "2", "发表了文章", a.getString("title"), "", ""));
                }
            }
            return StubServer.ok("", StubServer.obj("count", all.size(), "list", page(all, p)));
        });

        s.routes.put("property/myPropertyV16", p -> {
            JSONObject u = s.need(p.get("uid"));
            JSONObject data = StubServer.obj("money", u.getString("money") == null ? "0" : u.getString("money"),
                    "goldNum", u.getString("goldNum") == null ? "0" : u.getString("goldNum"));
            if ("1".equals(u.getString("type"))) {
                data.put("recommend", StubServer.copy(seed.getJSONObject("config").getJSONObject("recommend")));
            }
            return StubServer.ok("", data);
        });
    }

    private static JSONObject trend(StubServer s, JSONArray comments, JSONObject post, String type, String action,
                                    String content, String subType, String time) throws StubServer.Fail {
        JSONObject author = s.need(post.getString("uid"));
        int commentNum = HomeRoutes.count(comments, "topic_id", post.getString("id"));
        return StubServer.obj("uid", author.getString("uid"), "username", author.getString("username"),
                "isV", author.getString("isV"), "id", post.getString("id"), "time", time, "type", type, "action", action,
                "mood", StubServer.obj("id", post.getString("id"), "uid", author.getString("uid"),
                        "username", author.getString("username"), "content", content, "subType", subType,
                        "commentNum", String.valueOf(commentNum), "viewNum", String.valueOf(post.getIntValue("viewNum"))));
    }

    /** Rows of page "page" (from 1) of size "pageSize" (default 20). */
    static JSONArray page(List<?> all, Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int size = Integer.parseInt(p.getOrDefault("pageSize", "20"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        return list;
    }
}
