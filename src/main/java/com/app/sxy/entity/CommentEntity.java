/*
 * Holds one comment parsed from a JSON object. parse copies the comment's own fields, then builds
 * a nested UserInfo for the commenter from the optional "userInfo" object, and that user's picture
 * becomes an Entity.Pic. The comment, UserInfo and Pic are all Serializable, so the commenter and
 * the picture travel with the comment when it is serialized.
 */
package com.app.sxy.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题/文章的一条评论，userInfo 为评论人
 */
public class CommentEntity implements Serializable {

    private String id;
    private String uid;
    private String topic_id;
    private String praiseNum;
    private String addTime;
    private String content;
    private UserInfo userInfo;

    public CommentEntity() {
    }

    /**
     * Fills the fields in place from one comment object. "id", "uid" and "content" are read with
     * getString, so a missing one throws JSONException; fields assigned before it keep their new
     * values and the rest stay unchanged. The other keys fall back to "", except praiseNum, which
     * falls back to "0".
     */
    public void parse(JSONObject jso) throws JSONException {
        id = jso.getString("id");
        uid = jso.getString("uid");
        topic_id = jso.optString("topic_id");
        praiseNum = jso.optString("praiseNum", "0");
        addTime = jso.optString("addTime");
        content = jso.getString("content");
        // userInfo is replaced with a fresh object even when the key is absent. After a successful
        // parse getUserInfo is therefore non-null, though its name, uid and pic may still be null.
        userInfo = new UserInfo();
        if (jso.has("userInfo")) {
            JSONObject user = jso.getJSONObject("userInfo");
            userInfo.setUid(user.optString("uid"));
            userInfo.setName(user.optString("name"));
            if (user.has("pic")) {
                userInfo.setPic(new Entity.Pic(user.getJSONObject("pic")));
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfo implements Serializable {
        private String name;
        private String uid;
        private Entity.Pic pic;

        public UserInfo() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public Entity.Pic getPic() {
            return pic;
        }

        public void setPic(Entity.Pic pic) {
            this.pic = pic;
        }
    }
}
