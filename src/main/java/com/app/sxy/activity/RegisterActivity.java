/*
 * Lets a user sign up with a phone number, SMS code and password, or start a QQ or WeChat login
 * instead. Text watchers keep the latest text of the three fields, and together with the agreement
 * checkbox they decide whether the register button is enabled. Requesting a code posts the phone
 * number and, on success, starts a Timer whose ticks go to a main-thread Handler that runs a
 * 60-second countdown on the code label. Third-party login runs OAuth first, then fetches the
 * profile and passes avatar, name, openid and the incoming "data" extra to VerifyActivity.
 * Registration goes through Account and opens the main screen on success.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.logic.ActivityIntentHelper;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    /**
     * iv_clear1 empties the phone field and iv_clear2 the password field; the code field has no
     * clear icon.
     */
    private View iv_clear1,iv_clear2;
    private TextView tvGetCheckNum;
    private EditText et_input_phone,et_input_code,et_input_pwd;
    private Button btn_register;
    private CheckBox cb_is_read;
    private View tv_login,ll_qq_login,ll_wx_login;
    private View tv_agreement;
    /**
     * Both are created only after a code request succeeds, so they are null until then. The
     * handler and onDestroy cancel them.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private ArrayList<String> tags;
    private UMShareAPI umShareAPI;
    private CharSequence phoneText="";
    private CharSequence codeText="";
    private CharSequence pwdText="";
    private String type="";
    private String subtype="";
    private String status="";
    /**
     * Extra received from the launching intent. It is forwarded unchanged to VerifyActivity and to
     * Account.register, and is null when the extra is absent.
     */
    private String data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Intent intent=getIntent();
        data=intent.getStringExtra("data");
        iv_clear1=findViewById(R.id.iv_clear1);
        iv_clear2=findViewById(R.id.iv_clear2);
        tvGetCheckNum= (TextView) findViewById(R.id.tv_getCode);
        et_input_phone= (EditText) findViewById(R.id.et_input_phone);
        et_input_code= (EditText) findViewById(R.id.et_input_code);
        et_input_pwd= (EditText) findViewById(R.id.et_input_pwd);
        btn_register= (Button) findViewById(R.id.btn_register);
        cb_is_read= (CheckBox) findViewById(R.id.cb_is_read);
        tv_login=findViewById(R.id.tv_login);
        ll_qq_login=findViewById(R.id.ll_qq_login);
        ll_wx_login=findViewById(R.id.ll_wx_login);
        tv_agreement=findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        ll_qq_login.setOnClickListener(this);
        ll_wx_login.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        cb_is_read.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tvGetCheckNum.setOnClickListener(this);
        iv_clear2.setOnClickListener(this);
        iv_clear1.setOnClickListener(this);
        //默认选中
        cb_is_read.setChecked(true);
        addEditTextListener();

        // Kept for both the OAuth step and the profile fetch in thirdLogin and getUserInfo.
        umShareAPI=UMShareAPI.get(this);

    }
    @Override
    protected void onDestroy() {
        if(mTimer!=null){
            mTimer.cancel();
        }
        // Drops pending ticks and the delayed reset runnable, so neither can touch this activity's
        // views after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private void addEditTextListener(){
        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneText=s;
                judgeTextChange(phoneText, codeText, pwdText);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        et_input_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeText=s;
                judgeTextChange(phoneText, codeText, pwdText);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        et_input_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwdText=s;
                judgeTextChange(phoneText, codeText, pwdText);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }
    /**
     * Each watcher sees only its own field, so the latest text of all three is kept in phoneText, codeText and
     * pwdText and passed in together. They start empty, so an untouched field counts as blank.
     */
    private void judgeTextChange(CharSequence s1,CharSequence s2,CharSequence s3){
        // The clear icons track only the phone and password texts, and a field holding just spaces
        // counts as empty, so its icon hides.
        if(s1.toString().trim().isEmpty()){
            iv_clear1.setVisibility(View.GONE);
        }else{
            iv_clear1.setVisibility(View.VISIBLE);
        }
        if(s3.toString().trim().isEmpty()){
            iv_clear2.setVisibility(View.GONE);
        }else{
            iv_clear2.setVisibility(View.VISIBLE);
        }
        // The button is enabled only when all three fields have non-blank text and the agreement
        // box is ticked; any one missing disables it and swaps back the normal background.
        if(!s1.toString().trim().isEmpty()&&
                !s2.toString().trim().isEmpty()&&!s3.toString().trim().isEmpty()&&cb_is_read.isChecked()){
            btn_register.setEnabled(true);
            btn_register.setBackgroundResource(R.drawable.shape_login_btn_enable);
        }else{
            btn_register.setEnabled(false);
            btn_register.setBackgroundResource(R.drawable.shape_login_btn_normal);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_clear1:
                et_input_phone.setText("");
                break;
            case R.id.iv_clear2:
                et_input_pwd.setText("");
                break;
            case R.id.ll_qq_login:
                // The second argument picks which profile keys getUserInfo reads: 100 for QQ, 101
                // for WeChat.
                thirdLogin(SHARE_MEDIA.QQ,100);
                break;
            case R.id.ll_wx_login:
                thirdLogin(SHARE_MEDIA.WEIXIN,101);
                break;
            case R.id.tv_login://登录
                finish();
                break;
            case R.id.tv_getCode://获取验证码
                // The check uses trimmed text, so a phone of only spaces is rejected here. The
                // label is disabled before the request so repeated taps send nothing more; onFail
                // or the handler's reset enables it again.
                if(!TextUtils.isEmpty(et_input_phone.getText().toString().trim())){
                   showToast("请求已发送，请耐心等待..",false);
                    tvGetCheckNum.setEnabled(false);
                    tvGetCheckNum.setTextColor(Color.parseColor("#999999"));
                    getCode();
                }else{
                    showToast("请输入手机号码！",false);
                }
                break;
            case R.id.cb_is_read:
                // Toggling the box changes no field text, so no watcher fires, and the button
                // state has to be re-evaluated here.
                judgeTextChange(phoneText, codeText, pwdText);
                break;
            case R.id.tv_agreement:
                ActivityIntentHelper.toHuodongWebActivity(this,"用户服务协议", "http://www.register-app.example/html/User_agreement.html");
                break;
            case R.id.btn_register:
                register();
                break;

        }
    }
    private void thirdLogin(SHARE_MEDIA type,final int loginType){
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // only the keys are logged, the values hold access tokens
                MyLog.e(data.keySet().toString());
                // A successful OAuth does not carry the profile needed, so a second call fetches
                // it for the same platform.
                getUserInfo(platform,loginType);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                showToast("登录失败",false);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                showToast("登录取消",false);
            }
        };
        umShareAPI.doOauthVerify(this, type, umAuthListener);

    }
    private void  getUserInfo(SHARE_MEDIA type,final int loginType){
        umShareAPI.getPlatformInfo(this, type, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                MyLog.e(map.keySet().toString());
                Intent intent=new Intent(RegisterActivity.this,VerifyActivity.class);
                String profile_image_url="";
                String screen_name="";
                // The platforms name their avatar and nickname keys differently. Any loginType
                // other than 100 or 101 leaves both values as empty strings.
                switch (loginType){
                    case 100:
                        profile_image_url=map.get("profile_image_url");
                        screen_name=map.get("screen_name");
                        break;
                    case 101:
                        profile_image_url=map.get("headimgurl");
                        screen_name=map.get("nickname");
                        break;
                }

                intent.putExtra("profile_image_url",profile_image_url);
                intent.putExtra("screen_name",screen_name);
                // openid is read with the same key for both platforms.
                intent.putExtra("openid", map.get("openid"));
                intent.putExtra("openType","0");
                intent.putExtra("data",data);
                startActivity(intent);
            }

            // A cancel while fetching the profile shows nothing. Only the OAuth step shows a toast
            // for it.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showToast("登录失败",false);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }
    private long seconds;
    /**
     * Built on the thread that creates the activity, so messages sent from the Timer's background
     * thread are handled on the UI thread, where the label may be changed.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 arrives from the runnable posted 60 seconds after a successful request. It
            // stops the Timer thread itself and is the only place, besides onFail, that enables
            // the label again.
            if(msg.what==0){
                mTimerTask.cancel();
                mTimer.cancel();
                tvGetCheckNum.setEnabled(true);
                tvGetCheckNum.setText("获取验证码");
                tvGetCheckNum.setTextColor(Color.parseColor("#fabf01"));
            }
            // One tick per second. seconds counts them and the label shows 60 - seconds, so tick 1
            // reads "已发送59s", and tick 60 resets seconds to 0 and restores the label text and colour.
            if(msg.what==1){
                // seconds is reset only here at 60, so a countdown stopped any other way leaves
                // its count for the next run.
                seconds++;
                tvGetCheckNum.setText("已发送"+(60-seconds)+"s");
                if(seconds == 60){
                    seconds=0;
                    tvGetCheckNum.setText("获取验证码");
                    tvGetCheckNum.setTextColor(Color.parseColor("#fabf01"));
                    // Only the task is cancelled here; the label stays disabled until message 0
                    // also cancels the Timer and enables it.
                    mTimerTask.cancel();
                }
            }
        }
    };
    private void getCode(){
        Map<String,String> map=new HashMap<String, String>();
        // The raw field text is sent, while the click check trimmed it; "type" is fixed at "1".
        map.put("mobile",et_input_phone.getText().toString());
        map.put("type","1");
        RequestParams params= HttpClient.getRequestParams(map);
        HttpClient.postAsync("https://www.register-app.example/user/send-mobile-msg", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                // A fresh Timer is made on each success. The first tick comes after 10 ms and then
                // one every 1000 ms, sending message 1 each time.
                mTimer=new Timer();
                mTimer.schedule(mTimerTask=new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1);
                    }
                },10,1000);
                // Independent of the tick count, this sends message 0 once, 60 000 ms after the
                // request succeeded.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(0);
                    }
                },60*1000);
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                // The label was disabled at the click, so it is restored here, with its enabled
                // colour, for a retry.
                showToast(msg,false);
                tvGetCheckNum.setEnabled(true);
                tvGetCheckNum.setTextColor(Color.parseColor("#fabf01"));
            }
        });

    }
    private void register(){
        // The three texts are read untrimmed at submit time, not from the CharSequence fields the
        // watchers keep.
        String mobile=et_input_phone.getText().toString();
        String code=et_input_code.getText().toString();
        String psw=et_input_pwd.getText().toString();

        // The activity is passed in as a parameter and "data" is forwarded. Only the success path
        // is handled here: it shows a toast and then opens the main activity.
        Account.getInstance().register(mobile, code, psw, data, this, new Account.LoginCallBack() {
            @Override
            public void onSuccess() {
                showToast("注册成功",false);
                ActivityIntentHelper.toMainActivity(RegisterActivity.this);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }
}
