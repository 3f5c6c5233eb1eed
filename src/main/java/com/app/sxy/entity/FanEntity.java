/*
 * Holds one row of the fan or visitor list parsed from JSON, with two optional pictures (ficon and
 * userPic) stored as Entity.Pic objects. isFocus is the only field that can be changed after
 * parsing, through its setter.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝（或访客）列表的一行
 */
public class FanEntity {
    private String uid;
    private String username;
    private Entity.Pic ficon;
    private Entity.Pic userPic;
    private String time;
    /** "1" 表示我已关注他 */
    private String isFocus;

    public FanEntity() {
    }

    /**
     * Each key is copied only when present, so a missing key leaves its field null on a new
     * instance. parse never resets fields, so a reused instance keeps any values the new row
     * lacks.
     */
    public void parse(JSONObject jso) throws JSONException {
        if (jso.has("uid")) {
            uid = jso.getString("uid");
        }
        if (jso.has("username")) {
            username = jso.getString("username");
        }
        if (jso.has("ficon")) {
            ficon = new Entity.Pic(jso.getJSONObject("ficon"));
        }
        if (jso.has("userPic")) {
            userPic = new Entity.Pic(jso.getJSONObject("userPic"));
        }
        if (jso.has("time")) {
            time = jso.getString("time");
        }
        if (jso.has("isFocus")) {
            isFocus = jso.getString("isFocus");
        }
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public Entity.Pic getFicon() {
        return ficon;
    }

    public Entity.Pic getUserPic() {
        return userPic;
    }

    public String getTime() {
        return time;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }
}
