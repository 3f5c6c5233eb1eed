/*
 * Stores one coupon read from JSON by parse. Every field stays a string as the server sends it,
 * and the class offers only getters, so parse is the only way to fill an instance.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券（代金券）：金额 money 元，消费满 limitMoney 元可用；isEnable "0" 已使用或已过期
 */
public class CouponEntity {
    private String id;
    private String money;
    private String limitMoney;
    private String name;
    private String describe;
    private String tips;
    private String remainTime;
    private String endTime;
    private String isEnable;

    /**
     * "id" and "money" are required and throw JSONException when missing. limitMoney defaults to
     * "0", so a coupon with no threshold still parses as a number. The other keys become "" when
     * absent.
     */
    public void parse(JSONObject jso) throws JSONException {
        id = jso.getString("id");
        money = jso.getString("money");
        limitMoney = jso.optString("limitMoney", "0");
        name = jso.optString("name");
        describe = jso.optString("describe");
        tips = jso.optString("tips");
        remainTime = jso.optString("remainTime");
        endTime = jso.optString("endTime");
        isEnable = jso.optString("isEnable");
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getLimitMoney() {
        return limitMoney;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getTips() {
        return tips;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsEnable() {
        return isEnable;
    }
}
