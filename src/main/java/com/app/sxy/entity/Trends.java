/*
 * One activity entry from a user's profile page, filled by parse. Each of id, type, content and
 * time is copied only when its key exists and otherwise stays null, so a missing key never throws.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页上的一条动态
 */
public class Trends {
    private String id;
    private String type;
    private String content;
    private String time;

    public Trends() {
    }

    public void parse(JSONObject jso) throws JSONException {
        if (jso.has("id")) {
            id = jso.getString("id");
        }
        if (jso.has("type")) {
            type = jso.getString("type");
        }
        if (jso.has("content")) {
            content = jso.getString("content");
        }
        if (jso.has("time")) {
            time = jso.getString("time");
        }
    }
}
