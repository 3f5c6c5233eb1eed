/*
 * Registers an account by binding a phone number to the openid and openType passed in the
 * launching Intent. It shows the avatar and screen name from that Intent, then collects a phone
 * number and an SMS code and submits them through Account.register2. Two text watchers write into
 * shared CharSequence fields and recompute the clear icon and register button on every keystroke.
 * A successful code request starts a one-second Timer whose ticks go through mHandler to run a
 * 60-second countdown. onDestroy stops the timer and drops pending handler messages.
 */
package com.app.sxy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.logic.ActivityIntentHelper;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity implements View.OnClickListener {
    private View iv_back;
    private View iv_clear;
    private EditText et_input_phone;
    private EditText et_input_code;
    private View btn_register;
    /**
     * Latest text of the code field. It starts empty so judgeTextChange can call toString before
     * that field is ever edited.
     */
    private CharSequence charSequence1 = "";
    /**
     * Latest text of the phone field, kept beside the code text for the same reason.
     */
    private CharSequence charSequence2 = "";
    private ImageView iv_head;
    private TextView tv_account;

    /**
     * Countdown ticks since the last reset. The label shows 60 minus this value, and the value
     * returns to 0 when it reaches 60.
     */
    private long seconds;
    /**
     * A new Timer is built on each successful code request. It is cancelled by the sixtieth tick,
     * by the delayed reset message, or in onDestroy.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private TextView tvGetCheckNum;
    private String profile_image_url;
    private String screen_name;
    private String openid;
    private String openType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verificat);
        // Must run before the views are filled in below, because the avatar URL and screen name it
        // reads are used at the end of onCreate.
        getArguments();
        tv_account = (TextView) findViewById(R.id.tv_account);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        et_input_phone = (EditText) findViewById(R.id.et_input_phone);
        et_input_code = (EditText) findViewById(R.id.et_input_code);
        btn_register = findViewById(R.id.btn_register);
        iv_clear = findViewById(R.id.iv_clear);
        tvGetCheckNum = (TextView) findViewById(R.id.tv_getCode);
        iv_back = findViewById(R.id.iv_back);

        btn_register.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tvGetCheckNum.setOnClickListener(this);
        iv_clear.setOnClickListener(this);

        addEditTextListener();

        Picasso.with(this).load(profile_image_url).into(iv_head);
        tv_account.setText(screen_name);
        MyLog.e(profile_image_url + "-----" + screen_name);
    }

    /**
     * Copies four Intent extras into fields. Any extra the caller did not supply stays null, and
     * openid and openType are read only later by register().
     */
    private void getArguments() {
        profile_image_url = getIntent().getStringExtra("profile_image_url");
        screen_name = getIntent().getStringExtra("screen_name");
        openid = getIntent().getStringExtra("openid");
        openType = getIntent().getStringExtra("openType");
    }

    private void addEditTextListener() {
        // Each watcher stores its own field's text and then rechecks both stored values, so the
        // button reflects the pair whichever field changed last.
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
     * s is the code text and s1 the phone text, as the watchers pass them. Whitespace-only text
     * counts as empty, so three spaces in the code field keep register disabled.
     */
    private void judgeTextChange(CharSequence s, CharSequence s1) {
        // the clear button empties the phone field, so it follows the phone text
        if (s1.toString().trim().isEmpty()) {
            iv_clear.setVisibility(View.GONE);
        } else {
            iv_clear.setVisibility(View.VISIBLE);
        }
        // The background drawable is switched together with the enabled flag so the button's look
        // always matches its state.
        if (!s.toString().trim().isEmpty() && !s1.toString().trim().isEmpty()) {
            btn_register.setBackgroundResource(R.drawable.shape_login_btn_enable);
            btn_register.setEnabled(true);
        } else {
            btn_register.setEnabled(false);
            btn_register.setBackgroundResource(R.drawable.shape_login_btn_normal);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getCode:
                // Blank phone input stops here with a toast, and no request is sent.
                if (TextUtils.isEmpty(et_input_phone.getText().toString().trim())) {
                    showToast("请输入手机号码！", false);
                    return;
                }
                showToast("请求已发送，请耐心等待..", false);
                // The label is disabled before the request so repeated taps cannot send several
                // requests while one is pending. onFail or reset message 0 turn it back on.
                tvGetCheckNum.setEnabled(false);
                tvGetCheckNum.setTextColor(Color.parseColor("#999999"));
                getCode();
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.iv_clear:
                // Emptying the phone text fires its watcher, which hides this icon and disables
                // register.
                et_input_phone.setText("");
                break;
        }
    }

    /**
     * Posts the phone number as typed (untrimmed) together with type 1. The countdown starts only
     * after a successful reply.
     */
    private void getCode() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", et_input_phone.getText().toString());
        map.put("type", "1");

        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://api.app.example/user/send-mobile-msg", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                mTimer = new Timer(); // 倒计时
                // TimerTask.run executes on the Timer's own thread, so it only sends message 1 and
                // leaves the label updates to mHandler. The first tick comes after 10 ms, then one
                // every 1000 ms.
                mTimer.schedule(mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1);
                    }
                }, 10, 1000);
                // Separately from the tick count, message 0 is queued 60 seconds later to stop the
                // timer and re-enable the label.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(0);
                    }
                }, 60 * 1000);
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                MyLog.e(msg);
                showToast("请重试", false);
                // On failure the label is re-enabled at once so the user can retry without waiting
                // for a countdown.
                tvGetCheckNum.setEnabled(true);
                tvGetCheckNum.setTextColor(Color.parseColor("#fabf01"));
            }
        });
    }

    /**
     * It is created during field initialisation with no Looper argument, so it binds to the thread
     * constructing the activity, and its view updates run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0, the 60-second reset: it cancels the timer and is the path that sets the
            // label enabled again.
            if (msg.what == 0) {
                mTimer.cancel();
                tvGetCheckNum.setEnabled(true);
                tvGetCheckNum.setText("获取验证码");
                tvGetCheckNum.setTextColor(Color.parseColor("#fabf01"));
            }
            // Message 1, one tick. Tick 1 sets seconds to 1 and shows 59s, and tick 60 shows 0s.
            // It then resets seconds to 0, restores the label text and colour, and cancels the
            // timer without changing the enabled state.
            if (msg.what == 1) {
                seconds++;
                tvGetCheckNum.setText("已发送" + (60 - seconds) + "s");
                if (seconds == 60) {  //60s之后
                    seconds = 0;
                    tvGetCheckNum.setText("获取验证码");
                    tvGetCheckNum.setTextColor(Color.parseColor("#fabf01"));
                    mTimer.cancel();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // A null token removes every queued message and the delayed reset runnable, so none of
        // them reaches the views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends the raw phone and code text plus the Intent's openid and openType. On success it opens
     * the main screen; on failure it shows the callback's message.
     */
    private void register() {
        Account.getInstance().register2(et_input_phone.getText().toString(), et_input_code.getText().toString(), openid, openType,this,
                new Account.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                        showToast("注册成功", false);
                        ActivityIntentHelper.toMainActivity(VerifyActivity.this);
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast(msg, false);
                    }
                });
    }
}
