/*
 * Lists the members under the current user's station through ServerListActivity, posting the uid
 * and opening a member's zone page on tap. onData is overridden to rename the header from
 * data.title before the base class turns data.list into rows showing username and uid.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.mine.activity.NewZoneActivitySxy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 站长下属：我的站点下的成员（zhibo/stationMembers），点一位打开他的主页
 */
public class StationDownActivity extends ServerListActivity implements AdapterView.OnItemClickListener {

    public StationDownActivity() {
        super(R.string.m2_station_down, "http://www.app-service.example/zhibo/stationMembers");
    }

    @Override
    protected void params(Map<String, String> map) {
        map.put("uid", Account.getInstance().getUid());
    }

    @Override
    protected void onData(JSONObject data) throws JSONException {
        // tvTitle is assigned in the base onCreate before load() runs, so it is ready here. A
        // missing data.title throws before any rows are added.
        tvTitle.setText(getString(R.string.m2_station_down_title, data.getString("title")));
        super.onData(data);
    }

    @Override
    protected Map<String, String> row(JSONObject o) throws JSONException {
        Map<String, String> row = new HashMap<String, String>();
        row.put("uid", o.getString("uid"));
        row.put("title", o.getString("username"));
        // The second text line shows the member's uid, because row() puts it under "sub".
        row.put("sub", o.getString("uid"));
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NewZoneActivitySxy.class);
        intent.putExtra("uid", rows.get(position).get("uid"));
        startActivity(intent);
    }
}
