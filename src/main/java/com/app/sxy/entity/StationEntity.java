/*
 * Parses one home-page radio program from a JSON object and exposes its fields read-only, so parse
 * must run before any getter returns data. Being Serializable, it can be written with Java
 * serialization, which also requires Entity.Pic to be serializable for that write to succeed.
 */
package com.app.sxy.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页电台：节目标题、主播与嘉宾、背景图、播放次数
 */
public class StationEntity implements Serializable {

    private String id;
    private String title;
    private String backPic;
    private String username;
    private String subUsername;
    private String subPic;
    private String playNum;
    private Entity.Pic userPic;

    public void parse(JSONObject jso) throws JSONException {
        // id is mandatory. getString throws JSONException when the key is missing, which aborts
        // parse with the later fields unset. The other text fields fall back to an empty string
        // through optString.
        id = jso.getString("id");
        title = jso.optString("title");
        backPic = jso.optString("backPic");
        username = jso.optString("username");
        subUsername = jso.optString("subUsername");
        subPic = jso.optString("subPic");
        playNum = jso.optString("playNum");
        // userPic is non-null after parse even when the JSON has no userPic key, so callers of
        // getUserPic need no null check.
        userPic = new Entity.Pic();
        if (jso.has("userPic")) {
            userPic.parse(jso.getJSONObject("userPic"));
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBackPic() {
        return backPic;
    }

    public String getUsername() {
        return username;
    }

    public String getSubUsername() {
        return subUsername;
    }

    public String getSubPic() {
        return subPic;
    }

    public String getPlayNum() {
        return playNum;
    }

    public Entity.Pic getUserPic() {
        return userPic;
    }
}
