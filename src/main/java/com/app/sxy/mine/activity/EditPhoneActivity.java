package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import android.text.TextUtils;

/**
 * 手机号：extra phone 是当前绑定的手机号（没有时显示未绑定）
 */
public class EditPhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.m1_phone);
        ((TextView) findViewById(R.id.tv_content)).setText(TextUtils.isEmpty(getIntent().getStringExtra("phone")) ? getString(R.string.m1_phone_none)
                : getString(R.string.m1_phone_bound, getIntent().getStringExtra("phone")));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
