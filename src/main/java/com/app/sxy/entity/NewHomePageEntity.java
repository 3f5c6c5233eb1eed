/*
 * Parses the home-page data object into one holder. parse first clears every section, then reads
 * each optional key into its own field: FocusEntity, HomeTrendEntity and StationEntity handle
 * three sections, and the nested Entrence, Huodong, Icon, Article and User types handle the rest.
 * Every exception is caught and printed inside parse, so it does not throw. A failure stops the
 * remaining sections, which keep the null they were reset to. The getters return the internal
 * lists, not copies.
 */
package com.app.sxy.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页接口（home-page/get-page-v15）的 data：焦点图、动态、底部入口、搜索提示、活动广告、帮助图标、
 * 文章、话题、电台、活跃用户。每次 parse 都整体替换各部分，缺少的键使该部分为空。
 */
public class NewHomePageEntity {
    private FocusEntity focusEntity;
    private List<HomeTrendEntity> homeTrendEntities;
    /**
     * Starts as an empty list, and parse replaces it with a new list. getEntrences therefore never
     * returns null, unlike the other list getters, which return null when their key was absent.
     */
    private List<Entrence> entrences = new ArrayList<Entrence>();
    private String question;
    private Huodong huodong;
    private Icon icon;
    private String isBound;
    private Article articleEntity;
    private List<Article> topicEntities;
    private List<StationEntity> station;
    private List<User> user;

    public NewHomePageEntity() {
    }

    public void parse(JSONObject jso) {
        // These resets happen before the try block so that a failure partway through cannot mix
        // sections from an earlier response with new ones. For example, if "trends" fails,
        // huodong, icon and the later sections stay null instead of keeping their old values.
        homeTrendEntities = null;
        entrences = new ArrayList<Entrence>();
        question = null;
        isBound = null;
        huodong = null;
        icon = null;
        articleEntity = null;
        topicEntities = null;
        station = null;
        user = null;
        try {
            // Placed before the first statement that can throw, so focusEntity is also cleared on
            // every call.
            focusEntity = null;
            if (jso.has("focus")) {
                focusEntity = new FocusEntity();
                focusEntity.parse(jso.getJSONObject("focus"));
            }
            homeTrendEntities = null;
            if (jso.has("trends")) {
                homeTrendEntities = new ArrayList<HomeTrendEntity>();
                JSONArray jsa = jso.getJSONArray("trends");
                for (int i = 0; i < jsa.length(); i++) {
                    HomeTrendEntity trend = new HomeTrendEntity();
                    // Each trend goes through HomeTrendEntity.prase. An exception from any element
                    // ends the whole parse, and the trends added so far stay in the list.
                    trend.prase(jsa.getJSONObject(i));
                    homeTrendEntities.add(trend);
                }
            }
            entrences = new ArrayList<Entrence>();
            if (jso.has("entrance")) {
                JSONArray jsa = jso.getJSONArray("entrance");
                for (int i = 0; i < jsa.length(); i++) {
                    JSONObject o = jsa.getJSONObject(i);
                    Entrence entrence = new Entrence();
                    // Missing keys become "", so an element without "type" or "pic" still yields
                    // an Entrence.
                    entrence.setType(o.optString("type"));
                    // Assigned directly because Entrence has no setter for picUrl; the outer class
                    // can reach a nested class's private fields.
                    entrence.picUrl = o.optString("pic");
                    entrences.add(entrence);
                }
            }
            // The null fallback lets a caller tell an absent question or isBound apart from an
            // empty string.
            question = jso.optString("question", null);
            isBound = jso.optString("isBound", null);
            huodong = null;
            if (jso.has("huodong")) {
                JSONObject o = jso.getJSONObject("huodong");
                huodong = new Huodong();
                huodong.setId(o.optString("id"));
                huodong.setPic(o.optString("pic"));
                huodong.setUrl(o.optString("url"));
            }
            icon = null;
            if (jso.has("icon")) {
                JSONObject o = jso.getJSONObject("icon");
                icon = new Icon();
                icon.address = o.optString("address");
                icon.isOpen = o.optString("isOpen");
            }
            articleEntity = null;
            if (jso.has("article")) {
                // "article" is a single object, while "topic" is an array of the same Article
                // shape.
                articleEntity = new Article(jso.getJSONObject("article"));
            }
            topicEntities = null;
            if (jso.has("topic")) {
                topicEntities = new ArrayList<Article>();
                JSONArray jsa = jso.getJSONArray("topic");
                for (int i = 0; i < jsa.length(); i++) {
                    topicEntities.add(new Article(jsa.getJSONObject(i)));
                }
            }
            station = null;
            if (jso.has("station")) {
                station = new ArrayList<StationEntity>();
                JSONArray jsa = jso.getJSONArray("station");
                for (int i = 0; i < jsa.length(); i++) {
                    StationEntity entity = new StationEntity();
                    entity.parse(jsa.getJSONObject(i));
                    station.add(entity);
                }
            }
            user = null;
            if (jso.has("user")) {
                user = new ArrayList<User>();
                JSONArray jsa = jso.getJSONArray("user");
                for (int i = 0; i < jsa.length(); i++) {
                    JSONObject o = jsa.getJSONObject(i);
                    // User fields are assigned directly. pic is created before the key is checked,
                    // so every user has a non-null Pic whose URLs are null when "pic" is absent.
                    User u = new User();
                    u.uid = o.optString("uid");
                    u.name = o.optString("name");
                    u.pic = new Entity.Pic();
                    if (o.has("pic")) {
                        u.pic.parse(o.getJSONObject("pic"));
                    }
                    user.add(u);
                }
            }
        } catch (Exception e) {
            // The catch takes Exception, not just JSONException, so it also covers a null jso,
            // which raises NullPointerException at jso.has. In every case the error is only
            // printed.
            e.printStackTrace();
        }
    }

