/*
 * Collects a phone number and an SMS code and hands both to ResetPwdActivity, requesting the code
 * from the server on demand. Two watchers keep the latest text of each field and recompute the
 * clear icon and the next button. The get-code label is disabled while a request is pending. A
 * successful request starts a Timer whose ticks pass through mHandler to run a 60-second
 * countdown. onDestroy cancels the timer and clears pending handler messages before calling super.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener {
    private View iv_back;
    private EditText et_input_phone;
    private EditText et_input_code;
    private View btn_next;
    private View iv_clear;

    private CharSequence charSequence1 = "";   //第一个输入框输入的文本
    private CharSequence charSequence2 = "";   //第二个输入框输入的文本

    //    倒计时
    private long seconds;
    /**
     * Built anew per successful code request. mTimerTask keeps the scheduled task so the handler
     * can cancel it as well as the timer.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private TextView tvGetCheckNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanzheng);

        iv_back = findViewById(R.id.iv_back);
        et_input_phone = (EditText) findViewById(R.id.et_input_phone);
        et_input_code = (EditText) findViewById(R.id.et_input_code);
        btn_next = findViewById(R.id.btn_next);
        iv_clear = findViewById(R.id.iv_clear);
        tvGetCheckNum = (TextView) findViewById(R.id.tv_getCode);

        iv_back.setOnClickListener(this);
        tvGetCheckNum.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        addEditTextListener();
        // Runs once with both fields empty, so the clear icon starts hidden and next starts
        // disabled before any typing.
        judgeTextChange(charSequence1, charSequence2);
    }


    private void addEditTextListener() {
        et_input_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                charSequence1 = s;
                judgeTextChange(charSequence1, charSequence2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                charSequence2 = s;
                judgeTextChange(charSequence1, charSequence2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * s is the code text and s1 the phone text. Trimmed-empty counts as empty, so next is enabled
     * only when both fields contain visible characters.
     */
    private void judgeTextChange(CharSequence s, CharSequence s1) {
        if (s1.toString().trim().isEmpty()) {
            iv_clear.setVisibility(View.GONE);
        } else {
            iv_clear.setVisibility(View.VISIBLE);
        }
        if (!s.toString().trim().isEmpty() && !s1.toString().trim().isEmpty()) {
            btn_next.setBackgroundResource(R.drawable.shape_login_btn_enable);
            btn_next.setEnabled(true);
        } else {
            btn_next.setEnabled(false);
            btn_next.setBackgroundResource(R.drawable.shape_login_btn_normal);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                // The code is forwarded as typed and untrimmed. This screen makes no server check
                // of it before opening ResetPwdActivity.
                Intent intent = new Intent(this,ResetPwdActivity.class);
                intent.putExtra("mobile",et_input_phone.getText().toString());
                intent.putExtra("verifyCode",et_input_code.getText().toString());
                startActivity(intent);
                break;
            case R.id.tv_getCode:  //获取验证码
                if (TextUtils.isEmpty(et_input_phone.getText().toString().trim())) {
                    showToast("请输入手机号码！", false);
                    return;
                }
                showToast("请求已发送，请耐心等待..", false);
                // Stays disabled until reset message 0 or a failed request re-enables it, which
                // blocks duplicate requests while one is in flight.
                tvGetCheckNum.setEnabled(false);
                tvGetCheckNum.setTextColor(Color.parseColor("#999999"));
                getCode();
                break;
            case R.id.iv_clear:
                et_input_phone.setText("");
                break;
        }
    }

    /**
     * Sends only the mobile parameter. The countdown begins only after a successful reply.
     */
    private void getCode() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", et_input_phone.getText().toString());

        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://api.app.example/user/send-mobile-msg", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                mTimer = new Timer(); // 倒计时
                // Ticks run on the Timer thread and only post message 1. The first comes after 10
                // ms, then one every 1000 ms.
                mTimer.schedule(mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1);
                    }
                }, 10, 1000);
                // Message 0 arrives 60 seconds later, ends the countdown and re-enables the label,
                // independently of the tick count.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(0);
                    }
                }, 60 * 1000);
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast("请重试", false);
                tvGetCheckNum.setEnabled(true);
                tvGetCheckNum.setTextColor(Color.parseColor("#fabf01"));
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Both the task and the timer are cancelled. A cancelled Timer accepts no new
                // tasks, which is why getCode builds a fresh one per request.
                mTimerTask.cancel();
                mTimer.cancel();
                tvGetCheckNum.setEnabled(true);
                tvGetCheckNum.setText("获取验证码");
                tvGetCheckNum.setTextColor(Color.parseColor("#fabf01"));
            }
            if (msg.what == 1) {
                // For example, tick 1 shows 59s and tick 60 shows 0s. Seconds then returns to 0
                // and the label text and colour are restored; enabling is left to message 0.
                seconds++;
                tvGetCheckNum.setText("已发送" + (60 - seconds) + "s");
                if (seconds == 60) {  //60s之后
                    seconds = 0;
                    tvGetCheckNum.setText("获取验证码");
                    tvGetCheckNum.setTextColor(Color.parseColor("#fabf01"));
                    mTimerTask.cancel();
                    mTimer.cancel();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Removes every pending message and the delayed reset runnable so they cannot reach the
        // views after destruction. This is done before super.onDestroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
