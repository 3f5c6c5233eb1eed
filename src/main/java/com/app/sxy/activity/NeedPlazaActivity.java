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
 * 需求广场：求助列表（demand/list），点一条打开它的详情（NeedDetailActivity）
 */
public class NeedPlazaActivity extends ServerListActivity implements AdapterView.OnItemClickListener {
    /** 传给 NeedDetailActivity 的字段 */
    private static final String[] EXTRAS = {"id", "uid", "username", "content", "topicType", "respondNum", "pic",
            "isSolve", "price", "addTime"};

    public NeedPlazaActivity() {
        super(R.string.home_need_plaza, HttpUrl.FIND_NEED_PLAZA);
    }

    @Override
    protected void params(Map<String, String> map) {
        map.put("page", "1");
    }

    @Override
    protected Map<String, String> row(JSONObject o) throws JSONException {
        Map<String, String> row = new HashMap<String, String>();
        for (String key : EXTRAS) {
            row.put(key, o.optString(key));
        }
        row.put("title", o.getString("content"));
        row.put("sub", o.getString("username") + " · " + o.getString("respondNum") + "人回应");
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NeedDetailActivity.class);
        for (String key : EXTRAS) {
            intent.putExtra(key, rows.get(position).get(key));
        }
        startActivity(intent);
    }
}