    public FocusEntity getFocusEntity() {
        return focusEntity;
    }

    public List<HomeTrendEntity> getHomeTrendEntities() {
        return homeTrendEntities;
    }

    public List<Entrence> getEntrences() {
        return entrences;
    }

    public String getQuestion() {
        return question;
    }

    public Huodong getHuodong() {
        return huodong;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getIsBound() {
        return isBound;
    }

    public Article getArticleEntity() {
        return articleEntity;
    }

    public List<Article> getTopicEntities() {
        return topicEntities;
    }

    public List<StationEntity> getStation() {
        return station;
    }

    public List<User> getUser() {
        return user;
    }

    /** 底部入口：类型决定点击后打开的界面，picUrl 为图标 */
    public static class Entrence {
        private String type;
        private String picUrl;

        public Entrence() {
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPicUrl() {
            return picUrl;
        }

        @Override
        public String toString() {
            // Joins type and picUrl with a colon; for example, type "2" and pic "a.png" give
            // "2:a.png".
            return type + ":" + picUrl;
        }
    }

    /** 活动广告 */
    public static class Huodong {
        private String id;
        private String pic;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /** 帮助图标：isOpen 为 "1" 时显示，点击打开 address */
    public static class Icon {
        private String address;
        private String isOpen;

        public String getAddress() {
            return address;
        }

        public String getIsOpen() {
            return isOpen;
        }
    }

    /** 首页的文章或话题 */
    public static class Article {
        private String id;
        private String title;
        private String pic;
        private String commentNum;
        private String viewNum;

        /**
         * Package-private, so only code in this package, such as parse, can create articles. Every
         * field defaults to "" when its key is absent.
         */
        Article(JSONObject o) {
            id = o.optString("id");
            title = o.optString("title");
            pic = o.optString("pic");
            commentNum = o.optString("commentNum");
            viewNum = o.optString("viewNum");
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getViewNum() {
            return viewNum;
        }
    }

    /** 活跃用户 */
    public static class User {
        private String uid;
        private String name;
        private Entity.Pic pic;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public Entity.Pic getPic() {
            return pic;
        }
    }
}
