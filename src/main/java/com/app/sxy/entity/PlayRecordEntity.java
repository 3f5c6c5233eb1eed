/*
 * Holds one radio episode parsed from JSON and exposes the host's picture as an Entity.Pic read
 * from the "userPic" key.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电台的一期节目：主播（uid、username、userIcon）、标题（topic）和音频地址
 */
public class PlayRecordEntity {
    private String id;
    private String uid;
    private String topic;
    private String username;
    private String audio;
    private Entity.Pic userIcon;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getTopic() {
        return topic;
    }

    public String getUsername() {
        return username;
    }

    public String getAudio() {
        return audio;
    }

    public Entity.Pic getUserIcon() {
        return userIcon;
    }

    /**
     * "id", "uid", "topic" and "username" are required and throw JSONException when missing; audio
     * becomes "" when absent. Every call that gets past them creates a new Pic for userIcon, so
     * userIcon is non-null even without "userPic", with its URLs left null.
     */
    public void parse(JSONObject jso) throws JSONException {
        id = jso.getString("id");
        uid = jso.getString("uid");
        topic = jso.getString("topic");
        username = jso.getString("username");
        audio = jso.optString("audio");
        userIcon = new Entity.Pic();
        if (jso.has("userPic")) {
            userIcon.parse(jso.getJSONObject("userPic"));
        }
    }
}
