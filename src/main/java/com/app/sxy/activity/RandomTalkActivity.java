/*
 * Asks the server for a random chat partner in the current topic and opens ChatActivity with the
 * returned uid. Tapping the match button disables it and shows a matching hint while one POST is
 * in flight. Both the success and the failure callback re-enable the button and reset the hint, so
 * the screen returns to idle either way. The topic comes from the shared
 * AppApplication.listenerType and the requester from Account's uid.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速匹配（发起语聊）：请服务器在当前话题里随机找一位在线的倾诉师，直接进入和他的聊天
 */
public class RandomTalkActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_hint;
    private View btn_match;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_talk);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        btn_match = findViewById(R.id.btn_match);
        btn_match.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_match:
                match();
                break;
        }
    }

    private void match() {
        // Stays disabled until a callback arrives, so repeated taps cannot send several concurrent
        // match requests.
        btn_match.setEnabled(false);
        tv_hint.setText(R.string.cs_random_matching);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        map.put("topicType", String.valueOf(AppApplication.listenerType));
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync(HttpUrl.RANDOM_CHAT_FIND, params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                // The button and hint are reset before parsing, so a malformed response still
                // leaves the screen usable and only the chat launch is skipped.
                btn_match.setEnabled(true);
                tv_hint.setText(R.string.cs_random_hint);
                try {
                    // Expects data.uid. If data or uid is missing, the JSONException is only
                    // printed and no chat opens.
                    String uid = response.getJSONObject("data").getString("uid");
                    Intent intent = new Intent(RandomTalkActivity.this, ChatActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                btn_match.setEnabled(true);
                tv_hint.setText(R.string.cs_random_none);
                showToast(msg, false);
            }
        });
    }
}
