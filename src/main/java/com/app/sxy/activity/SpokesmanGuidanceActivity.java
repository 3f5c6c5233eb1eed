/*
 * Explains the spokesman programme and lets a user apply. apply() posts the uid behind a loading
 * dialog. On success it stores the returned isAgent in the shared AppApplication.isAgent, toasts
 * the server message, opens SpokesmanActivity and finishes itself. On failure the dialog is
 * cancelled and the user stays on this page to retry.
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 代言人说明（还不是代言人的用户）：申请成为代言人（agent/applyAgent），成功后进入代言人页
 */
public class SpokesmanGuidanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_action);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.m2_spokesman_guide);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.m2_spokesman_guide_text);
        TextView apply = (TextView) findViewById(R.id.btn_action);
        apply.setText(R.string.m2_spokesman_apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void apply() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        // Shown before posting. Each callback cancels it as its first step, so the dialog closes
        // whether the request succeeds or fails.
        showLoadingDialog();
        HttpClient.postAsync(HttpUrl.SPOKESMAN_APPLY, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                cancelLoadingDialog();
                // The shared flag is updated before navigating so other screens see the new agent
                // state. If data.isAgent is missing, the JSONException stops the method before any
                // toast or navigation.
                AppApplication.isAgent = response.getJSONObject("data").getString("isAgent");
                showToast(response.optString("msg"), false);
                startActivity(new Intent(SpokesmanGuidanceActivity.this, SpokesmanActivity.class));
                // Removes this page from the back stack, so going back from SpokesmanActivity
                // skips the application screen.
                finish();
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                cancelLoadingDialog();
                showToast(msg, false);
            }
        });
    }
}
