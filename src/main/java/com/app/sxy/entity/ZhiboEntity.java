/*
 * A live stream from the focus carousel, reduced to its id. parse leaves id null when the key is
 * missing and logs JSON errors instead of throwing them.
 */
package com.app.sxy.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 焦点图里的直播
 */
public class ZhiboEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

    public void parse(JSONObject jso) {
        try {
            if (jso.has("id")) {
                id = jso.getString("id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
