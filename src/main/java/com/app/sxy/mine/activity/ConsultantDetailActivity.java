/*
 * Confirms the name and contact for an application, then posts it. onCreate fills bundle from the
 * extras or, when neither phone nor email is present, from the account; the screen and submit read
 * that same bundle, so phone wins over email when both exist. An empty name is stopped with a
 * toast; otherwise submit posts uid, name, mobile or email, code and huiyuan, and finishes with
 * RESULT_OK on success.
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
import com.app.sxy.http.HttpUrl;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员申请信息：确认名字和已验证的手机（或邮箱）后提交申请，成功时返回 RESULT_OK。
 * extras（Bundle）：name、phone 或 email、code、huiyuan；没有 phone 和 email 时用账号的名字和手机
 */
public class ConsultantDetailActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name;
    /**
     * Single source of contact data for both display and upload, filled once in onCreate.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultant_detail);
        // Missing extras become an empty Bundle, so the lookups below return null instead of
        // throwing.
        bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if (bundle.getString("phone") == null && bundle.getString("email") == null) {
            // opened from the mine tab with no extras: the account's own name and mobile
            bundle.putString("name", Account.getInstance().getUsername());
            bundle.putString("phone", Account.getInstance().getMobile());
        }
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setText(bundle.getString("name"));
        TextView tv_contact = (TextView) findViewById(R.id.tv_contact);
        // Checks phone first, like submit, so the contact shown is the one sent.
        if (bundle.getString("phone") != null) {
            tv_contact.setText(getString(R.string.cs_detail_phone, bundle.getString("phone")));
        } else {
            tv_contact.setText(getString(R.string.cs_detail_email, bundle.getString("email")));
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // Only empty text is rejected; a name of spaces passes.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    showToast(getString(R.string.cs_detail_name_empty), false);
                    return;
                }
                submit();
                break;
        }
    }

    private void submit() {
        // The dialog stays up until one of the callbacks below closes it.
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        map.put("name", et_name.getText().toString());
        if (bundle.getString("phone") != null) {
            map.put("mobile", bundle.getString("phone"));
        } else {
            map.put("email", bundle.getString("email"));
        }
        // In the account fallback no code was put into the bundle, so this value is null.
        map.put("code", bundle.getString("code"));
        // A missing huiyuan is sent as an empty string.
        map.put("huiyuan", bundle.getString("huiyuan") == null ? "" : bundle.getString("huiyuan"));
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync(HttpUrl.APPLY_LISTENER_ACTION, params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                cancelLoadingDialog();
                showToast(getString(R.string.cs_detail_done), false);
                // The caller sees RESULT_OK only here; back or a failed post leaves the default
                // RESULT_CANCELED.
                setResult(RESULT_OK);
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
