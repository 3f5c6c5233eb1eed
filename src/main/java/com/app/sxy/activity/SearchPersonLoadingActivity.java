/*
 * A ServerListActivity that posts the keyword from the "response" extra to the person-search
 * address and lists each matching user by name and introduction. The base class drives the flow:
 * it calls title() and params() while setting up, feeds each data.list entry through row(), and
 * routes taps here because this class implements OnItemClickListener. A tap opens that user's zone
 * page by uid.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.app.sxy.mine.activity.NewZoneActivitySxy;
import com.app.sxy.R;
import com.app.sxy.http.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果：按 extra "response"（关键词）搜索用户（search/searchSyn），标题取 "title"（为空时为“搜索结果”）；点击打开其空间
 */
public class SearchPersonLoadingActivity extends ServerListActivity implements AdapterView.OnItemClickListener {
    public SearchPersonLoadingActivity() {
        super(R.string.home_search_result, HttpUrl.SEARCH_PERSON);
    }

    @Override
    protected CharSequence title() {
        String title = getIntent().getStringExtra("title");
        // Falls back to the string resource passed to the super constructor when the "title" extra
        // is absent or empty.
        return TextUtils.isEmpty(title) ? super.title() : title;
    }

    @Override
    protected void params(Map<String, String> map) {
        map.put("keyword", getIntent().getStringExtra("response"));
    }

    @Override
    protected Map<String, String> row(JSONObject o) throws JSONException {
        Map<String, String> row = new HashMap<String, String>();
        // uid, username and introduce are all required. One missing field raises JSONException,
        // which the base class reports as a data-format toast, keeping the rows built before it.
        row.put("uid", o.getString("uid"));
        row.put("title", o.getString("username"));
        row.put("sub", o.getString("introduce"));
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NewZoneActivitySxy.class);
        // position indexes rows directly, which lines up because the adapter is built over that
        // same list.
        intent.putExtra("uid", rows.get(position).get("uid"));
        startActivity(intent);
    }
}
