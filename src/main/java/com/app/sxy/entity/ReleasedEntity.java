/*
 * Holds one post row parsed from JSON. It keeps separate fields for the post's author (ownUid,
 * ownUserName, userType) and for the user who liked it (userName, thumb_icon). All values, counts
 * included, stay the strings the server sends, and the class offers only getters, so parse is the
 * only way to fill an instance.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条帖子（“赞了你”列表的一行）：帖子 id、内容、图标、作者（ownUid、ownUserName、userType），点赞的人（userName、
 * thumb_icon）和时间，评论、点赞、浏览数
 */
public class ReleasedEntity {
    private String id;
    private String content;
    private String icon;
    private String userType;
    private String ownUserName;
    private String ownUid;
    private String time;
    private String userName;
    private String thumb_icon;
    private String commentNum;
    private String praiseNum;
    private String viewNum;

    public ReleasedEntity() {
    }

    /**
     * Every key is optional and is copied only when present. A missing key leaves its field null
     * on a new instance, and reparsing an instance keeps any old values the new row lacks. Numeric
     * values such as commentNum are read with getString, which returns their text form, so callers
     * convert them themselves.
     */
    public void parse(JSONObject jso) throws JSONException {
        if (jso.has("id")) {
            id = jso.getString("id");
        }
        if (jso.has("content")) {
            content = jso.getString("content");
        }
        if (jso.has("icon")) {
            icon = jso.getString("icon");
        }
        if (jso.has("userType")) {
            userType = jso.getString("userType");
        }
        if (jso.has("ownUserName")) {
            ownUserName = jso.getString("ownUserName");
        }
        if (jso.has("ownUid")) {
            ownUid = jso.getString("ownUid");
        }
        if (jso.has("time")) {
            time = jso.getString("time");
        }
        if (jso.has("userName")) {
            userName = jso.getString("userName");
        }
        if (jso.has("thumb_icon")) {
            thumb_icon = jso.getString("thumb_icon");
        }
        if (jso.has("commentNum")) {
            commentNum = jso.getString("commentNum");
        }
        if (jso.has("praiseNum")) {
            praiseNum = jso.getString("praiseNum");
        }
        if (jso.has("viewNum")) {
            viewNum = jso.getString("viewNum");
        }
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getUserType() {
        return userType;
    }

    public String getOwnUserName() {
        return ownUserName;
    }

    public String getOwnUid() {
        return ownUid;
    }

    public String getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public String getThumb_icon() {
        return thumb_icon;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getViewNum() {
        return viewNum;
    }
}
