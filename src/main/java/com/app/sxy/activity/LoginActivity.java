/*
 * Logs the user in with an account and password, or through QQ or WeChat OAuth via UMShareAPI, and
 * opens the main screen on success. Text watchers on both input fields store the latest text and
 * recompute the clear icons and the login button state on every edit. getArguments folds the
 * launching intent's extras once into the JSON-like string datas. That string is saved when the
 * user skips, or passed on to the registration and verification screens. A third-party login first
 * calls login2 with the platform openid; if that fails it fetches the platform profile and opens
 * VerifyActivity, which only works because onActivityResult forwards results to umShareAPI.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.logic.ActivityIntentHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_register;
    private TextView tv_skip;
    private EditText et_input_zh;
    private EditText et_input_pwd;
    private View iv_clear1;
    private View iv_clear2;
    private Button btn_login;
    private View ll_qq_login;
    private View ll_wx_login;
    private View tv_pwd;
    /**
     * These hold the latest text of the account and password fields. They start empty so
     * judgeTextChange can call toString on both even before the other field has been edited.
     */
    private CharSequence charSequence1 = "";
    private CharSequence charSequence2 = "";
    private UMShareAPI umShareAPI;
    /**
     * This is the JSON-like payload built by getArguments. It stays null when the launching intent
     * carries no "tags" list, and that null is then what tv_skip saves and what register and
     * verify receive.
     */
    private String datas;
    private ArrayList<String> tags;
    private ArrayList<String> subtypes;
    private String type = "";
    private String subtype = "";
    private String status = "";
    private IWXAPI wxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        // getArguments only reads intent extras, so it can run before any view is bound.
        getArguments();
        tv_register = (TextView) findViewById(R.id.tv_register);

        tv_skip = (TextView) findViewById(R.id.tv_skip);
        iv_clear1 = findViewById(R.id.iv_clear1);
        iv_clear2 = findViewById(R.id.iv_clear2);
        et_input_zh = (EditText) findViewById(R.id.et_input_zh);
        et_input_pwd = (EditText) findViewById(R.id.et_input_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        ll_qq_login = findViewById(R.id.ll_qq_login);
        ll_wx_login = findViewById(R.id.ll_wx_login);
        tv_pwd = findViewById(R.id.tv_pwd);
        ll_qq_login.setOnClickListener(this);
        ll_wx_login.setOnClickListener(this);
        tv_pwd.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_clear2.setOnClickListener(this);
        iv_clear1.setOnClickListener(this);


        tv_skip.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        addEditTextListener();
        // umShareAPI must be assigned here, before any click can reach ThirdLogin or getUserInfo,
        // which both dereference it.
        umShareAPI = UMShareAPI.get(this);
        initWX();
    }

    private void initWX() {
        wxapi = WXAPIFactory.createWXAPI(this, null);
        wxapi.registerApp("YOUR_WX_APP_ID");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing both fields fires the text watchers, which hide the clear icons and disable the
        // login button again.
        et_input_zh.setText("");
        et_input_pwd.setText("");
    }

    /**
     * datas is built only when a "tags" list is present. For example, tags ["a","b"], subtypes
     * ["x"], type "t" and a missing status give
     * {"type":"t","status":"","subtype":["x"],"tags":["a","b"]}. Only status gets a null-to-empty
     * substitution; type is concatenated as it was read.
     */
    private void getArguments() {
        type = getIntent().getStringExtra("type");
        status = getIntent().getStringExtra("status");
        subtypes = getIntent().getStringArrayListExtra("subtypes");
        tags = getIntent().getStringArrayListExtra("tags");
        if (tags != null) {
            String tags_str = "";
            for (int i = 0; i < tags.size(); i++) {
                // Only the last element is written without a trailing comma, so the joined list is
                // valid inside the surrounding brackets.
                if (i == tags.size() - 1) {
                    tags_str = tags_str + "\"" + tags.get(i) + "\"";
                } else
                    tags_str = tags_str + "\"" + tags.get(i) + "\",";

            }
            String subtypes_str = "";
            // When there is no subtypes extra, subtypes_str stays empty and the payload gets
            // "subtype":[].
            if (subtypes != null) {
                for (int i = 0; i < subtypes.size(); i++) {
                    if (i == subtypes.size() - 1) {
                        subtypes_str = subtypes_str + "\"" + subtypes.get(i) + "\"";
                    } else
                        subtypes_str = subtypes_str + "\"" + subtypes.get(i) + "\",";

                }
            }
            if (status == null)
                status = "";
            datas = "{\"type\":\"" + type + "\",\"status\":\"" + status + "\",\"subtype\":[" + subtypes_str + "],\"tags\":[" + tags_str + "]}";
        }
    }

    /**
     * A watcher sees only its own field. Each one therefore stores its field's text in
     * charSequence1 or charSequence2, then re-evaluates using both stored values.
     */
    private void addEditTextListener() {
        et_input_zh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                charSequence1 = charSequence;
                judgeTextChange(charSequence1, charSequence2);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_input_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                charSequence2 = charSequence;
                judgeTextChange(charSequence1, charSequence2);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Whitespace-only text counts as empty. For example, "  " and "123" hide clear icon 1, show
     * clear icon 2, and leave the button disabled with the normal background.
     */
    private void judgeTextChange(CharSequence charSequence1, CharSequence charSequence2) {
        if (charSequence1.toString().trim().isEmpty()) {
            iv_clear1.setVisibility(View.GONE);
        } else {
            iv_clear1.setVisibility(View.VISIBLE);
        }
        if (charSequence2.toString().trim().isEmpty()) {
            iv_clear2.setVisibility(View.GONE);
        } else {
            iv_clear2.setVisibility(View.VISIBLE);
        }
        // The login button is enabled only when both trimmed fields are non-empty, and its
        // background drawable is switched together with the enabled state.
        if (!charSequence1.toString().trim().isEmpty() && !charSequence2.toString().trim().isEmpty()) {
            btn_login.setBackgroundResource(R.drawable.shape_login_btn_enable);
            btn_login.setEnabled(true);
        } else {
            btn_login.setEnabled(false);
            btn_login.setBackgroundResource(R.drawable.shape_login_btn_normal);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                // datas is saved as it stands, which may be null when no tags were passed in.
                SharePref.getInstance().saveString("data", datas);
                ActivityIntentHelper.toMainActivity(LoginActivity.this);
                break;
            case R.id.iv_clear1:
                et_input_zh.setText("");
                break;
            case R.id.iv_clear2:
                et_input_pwd.setText("");
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                Intent inten = new Intent(this, RegisterActivity.class);
                inten.putExtra("data", datas);
                startActivity(inten);
                break;
            case R.id.tv_pwd:
                startActivity(new Intent(this, VerifyPhoneActivity.class));
                break;
            case R.id.ll_qq_login:
                // The codes 100 (QQ) and 101 (WeChat) are carried through to getUserInfo, where
                // they select which profile keys are read.
                ThirdLogin(SHARE_MEDIA.QQ, 100);
                break;
            case R.id.ll_wx_login:

                ThirdLogin(SHARE_MEDIA.WEIXIN, 101);
                break;
        }
    }

    private boolean isMobile(String phoneNum) {
        String regExp = "^[1]([0-9]{1}[0-9]{1}|59|58|88|89)[0-9]{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNum);
        return m.find();
    }

    private void login() {
        // The raw, untrimmed text of both fields is sent. On success the main screen opens; on
        // failure nothing further happens here.
        Account.getInstance().login2(LoginActivity.this, this, et_input_zh.getText().toString(), et_input_pwd.getText().toString(), new Account.LoginCallBack() {
            @Override
            public void onSuccess() {
                ActivityIntentHelper.toMainActivity(LoginActivity.this);
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Starts platform OAuth, and the result arrives on umAuthListener. A successful authorization
     * is first tried as an existing account: the openid is used as the account name with an empty
     * password.
     */
    private void ThirdLogin(final SHARE_MEDIA platform, final int loginType) {
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The full platform response map is logged before its "openid" entry is used.
                MyLog.e(data.toString());
                Account.getInstance().login2(LoginActivity.this, LoginActivity.this, data.get("openid"), "", new Account.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                        ActivityIntentHelper.toMainActivity(LoginActivity.this);
                    }

                    @Override
                    public void onFail(String msg) {
                        // Unknown third-party account: fetch profile and continue to verification
                        getUserInfo(platform, loginType);

                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                showToast("登录失败", false);

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                showToast("登录取消", false);

            }
        };

        // The listener only fires if onActivityResult passes results to umShareAPI.
        umShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);


    }

    /**
     * Fetches the platform profile and opens VerifyActivity with it. loginType 100 reads
     * profile_image_url and screen_name, 101 reads headimgurl and nickname, and any other value
     * leaves both as empty strings. openType is always sent as "0", and the original platform
     * openid and datas are passed along.
     */
    private void getUserInfo(SHARE_MEDIA platform, final int loginType) {
        umShareAPI.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                MyLog.e(data.toString());

                Intent intent = new Intent(LoginActivity.this, VerifyActivity.class);
                String imgUrl = "";
                String uName = "";
                switch (loginType) {
                    case 100:
                        imgUrl = data.get("profile_image_url");
                        uName = data.get("screen_name");
                        break;
                    case 101:
                        imgUrl = data.get("headimgurl");
                        uName = data.get("nickname");
                        break;
                }
                intent.putExtra("profile_image_url", imgUrl);
                intent.putExtra("screen_name", uName);
                intent.putExtra("openid", data.get("openid"));
                intent.putExtra("openType", "0");
                intent.putExtra("data", datas);
                startActivity(intent);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                showToast("登录失败", false);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result to complete doOauthVerify and getPlatformInfo and
        // to invoke their listeners.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
