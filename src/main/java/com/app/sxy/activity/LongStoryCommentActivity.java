/*
 * Shows an article's comments and lets the user post one. The list is fetched as the first page of
 * at most 20 comments and is rebuilt from scratch on each fetch. A successful post clears the
 * input, hides the keyboard and fetches again so the new comment appears. Failures show the server
 * message only when it has text.
 */
package com.app.sxy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.CommentEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章的评论：列出 topic_id 的评论，可发表一条新评论
 */
public class LongStoryCommentActivity extends BaseActivity {
    /**
     * Article id from extra "topic_id", sent with both the list request and the post request.
     */
    private String mTopic_id;
    /**
     * Each item is one line in the form "name：content".
     */
    private ArrayAdapter<String> adapter;
    /**
     * Visible only when the latest fetch returned no comments.
     */
    private TextView noComment;
    private EditText edComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_story_comment);
        mTopic_id = getIntent().getStringExtra("topic_id");
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        noComment = (TextView) findViewById(R.id.noComment);
        edComment = (EditText) findViewById(R.id.ed_comment);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not trimmed. TextUtils.isEmpty rejects only an empty string, so text made of
                // spaces is still posted.
                String content = edComment.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论", false);
                } else {
                    addComment(content);
                }
            }
        });
        getCommentList();
    }

    private void getCommentList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("topic_id", mTopic_id);
        map.put("uid", Account.getInstance().getUid());
        // Only page 1 with pageSize 20 is ever requested, so at most the first 20 comments are
        // shown.
        map.put("page", "1");
        map.put("pageSize", "20");
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.sample-app.example/topic/commentList", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                JSONArray list = response.getJSONObject("data").getJSONArray("list");
                // Clearing first makes the fetch after posting replace the list rather than append
                // duplicates.
                adapter.clear();
                for (int i = 0; i < list.length(); i++) {
                    CommentEntity entity = new CommentEntity();
                    entity.parse(list.getJSONObject(i));
                    adapter.add(entity.getUserInfo().getName() + "：" + entity.getContent());
                }
                noComment.setVisibility(list.length() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                // An empty message shows no toast.
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg, false);
                }
            }
        });
    }

    private void addComment(String content) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        map.put("topic_id", mTopic_id);
        map.put("content", content);
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.sample-app.example/topic/addComment", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                // The input is cleared only after success, so a failed post keeps the text for
                // another try.
                edComment.setText("");
                hideKeyBoard();
                // Fetches again so the posted comment appears in the list.
                getCommentList();
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg, false);
                }
            }
        });
    }
}
