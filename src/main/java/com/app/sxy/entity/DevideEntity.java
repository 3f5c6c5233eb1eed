/*
 * Holds one commission record parsed from JSON. From the optional "pic" object it keeps only the
 * normal-size URL, read through Entity.Pic, not the whole picture.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分成记录：一级为下线用户（username, pic），二级为下线的下线人数 count；
 * 分成收入 incomeMoney，对应消费总额 totalMoney，时间 createTime
 */
public class DevideEntity {
    private String count;
    private String username;
    private String picNormal;
    private String incomeMoney;
    private String totalMoney;
    private String createTime;

    /**
     * "incomeMoney" and "totalMoney" are required and throw JSONException when missing. count,
     * username and createTime become "" when absent.
     */
    public void parse(JSONObject jso) throws JSONException {
        count = jso.optString("count");
        username = jso.optString("username");
        if (jso.has("pic")) {
            // Without a "pic" key picNormal stays null, and it is also null when "pic" has no
            // "normal" entry.
            picNormal = new Entity.Pic(jso.getJSONObject("pic")).getNormal();
        }
        incomeMoney = jso.getString("incomeMoney");
        totalMoney = jso.getString("totalMoney");
        createTime = jso.optString("createTime");
    }

    public String getCount() {
        return count;
    }

    public String getUsername() {
        return username;
    }

    public String getPicNormal() {
        return picNormal;
    }

    public String getIncomeMoney() {
        return incomeMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getCreateTime() {
        return createTime;
    }
}
