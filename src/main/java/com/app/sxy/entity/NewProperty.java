/*
 * Holds one wallet ledger line parsed from JSON and exposes it through getters only.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包收支明细：金额 money（收入为正，支出为负），说明 title，日期 date，之后的余额 balance
 */
public class NewProperty {
    private String money;
    private String title;
    private String date;
    private String balance;

    /**
     * "money" is required and throws JSONException when missing; its sign is kept as sent. title,
     * date and balance become "" when absent.
     */
    public void parse(JSONObject jso) throws JSONException {
        money = jso.getString("money");
        title = jso.optString("title");
        date = jso.optString("date");
        balance = jso.optString("balance");
    }

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getBalance() {
        return balance;
    }
}
