/*
 * Merges two server lists into one. load() starts the inherited topic request and, alongside it, a
 * request for help posts whose rows are appended to the shared rows list. onData() rotates rows so
 * the topics come first, whichever reply arrives first. Each help row carries a "need" key, which
 * is how a tap chooses NeedDetailActivity over TopicDetailActivity.
 */
package com.app.sxy.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.sxy.R;
import com.app.sxy.activity.NeedDetailActivity;
import com.app.sxy.activity.ServerListActivity;
import com.app.sxy.activity.TopicDetailActivity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的发布（extra uid）：这位用户发的话题（topic/myList）和求助（demand/my）；点话题打开 TopicDetailActivity
 * （晒单的帖子按订单帖），点求助打开 NeedDetailActivity
 */
public class MyPostActivity extends ServerListActivity implements AdapterView.OnItemClickListener {
    public MyPostActivity() {
        super(R.string.m2_my_post, HttpUrl.MY_RELEASED);
    }

    @Override
    protected void params(Map<String, String> map) {
        // Both requests call this, so topics and help posts are fetched for the same uid.
        map.put("uid", getIntent().getStringExtra("uid"));
    }

    @Override
    protected Map<String, String> row(JSONObject o) throws JSONException {
        Map<String, String> row = new HashMap<String, String>();
        for (String key : new String[]{"id", "uid", "username", "content", "commentNum", "viewNum"}) {
            row.put(key, o.optString(key));
        }
        // Unlike the optString fields above, getString throws when "title" is missing.
        row.put("title", o.getString("title"));
        row.put("showOrderTitle", o.optString("showOrderTitle"));
        row.put("sub", getString(R.string.m2_my_post_topic, o.optString("commentNum")));
        return row;
    }

    /** 话题排在先回来的求助前面 */
    @Override
    protected void onData(JSONObject data) throws JSONException {
        // Any rows already present here are help posts whose reply arrived before the topics.
        int needs = rows.size();
        super.onData(data);
        // Rotating by -needs moves the first needs rows to the end, keeping their order: with 2
        // rows before and 5 after, rows 3–5 come first, then rows 1–2.
        Collections.rotate(rows, -needs);
    }

    /** 话题和求助一起取（话题取不到也列出求助），求助加在列表后面 */
    @Override
    protected void load() {
        super.load();
        Map<String, String> map = new HashMap<String, String>();
        params(map);
        HttpClient.postAsync(HttpUrl.MY_NEED_FIND, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    JSONArray list = response.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.getJSONObject(i);
                        Map<String, String> row = NeedDetailActivity.row(o);
                        // Only help rows get this key, and onItemClick checks that the key is
                        // present, not its value.
                        row.put("need", "1");
                        row.put("title", o.getString("content"));
                        row.put("sub", getString(R.string.m2_my_post_need, o.optString("respondNum")));
                        rows.add(row);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("数据格式错误！", false);
                }
                // Called even after a parse error, so any rows already added are still shown.
                showRows();
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast(msg, false);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> row = rows.get(position);
        Intent intent;
        if (row.containsKey("need")) {
            intent = NeedDetailActivity.intent(this, row);
        } else {
            intent = TopicDetailActivity.intent(this, row, row.get("content")); // 晒单的帖子按订单帖打开（同心情列表）
        }
        startActivity(intent);
    }
}
