package com.app.sxy.activity;

import com.app.sxy.R;
import com.app.sxy.http.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 需求广场：求助列表（demand/list）
 */
public class NeedPlazaActivity extends ServerListActivity {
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
        row.put("title", o.getString("content"));
        row.put("sub", o.getString("username") + " · " + o.getString("respondNum") + "人回应");
        return row;
    }
}
