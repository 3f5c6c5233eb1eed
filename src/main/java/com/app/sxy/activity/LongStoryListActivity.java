/*
 * Lists recommended long articles from the server's first page and opens the tapped one in
 * LongStoryActivity with its title, id and counters.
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
 * 长文推荐列表（topic/longList），点击打开长文 LongStoryActivity
 */
public class LongStoryListActivity extends ServerListActivity implements AdapterView.OnItemClickListener {
    public LongStoryListActivity() {
        super(R.string.home_long_story_list, HttpUrl.LONG_LIST);
    }

    @Override
    protected void params(Map<String, String> map) {
        // Only page "1" is requested.
        map.put("page", "1");
    }

    @Override
    protected Map<String, String> row(JSONObject o) throws JSONException {
        // getString throws when any of the five keys is missing. For example, author "abc",
        // viewNum "12" and commentNum "3" give the subtitle "abc · 12阅读 · 3评论".
        Map<String, String> row = new HashMap<String, String>();
        row.put("id", o.getString("id"));
        row.put("title", o.getString("title"));
        row.put("commentNum", o.getString("commentNum"));
        row.put("viewNum", o.getString("viewNum"));
        row.put("sub", o.getString("author") + " · " + o.getString("viewNum") + "阅读 · "
                + o.getString("commentNum") + "评论");
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> row = rows.get(position);
        Intent intent = new Intent(this, LongStoryActivity.class);
        intent.putExtra("title", row.get("title"));
        // The id goes under extra key topic_Id, along with the counts that row stored.
        intent.putExtra("topic_Id", row.get("id"));
        intent.putExtra("commentNum", row.get("commentNum"));
        intent.putExtra("viewNum", row.get("viewNum"));
        startActivity(intent);
    }
}
