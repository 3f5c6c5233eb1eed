/*
 * Fills the hooks of the base list screen: the constructor passes the title and endpoint, params
 * adds the request fields, row maps each JSON item, and onItemClick reads that map back from rows
 * to open the post.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.NewHomePageActivity;
import com.app.sxy.activity.ServerListActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 评论了我：别人对我的心情和文章的评论（topic/myReplyedList），新的在前；
 * 点一条心情的评论打开那个话题类型的帖子（NewHomePageActivity，subType），点文章的评论打开文章
 */
public class CommentActivity extends ServerListActivity implements AdapterView.OnItemClickListener {

    public CommentActivity() {
        super(R.string.m1_comment, HttpUrl.PINEAL_HUDONG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_empty)).setText(R.string.m1_comment_empty);
    }

    @Override
    protected void params(Map<String, String> map) {
        map.put("uid", Account.getInstance().getUid());
        // Only the first page of up to 50 items is requested; nothing here asks for later pages.
        map.put("page", "1");
        map.put("pageSize", "50");
    }

    @Override
    protected Map<String, String> row(JSONObject o) {
        Map<String, String> row = new HashMap<String, String>();
        // optString turns missing keys into empty strings, so a row never holds null.
        row.put("title", getString(R.string.m1_comment_row, o.optString("username"), o.optString("content")));
        row.put("sub", getString(R.string.m1_comment_on, o.optString("topicContent")));
        row.put("topic_id", o.optString("topic_id"));
        // topicContent is kept twice: once formatted for display under "sub", once raw under
        // "topic" for opening the post.
        row.put("topic", o.optString("topicContent"));
        row.put("subType", o.optString("subType"));
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes rows directly, so list positions and rows must stay in step.
        Map<String, String> row = rows.get(position);
        openPost(row.get("topic_id"), row.get("topic"), row.get("subType"), NewHomePageActivity.class);
    }
}
