/*
 * Holds one service package parsed from JSON, plus a selection flag for the UI that parse never
 * sets.
 */
package com.app.sxy.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询师设置的服务套餐：packType "1"/"2"/"3" 为通话套餐（callTime 分钟），"11"/"12"/"13" 为文字套餐（一周/两周/一月）
 */
public class Combo {
    private String packType;
    private String callTime;
    private String price;
    private boolean isSelected;

    public void parse(JSONObject jso) throws JSONException {
        // packType and price are required and throw JSONException when absent. callTime uses
        // optString and becomes an empty string when absent.
        packType = jso.getString("packType");
        callTime = jso.optString("callTime");
        price = jso.getString("price");
    }

    public String getPackType() {
        return packType;
    }

    public String getCallTime() {
        return callTime;
    }

    public String getPrice() {
        return price;
    }

    /** 是否文字套餐 */
    public boolean isTextPack() {
        return "11".equals(packType) || "12".equals(packType) || "13".equals(packType);
    }

    /** 套餐格子里显示的文字，例如 "30分钟 ￥120"、"一周 ￥20" */
    public String getDescribe() {
        String name;
        if ("11".equals(packType)) {
            name = "一周";
        } else if ("12".equals(packType)) {
            name = "两周";
        } else if ("13".equals(packType)) {
            name = "一月";
        } else {
            // Every pack type other than 11, 12 and 13 takes this branch, so an unknown type with
            // no callTime reads "分钟 ￥" followed by the price.
            name = callTime + "分钟";
        }
        return name + " ￥" + price;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
