/*
 * Describes one followed user parsed from a JSON row. parse copies "fuid", "fusername" and the
 * "ficon" picture, each only when its key is present, and the getters expose them read-only.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注列表的一行：被关注的用户
 */
public class ConcernEntity {
    private String fuid;
    private String fusername;
    private Entity.Pic ficon;

    public ConcernEntity() {
    }

    /**
     * A missing key leaves its field as it was, which is null on a new instance.
     */
    public void parse(JSONObject jso) throws JSONException {
        if (jso.has("fuid")) {
            fuid = jso.getString("fuid");
        }
        if (jso.has("fusername")) {
            fusername = jso.getString("fusername");
        }
        if (jso.has("ficon")) {
            ficon = new Entity.Pic(jso.getJSONObject("ficon"));
        }
    }

    public String getFuid() {
        return fuid;
    }

    public String getFusername() {
        return fusername;
    }

    public Entity.Pic getFicon() {
        return ficon;
    }
}
