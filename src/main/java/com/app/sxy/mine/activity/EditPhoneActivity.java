/*
 * Lets the signed-in user bind a new mobile in two steps that share one post helper: a code
 * request, then a rebinding request that carries the code. The code button is disabled while a
 * request or its 60-second countdown runs. It is enabled again when the countdown ends or when a
 * code request fails. On a successful rebind the local account's mobile is updated before the
 * screen closes. The countdown timer is the one piece of state that outlives a request, and it is
 * cancelled in onDestroy.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号：extra phone 是当前绑定的手机号（没有时显示未绑定）；填新号码、取短信验证码，保存后换绑（user/editMobile）
 */
public class EditPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone, etCode;
    private TextView tvGetCode;
    /**
     * Created only after a code is sent successfully, so it stays null until then.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.m1_phone);
        showPhone(getIntent().getStringExtra("phone"));
        etPhone = (EditText) findViewById(R.id.et_input_phone);
        etCode = (EditText) findViewById(R.id.et_input_code);
        tvGetCode = (TextView) findViewById(R.id.tv_getCode);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so onTick and onFinish never touch the views of a
        // destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void showPhone(String phone) {
        ((TextView) findViewById(R.id.tv_content)).setText(TextUtils.isEmpty(phone) ? getString(R.string.m1_phone_none)
                : getString(R.string.m1_phone_bound, phone));
    }

    @Override
    public void onClick(View v) {
        // Read once for every click, including back, so both request branches send the same
        // trimmed number.
        final String mobile = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                return;
            case R.id.tv_getCode:
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入手机号码！", false);
                    return;
                }
                // Disabled before posting so repeated taps cannot send a second code request while
                // the first is still in flight.
                tvGetCode.setEnabled(false);
                post(HttpUrl.GET_CODE_NEW, mobile, null);
                return;
            case R.id.btn_next:
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    showToast("请输入手机号码和验证码", false);
                    return;
                }
                showLoadingDialog();
                // Passing a non-null code is what makes post() treat this request as a rebind.
                post(HttpUrl.EDIT_MOBILE, mobile, etCode.getText().toString().trim());
                return;
        }
    }

    /** 没有验证码时是取验证码，有时是换绑 */
    private void post(String url, final String mobile, final String verifyCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        map.put("mobile", mobile);
        // A null code means the request is for a verification code, so verifyCode is left out of
        // the parameters.
        if (verifyCode != null) {
            map.put("verifyCode", verifyCode);
        }
        HttpClient.postAsync(url, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                cancelLoadingDialog();
                showToast(response.optString("msg"), false);
                if (verifyCode != null) {
                    Account.getInstance().setMobile(mobile);
                    showPhone(mobile);
                    finish();
                } else { // 倒计时 60 秒后可以再取，同注册、验证手机号
                    timer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long left) {
                            // Adding 999 rounds the remaining milliseconds up to whole seconds:
                            // 59990 ms shows 60, and 1500 ms shows 2.
                            tvGetCode.setText("已发送" + (left + 999) / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText(R.string.accounts_get_code);
                        }
                    }.start();
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                cancelLoadingDialog();
                if (verifyCode == null) { // 只有取验证码失败才可以再取；换绑失败时倒计时照走
                    tvGetCode.setEnabled(true);
                }
                showToast(msg, false);
            }
        });
    }
}
