/*
 * Holds one top-up record (cost, gold amount and time) as strings read from a JSONObject. parse
 * copies only the keys present, and it prints any JSONException instead of throwing it.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GuoBiTopUpRecordEntity {

    private String cost;
    private String goldNum;
    private String time;

    public String getCost() {
        return cost;
    }

    public String getGoldNum() {
        return goldNum;
    }

    public String getTime() {
        return time;
    }

    public void parse(JSONObject jso){

        try {
            if(jso.has("cost")){
                cost=jso.getString("cost");
            }
            if(jso.has("goldNum")){
                goldNum=jso.getString("goldNum");
            }
            if(jso.has("time")){
                time=jso.getString("time");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
