package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券：金额 money，名称 name，使用说明 tips，剩余时间 remainTime，到期日 endTime
 */
public class VoucherEntity {
    private String money;
    private String name;
    private String tips;
    private String remainTime;
    private String endTime;

    public void parse(JSONObject jso) throws JSONException {
        money = jso.getString("money");
        name = jso.optString("name");
        tips = jso.optString("tips");
        remainTime = jso.optString("remainTime");
        endTime = jso.optString("endTime");
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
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
}
