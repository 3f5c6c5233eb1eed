/*
 * Stand-in for the app's HTTP API server, paths of the home tab (NewHomePageFragment) and the screens it opens; rows
 * under the seed key "home" (question, icon, focus, trends, entrance, activities, stations, records,
 * demands), with the articles and mood posts of the seed key "articles" and the users:
 *
 * home-page/get-page-v15        (no params) -> data {focus:{subType, ids, icon, title, website, commentNum, praiseNum,
 *                               viewNum, subData} (one column per banner row; an article's title and counts come from
 *                               its article row), trends:[{uid, username, userPic, titleArr, toUid, charge}],
 *                               entrance:[{type, pic}], question, isBound ("1" when the signed-in user, i.e. the last
 *                               sign-in, has a mobile bound), icon:{address, isOpen},
 *                               huodong:{id, pic, url} (the first activity marked ad), article:{id, title, commentNum,
 *                               viewNum} (the most viewed article), station:[{id, title, backPic, username, userPic,
 *                               playNum}], user:[{uid, name, pic}] (the consultants), userExtend:[{isV, uid, username}]
 *                               (the certified users)}
 * topic/longList                page (from 1), pageSize -> data {list:[{id, title, author, commentNum, viewNum}]},
 *                               most viewed first
 * topic/homeTopicList           type ("0" all), sort ("new" | "hot"), page (from 1), pageSize -> data {list:[{id,
 *                               title, uid, username, commentNum, viewNum, showOrderTitle ("" unless an order post)}]}
 *                               of the mood posts, newest or most commented first
 * demand/list                   page (from 1), pageSize -> data {list:[{id, uid, username, content, topicType,
 *                               respondNum, pic, isSolve, price, addTime}]}, newest first
 * checkIn/huodongList           (no params) -> data {list:[{id, title, desc, url, pic}]}
 * zhibo/stationList             (no params) -> data {list:[{id, title, username, playNum}]}
 * zhibo/getAudio                id [, isCategory "1": id is a record's id] -> data {title (the station's), list:[{id,
 *                               uid, topic, username, audio, userPic}]}; an unknown station or record is refused
 * search/searchSyn              keyword -> data {list:[{uid, username, isV, introduce}]}: the users whose name,
 *                               introduction, tags or topics hold the keyword (not the system user 10000); an empty keyword is refused
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HomeRoutes {

    static void register(StubServer s, JSONObject seed) {
        final JSONObject home = seed.getJSONObject("home");
        final JSONObject articles = seed.getJSONObject("articles");
        final JSONArray activities = home.getJSONArray("activities");
        final JSONArray stations = home.getJSONArray("stations");
        final JSONArray records = home.getJSONArray("records");
        final JSONArray demands = home.getJSONArray("demands");

        s.routes.put("home-page/get-page-v15", p -> {
            JSONObject data = StubServer.obj("focus", focus(home.getJSONArray("focus"), articles),
                    "trends", trends(s, home.getJSONArray("trends")),
                    "entrance", home.getJSONArray("entrance"),
                    "question", home.getString("question"), "isBound", isBound(s),
                    "icon", home.getJSONObject("icon"));
            for (int i = 0; i < activities.size(); i++) {
                JSONObject a = activities.getJSONObject(i);
                if ("1".equals(a.getString("ad"))) {
                    data.put("huodong", StubServer.obj("id", a.getString("id"), "pic", a.getString("pic"),
                            "url", a.getString("url")));
                    break;
                }
            }
            List<JSONObject> byViews = sorted(articles.getJSONArray("list"), "viewNum");
            if (!byViews.isEmpty()) {
                data.put("article", articleRow(byViews.get(0), articles));
            }
            JSONArray station = new JSONArray();
            for (int i = 0; i < stations.size(); i++) {
                JSONObject row = stationRow(s, stations.getJSONObject(i), records);
                JSONObject host = s.user(stations.getJSONObject(i).getString("uid"));
                row.put("backPic", stations.getJSONObject(i).getString("backPic"));
                row.put("userPic", s.pic(host));
                station.add(row);
            }
            data.put("station", station);
            JSONArray user = new JSONArray();
            JSONArray userExtend = new JSONArray();
            for (JSONObject u : s.users) {
                if ("1".equals(u.getString("type"))) {
                    user.add(StubServer.obj("uid", u.getString("uid"), "name", u.getString("username"), "pic", s.pic(u)));
                }
                if (!"0".equals(u.getString("isV"))) {
                    userExtend.add(StubServer.obj("isV", u.getString("isV"), "uid", u.getString("uid"),
                            "username", u.getString("username")));
                }
            }
            data.put("user", user);
            data.put("userExtend", userExtend);
            return StubServer.ok("", data);
        });
        s.routes.put("topic/longList", p -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : sorted(articles.getJSONArray("list"), "viewNum")) {
                JSONObject row = articleRow(a, articles);
                JSONObject author = s.user(a.getString("uid"));
                row.put("author", author == null ? "" : author.getString("username"));
                list.add(row);
            }
            return StubServer.ok("", StubServer.obj("list", page(list, p.get("page"), p.get("pageSize"))));
        });
        s.routes.put("topic/homeTopicList", p -> {
            String type = p.getOrDefault("type", "0");
            JSONArray moods = articles.getJSONArray("moods");
            JSONArray comments = articles.getJSONArray("comments");
            List<JSONObject> rows = new ArrayList<>();
            for (int i = moods.size() - 1; i >= 0; i--) {
                JSONObject m = moods.getJSONObject(i);
                if ("0".equals(type) || type.equals(m.getString("type"))) {
                    JSONObject author = s.user(m.getString("uid"));
                    rows.add(StubServer.obj("id", m.getString("id"), "title", m.getString("content"),
                            "username", author == null ? "" : author.getString("username"),
                            "commentNum", String.valueOf(count(comments, "topic_id", m.getString("id"))),
                            "viewNum", m.getString("viewNum") == null ? "0" : m.getString("viewNum"),
                            "uid", m.getString("uid"), "showOrderTitle", m.getString("showOrder") == null ? "" : m.getString("showOrder")));
                }
            }
            if ("hot".equals(p.get("sort"))) {
                rows.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("commentNum")).reversed());
            }
            return StubServer.ok("", StubServer.obj("list", page(new JSONArray(new ArrayList<Object>(rows)),
                    p.get("page"), p.get("pageSize"))));
        });
        s.routes.put("demand/list", p -> {
            JSONArray list = new JSONArray();
            for (int i = demands.size() - 1; i >= 0; i--) {
                list.add(demandRow(s, demands.getJSONObject(i)));
            }
            return StubServer.ok("", StubServer.obj("list", page(list, p.get("page"), p.get("pageSize"))));
        });
        s.routes.put("checkIn/huodongList", p -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < activities.size(); i++) {
                JSONObject a = activities.getJSONObject(i);
                list.add(StubServer.obj("id", a.getString("id"), "title", a.getString("title"), "desc", a.getString("desc"),
                        "url", a.getString("url"), "pic", a.getString("pic")));
            }
            return StubServer.ok("", StubServer.obj("list", list));
        });
        s.routes.put("zhibo/stationList", p -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < stations.size(); i++) {
                list.add(stationRow(s, stations.getJSONObject(i), records));
            }
            return StubServer.ok("", StubServer.obj("list", list));
        });
        s.routes.put("zhibo/getAudio", p -> {
            String id = StubServer.req(p, "id");
            if ("1".equals(p.get("isCategory"))) {
                JSONObject record = row(records, "id", id);
                if (record == null) {
                    throw new StubServer.Fail(1201, "节目不存在");
                }
                id = record.getString("stationId");
            }
            JSONObject station = row(stations, "id", id);
            if (station == null) {
                throw new StubServer.Fail(1202, "电台不存在");
            }
            JSONArray list = new JSONArray();
            for (int i = 0; i < records.size(); i++) {
                JSONObject r = records.getJSONObject(i);
                if (id.equals(r.getString("stationId"))) {
                    JSONObject host = s.need(station.getString("uid"));
                    list.add(StubServer.obj("id", r.getString("id"), "uid", host.getString("uid"), "topic", r.getString("topic"),
                            "username", host.getString("username"), "audio", r.getString("audio"), "userPic", s.pic(host)));
                }
            }
            return StubServer.ok("", StubServer.obj("title", station.getString("title"), "list", list));
        });
        s.routes.put("search/searchSyn", p -> {
            String keyword = StubServer.req(p, "keyword");
            JSONArray list = new JSONArray();
            for (JSONObject u : s.users) {
                JSONObject ext = u.getJSONObject("extends");
                String text = u.getString("username") + " " + u.getString("introduce") + " "
                        + ext.getString("tag") + " " + ext.getString("topic");
                if (text.contains(keyword) && !"10000".equals(u.getString("uid"))) {
                    list.add(StubServer.obj("uid", u.getString("uid"), "username", u.getString("username"),
                            "isV", u.getString("isV"), "introduce", u.getString("introduce")));
                }
            }
            return StubServer.ok("", StubServer.obj("list", list));
        });
    }

    /** One column per banner row, in the arrays FocusEntity reads. */
    private static JSONObject focus(JSONArray rows, JSONObject articles) {
        JSONArray subType = new JSONArray(), ids = new JSONArray(), icon = new JSONArray(), title = new JSONArray(),
                website = new JSONArray(), commentNum = new JSONArray(), praiseNum = new JSONArray(),
                viewNum = new JSONArray(), subData = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject f = rows.getJSONObject(i);
            JSONObject a = "1".equals(f.getString("subType")) ? row(articles.getJSONArray("list"), "id", f.getString("id")) : null;
            JSONObject counts = a == null ? null : articleRow(a, articles);
            subType.add(f.getString("subType"));
            ids.add(f.getString("id") == null ? "" : f.getString("id"));
            icon.add(f.getString("icon"));
            title.add(a == null ? f.getString("title") : a.getString("title"));
            website.add(f.getString("website") == null ? "" : f.getString("website"));
            commentNum.add(counts == null ? "0" : counts.getString("commentNum"));
            praiseNum.add(counts == null ? "0" : String.valueOf(count(articles.getJSONArray("praises"), "topic_id", a.getString("id"))));
            viewNum.add(counts == null ? "0" : counts.getString("viewNum"));
            subData.add("6".equals(f.getString("subType")) ? StubServer.obj("id", f.getString("id")) : "");
        }
        return StubServer.obj("subType", subType, "ids", ids, "icon", icon, "title", title, "website", website,
                "commentNum", commentNum, "praiseNum", praiseNum, "viewNum", viewNum, "subData", subData);
    }

    private static JSONArray trends(StubServer s, JSONArray rows) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject t = StubServer.copy(rows.getJSONObject(i));
            JSONObject u = s.user(t.getString("uid"));
            t.put("username", u.getString("username"));
            t.put("userPic", s.pic(u));
            list.add(t);
        }
        return list;
    }

    private static JSONObject articleRow(JSONObject a, JSONObject articles) {
        String id = a.getString("id");
        return StubServer.obj("id", id, "title", a.getString("title"),
                "commentNum", String.valueOf(count(articles.getJSONArray("comments"), "topic_id", id)),
                "viewNum", String.valueOf(a.getIntValue("viewNum")));
    }

    private static JSONObject stationRow(StubServer s, JSONObject station, JSONArray records) {
        int plays = 0;
        for (int i = 0; i < records.size(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (station.getString("id").equals(r.getString("stationId"))) {
                plays += r.getIntValue("playNum");
            }
        }
        JSONObject host = s.user(station.getString("uid"));
        return StubServer.obj("id", station.getString("id"), "title", station.getString("title"),
                "username", host == null ? "" : host.getString("username"), "playNum", String.valueOf(plays));
    }

    private static List<JSONObject> sorted(JSONArray rows, String key) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            list.add(rows.getJSONObject(i));
        }
        list.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue(key)).reversed());
        return list;
    }

    /** A help request as its lists show it: the row with the asker's username and small picture. */
    static JSONObject demandRow(StubServer s, JSONObject demand) {
        JSONObject d = StubServer.copy(demand);
        JSONObject u = s.user(d.getString("uid"));
        d.put("username", u == null ? "" : u.getString("username"));
        d.put("pic", u == null ? "" : s.pic(u).getString("small"));
        return d;
    }

    static JSONObject row(JSONArray rows, String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The rows whose key is value. */
    static int count(List<?> rows, String key, String value) {
        int n = 0;
        for (Object r : rows) {
            if (value.equals(((JSONObject) r).getString(key))) {
                n++;
            }
        }
        return n;
    }

    private static JSONArray page(JSONArray all, String page, String pageSize) {
        int size = pageSize == null || pageSize.isEmpty() ? 20 : Integer.parseInt(pageSize);
        int from = ((page == null || page.isEmpty() ? 1 : Integer.parseInt(page)) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private static String isBound(StubServer s) {
        JSONObject u = s.user(s.lastUid);
        return u != null && !u.getString("mobile").isEmpty() ? "1" : "0";
    }
}
