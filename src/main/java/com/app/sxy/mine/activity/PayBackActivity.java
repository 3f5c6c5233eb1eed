/*
 * Collects a refund reason for the order in extra "orderId" and posts it with the user's uid; the
 * toolbar title comes from extra "title". A blank or whitespace-only reason is refused before any
 * request is sent. Success confirms and closes the screen. Failure shows the server message and
 * keeps the typed reason.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请退款：填写原因后提交（extra orderId, title）
 */
public class PayBackActivity extends BaseActivity {
    private EditText et_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_back);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        et_reason = (EditText) findViewById(R.id.et_reason);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a reason of only spaces counts as empty.
                String reason = et_reason.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    showToast("请填写退款原因", false);
                    return;
                }
                // The trimmed text is what gets sent.
                commit(reason);
            }
        });
    }

    /**
     * Each accepted tap starts its own request.
     */
    private void commit(String reason) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        // Read from the intent at send time; the activity keeps no order state of its own.
        map.put("orderId", getIntent().getStringExtra("orderId"));
        map.put("reason", reason);
        HttpClient.postAsync("http://api.example/new-order/apply-refund", HttpClient.getRequestParams(map),
                new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        showToast("申请已提交", false);
                        finish();
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        showToast(msg, false);
                    }
                });
    }
}
