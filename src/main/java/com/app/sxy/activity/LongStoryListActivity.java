package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 长文推荐列表（topic/longList），点击打开长文 LongStoryActivity
 */
public class LongStoryListActivity extends BaseActivity implements View.OnClickListener {
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.home_long_story_list);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "sub"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> row = rows.get(position);
                Intent intent = new Intent(LongStoryListActivity.this, LongStoryActivity.class);
                intent.putExtra("title", row.get("title"));
                intent.putExtra("topic_Id", row.get("id"));
                intent.putExtra("commentNum", row.get("commentNum"));
                intent.putExtra("viewNum", row.get("viewNum"));
                startActivity(intent);
            }
        });
        load();
    }

    private void load() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "1");
        HttpClient.postAsync(HttpUrl.LONG_LIST, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    JSONArray list = response.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.getJSONObject(i);
                        Map<String, String> row = new HashMap<String, String>();
                        row.put("id", o.getString("id"));
                        row.put("title", o.getString("title"));
                        row.put("commentNum", o.getString("commentNum"));
                        row.put("viewNum", o.getString("viewNum"));
                        row.put("sub", o.getString("author") + " · " + o.getString("viewNum") + "阅读 · "
                                + o.getString("commentNum") + "评论");
                        rows.add(row);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast(msg, false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
