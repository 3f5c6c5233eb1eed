/*
 * Collects a new password and its confirmation and posts them to the reset-password endpoint,
 * together with the mobile number and verification code passed in as intent extras. Each field has
 * its own TextWatcher, which stores the latest text and calls judgeTextChange. That method shows
 * each clear icon while its field is non-blank and enables the reset button only while both fields
 * are. On success it shows a toast and opens LoginActivity; on failure it shows the server's
 * message.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener{

    private View iv_back,btn_resetpwd,iv_clear1,iv_clear2;
    private EditText et_input_renewpwd;
    private EditText et_input_newpwd;
    /**
     * Latest text of each field, kept so either watcher can re-check both. They start empty, so
     * the first judgeTextChange call hides both clear icons and disables the button.
     */
    private CharSequence charSequence1 = "";
    private CharSequence charSequence2 = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        iv_back = findViewById(R.id.iv_back);
        et_input_newpwd = (EditText) findViewById(R.id.et_input_newpwd);
        et_input_renewpwd = (EditText) findViewById(R.id.et_input_renewpwd);
        iv_clear1 = findViewById(R.id.iv_clear1);
        iv_clear2 = findViewById(R.id.iv_clear2);
        btn_resetpwd = findViewById(R.id.btn_resetpwd);
        iv_back.setOnClickListener(this);
        btn_resetpwd.setOnClickListener(this);
        iv_clear2.setOnClickListener(this);
        iv_clear1.setOnClickListener(this);
        addEditTextListener();
        // Applies the disabled starting state before any typing.
        judgeTextChange(charSequence1, charSequence2);
    }

    private void addEditTextListener() {
        et_input_newpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged receives the field's full current text, so storing it keeps
                // charSequence1 in step with the field.
                charSequence1 = charSequence;
                judgeTextChange(charSequence1, charSequence2);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_input_renewpwd.addTextChangedListener(new TextWatcher() {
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
     * Blankness uses trim(), so a field holding only spaces counts as empty: "  " hides its clear
     * icon and keeps the button disabled.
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
        // The button is enabled only when both fields hold non-blank text; the two passwords are
        // not compared here.
        if (!charSequence1.toString().trim().isEmpty() && !charSequence2.toString().trim().isEmpty()) {
            btn_resetpwd.setBackgroundResource(R.drawable.shape_login_btn_enable);
            btn_resetpwd.setEnabled(true);
        } else {
            btn_resetpwd.setEnabled(false);
            btn_resetpwd.setBackgroundResource(R.drawable.shape_login_btn_normal);
        }
    }
    private void resetPwd() {
        Map<String, String> param = new HashMap<>();
        // The mobile number and verifyCode come from the launching intent's extras.
        param.put("mobile", getIntent().getStringExtra("mobile"));
        param.put("verifyCode",getIntent().getStringExtra("verifyCode"));
        param.put("password", et_input_newpwd.getText().toString());
        param.put("confirm", et_input_renewpwd.getText().toString());
        // Logs only the key names, not the values.
        MyLog.e(param.keySet().toString());
        RequestParams params = HttpClient.getRequestParams(param);
        HttpClient.postAsync("https://www.service-api.example/user/reset-password", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject json) {
                MyLog.e(json.toString()+"----------");
                showToast("重置密码成功", false);
                startActivity(new Intent(ResetPwdActivity.this,LoginActivity.class));
            }

            @Override
            protected void onFail(Throwable ex, String errCode, String errorMsg) {
                showToast(errorMsg, false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear1:
                // Clearing the text fires the watcher, which hides this icon and disables the
                // button.
                et_input_newpwd.setText("");
                break;
            case R.id.iv_clear2:
                et_input_renewpwd.setText("");
                break;
            case R.id.btn_resetpwd:
                resetPwd();
                break;
        }
    }
}
