/*
 * Fills a server-backed list with activity entries and opens the tapped entry's page in
 * HuodongWebActivity.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.sxy.R;
import com.app.sxy.http.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动列表（checkIn/huodongList），点击打开活动网页 HuodongWebActivity
 */
public class HuodongActivity extends ServerListActivity implements AdapterView.OnItemClickListener {
    public HuodongActivity() {
        super(R.string.home_huodong, HttpUrl.HUODONG_LIST);
    }

    @Override
    protected Map<String, String> row(JSONObject o) throws JSONException {
        Map<String, String> row = new HashMap<String, String>();
        row.put("id", o.getString("id"));
        row.put("title", o.getString("title"));
        row.put("url", o.getString("url"));
        row.put("sub", o.getString("desc"));
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row at the tapped position. Title and url drive the web page, and id is passed
        // along with them.
        Map<String, String> row = rows.get(position);
        Intent intent = new Intent(this, HuodongWebActivity.class);
        intent.putExtra("title", row.get("title"));
        intent.putExtra("url", row.get("url"));
        intent.putExtra("id", row.get("id"));
        startActivity(intent);
    }
}
