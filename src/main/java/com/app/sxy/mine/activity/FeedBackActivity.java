/*
 * Sends the typed feedback text with the current user's uid to the server. Success thanks the user
 * and closes the screen. Failure shows the server message and leaves the text in place for another
 * try.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈：把写下的内容提交到服务器
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    /**
     * Each tap posts a new request; no loading dialog is shown and the button stays enabled while
     * a request runs.
     */
    private void commit() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        // The content is sent exactly as typed, without trimming.
        map.put("content", et_feedback.getText().toString());
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.app-service.example/feedback/add", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                // The raw response is only logged; nothing in it is used.
                MyLog.e(response.toString());
                showToast("提交成功，感谢您的反馈", false);
                finish();
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast(msg, false);
            }
        });
    }
}
