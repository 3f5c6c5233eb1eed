/*
 * Lists radio stations from the server and opens the tapped station's programme list in
 * PlayRecordListActivity.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.sxy.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 电台列表（zhibo/stationList），点击打开该电台的节目列表 PlayRecordListActivity
 */
public class Pgae_Station_Activity extends ServerListActivity implements AdapterView.OnItemClickListener {
    public Pgae_Station_Activity() {
        super(R.string.home_station, "http://www.app-service.example/zhibo/stationList");
    }

    @Override
    protected Map<String, String> row(JSONObject o) throws JSONException {
        // id is kept for the tap. For example, username "abc" and playNum "5" give the subtitle
        // "abc · 5次收听".
        Map<String, String> row = new HashMap<String, String>();
        row.put("id", o.getString("id"));
        row.put("title", o.getString("title"));
        row.put("sub", o.getString("username") + " · " + o.getString("playNum") + "次收听");
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PlayRecordListActivity.class);
        // Only "id" is passed, without isCategory, so the programme list treats it as a station
        // id.
        intent.putExtra("id", rows.get(position).get("id"));
        startActivity(intent);
    }
}
