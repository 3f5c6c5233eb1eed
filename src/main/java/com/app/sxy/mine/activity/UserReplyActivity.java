/*
 * Lists the reviews a user has received, with the uid taken from the intent. It gives
 * ServerListActivity the layout, the adapter, the request fields and a per-item row builder. It
 * also puts the total count from the response into its header.
 */
package com.app.sxy.mine.activity;

import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.ServerListActivity;
import com.app.sxy.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户点评：extra "uid" 这位用户收到的评价
 */
public class UserReplyActivity extends ServerListActivity {
    public UserReplyActivity() {
        super(R.string.cs_reply_title, HttpUrl.GET_USER_REPLY);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_user_reply;
    }

    @Override
    protected SimpleAdapter newAdapter() {
        // The key array and the view-id array pair by position: name to tv_name, score to
        // tv_score, content to tv_content. row() fills the same keys.
        return new SimpleAdapter(this, rows, R.layout.item_user_reply, new String[]{"name", "score", "content"},
                new int[]{R.id.tv_name, R.id.tv_score, R.id.tv_content});
    }

    @Override
    protected void params(Map<String, String> map) {
        map.put("uid", getIntent().getStringExtra("uid"));
        // Only the first page, of up to 50 reviews, is requested here.
        map.put("page", "1");
        map.put("pageSize", "50");
    }

    @Override
    protected void load() {
        showLoadingDialog();
        super.load();
    }

    /**
     * Sets the count text before passing the data on; getString throws if count is missing, and in
     * that case super.onData is never reached.
     */
    @Override
    protected void onData(JSONObject data) throws JSONException {
        ((TextView) findViewById(R.id.tv_count)).setText(getString(R.string.cs_reply_count, data.getString("count")));
        super.onData(data);
    }

    @Override
    protected Map<String, String> row(JSONObject o) {
        Map<String, String> row = new HashMap<String, String>();
        row.put("name", o.optString("username"));
        row.put("score", getString(R.string.cs_reply_score, o.optString("score")));
        row.put("content", o.optString("content"));
        return row;
    }
}
