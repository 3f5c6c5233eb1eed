/*
 * Publishes a text post under a topic type. The publish button checks for content and posts uid,
 * type and content. The screen closes after success and stays open after failure, showing the
 * server message when there is one.
 */
package com.app.sxy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布心情：内容发到话题类型 type 下
 */
public class AddTopicActivity extends BaseActivity {
    private String type;
    private EditText edContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_topic);
        // Null when the caller passes no "type" extra; it is then sent as null.
        type = getIntent().getStringExtra("type");
        edContent = (EditText) findViewById(R.id.ed_content);
        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edContent.getText().toString();
                // isEmpty does not trim, so whitespace-only content is accepted and posted.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容", false);
                } else {
                    publish(content);
                }
            }
        });
    }

    private void publish(String content) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        map.put("type", type);
        map.put("content", content);
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.sample-app.example/topic/addTopic", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                showToast("发布成功", false);
                finish();
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                // A null or empty message shows no toast, and the screen stays as it is.
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg, false);
                }
            }
        });
    }
}
