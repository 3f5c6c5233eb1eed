/*
 * Holds one bill entry parsed from JSON and exposes it through getters only.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单记录：标题 title，状态 statusText，金额 money，日期 date，图标 thumb
 */
public class ExpandEntity {
    private String title;
    private String statusText;
    private String moneyText;
    private String date;
    private String thumb;

    /**
     * "title" and "money" are required and throw JSONException when missing; the money value is
     * stored as moneyText. thumb defaults to null instead of "", so a missing icon can be detected
     * with a null check, while statusText and date become "".
     */
    public void parse(JSONObject jso) throws JSONException {
        title = jso.getString("title");
        statusText = jso.optString("statusText");
        moneyText = jso.getString("money");
        date = jso.optString("date");
        thumb = jso.optString("thumb", null);
    }

    public String getTitle() {
        return title;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getMoneyText() {
        return moneyText;
    }

    public String getDate() {
        return date;
    }

    public String getThumb() {
        return thumb;
    }
}
