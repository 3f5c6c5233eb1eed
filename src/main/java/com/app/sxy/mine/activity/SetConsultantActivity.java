/*
 * Edits the member's call, text and video prices. The fields start from the cached extends on
 * Account, and save() posts all three trimmed values. The extends returned by the server then
 * replace the cached copy, so the next visit shows what was stored. The upgrade button opens
 * ApplyConsultantActivity in its upgrade mode. Its visibility is recomputed in onResume, so it
 * disappears after returning from an upgrade that changed the level.
 */
package com.app.sxy.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.Entity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员设置：我的通话、文字、视频价格（会员资料里的 extends），保存走讲师编辑资料的接口（listener-edit-info）；
 * V2 以下的会员可从这里升级会员（ApplyConsultantActivity 的升级模式）
 */
public class SetConsultantActivity extends BaseActivity {
    private EditText etCall, etText, etVideo;
    private View btnUpgrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_consultant);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.m1_member_setting);
        etCall = (EditText) findViewById(R.id.et_call_price);
        etText = (EditText) findViewById(R.id.et_text_price);
        etVideo = (EditText) findViewById(R.id.et_video_price);
        Entity.Extends ext = Account.getInstance().getmExtends();
        // With no cached extends, the three fields stay empty.
        if (ext != null) {
            etCall.setText(ext.getCallPrice());
            etText.setText(ext.getTextPrice());
            etVideo.setText(ext.getVideoPrice());
        }
        findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        btnUpgrade = findViewById(R.id.btn_upgrade);
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetConsultantActivity.this, ApplyConsultantActivity.class);
                // Setting ACT_STATE to ACTION_UPDATE_FINISH tells ApplyConsultantActivity which
                // mode to run in.
                intent.putExtra("ACT_STATE", ApplyConsultantActivity.ACTION_UPDATE_FINISH);
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String isV = Account.getInstance().getIsV();
        // Only levels "0" and "1" show the button; any other value, including null, hides it.
        btnUpgrade.setVisibility("0".equals(isV) || "1".equals(isV) ? View.VISIBLE : View.GONE);
    }

    private void save() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        // Values are sent as typed, with no number or empty check on this screen, so a blank field
        // goes out as an empty string.
        map.put("call_price", etCall.getText().toString().trim());
        map.put("text_price", etText.getText().toString().trim());
        map.put("video_price", etVideo.getText().toString().trim());
        showLoadingDialog();
        HttpClient.postAsync(HttpUrl.SAVE_INFO, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                // The dialog is closed before parsing so it cannot stay open if the response lacks
                // data or extends and getJSONObject throws.
                cancelLoadingDialog();
                // The cache is replaced only after the server confirms, so a failed save leaves
                // the old prices in Account.
                Account.getInstance().setmExtends(new Entity.Extends(response.getJSONObject("data").getJSONObject("extends")));
                showToast("保存成功", false);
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
