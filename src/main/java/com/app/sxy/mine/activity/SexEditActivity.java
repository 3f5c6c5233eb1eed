/*
 * Changes the user's gender. The radio group starts from the text extra, and save() posts the
 * choice as field sex with value 0 or 1. On success it writes the new value into both Account and
 * its cached user, then returns it to the caller.
 */
package com.app.sxy.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改性别：extra sex 是当前的文字（男/女）；保存到服务器后返回 RESULT_OK 和 sex（0 男，1 女）
 */
public class SexEditActivity extends BaseActivity {
    private RadioGroup rgSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex_edit);
        rgSex = (RadioGroup) findViewById(R.id.rg_sex);
        // Any extra other than "女", including a missing one, starts on male.
        rgSex.check("女".equals(getIntent().getStringExtra("sex")) ? R.id.rb_female : R.id.rb_male);
        findViewById(R.id.sex_edit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.sex_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Female maps to 1 and everything else to 0, matching the codes the caller
                // receives.
                save(rgSex.getCheckedRadioButtonId() == R.id.rb_female ? 1 : 0);
            }
        });
    }

    private void save(final int sex) {
        showLoadingDialog("正在保存...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        map.put("field", "sex");
        map.put("value", String.valueOf(sex));
        HttpClient.postAsync("http://www.server.example/user/edit-info", HttpClient.getRequestParams(map),
                new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        cancelLoadingDialog();
                        // Both copies are updated so that screens reading Account and screens
                        // reading the cached user agree.
                        Account.getInstance().setSex(String.valueOf(sex));
                        Account.getInstance().getUser().sex = String.valueOf(sex);
                        Intent intent = new Intent();
                        // The returned sex is an int code, not the 男/女 text that came in, so the
                        // caller must read it as an int extra.
                        intent.putExtra("sex", sex);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        cancelLoadingDialog();
                        // On failure nothing local changes and the screen stays open.
                        showToast(msg, false);
                    }
                });
    }
}
