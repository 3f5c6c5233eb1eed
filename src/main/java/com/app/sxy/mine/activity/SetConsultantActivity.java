package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;

/**
 * 会员设置：我的通话、文字、视频价格（会员资料里的 extends）
 */
public class SetConsultantActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.m1_member_setting);
        ((TextView) findViewById(R.id.tv_content)).setText(Account.getInstance().getmExtends() == null ? "" : getString(R.string.m1_prices,
                Account.getInstance().getmExtends().getCallPrice(), Account.getInstance().getmExtends().getTextPrice(),
                Account.getInstance().getmExtends().getVideoPrice()));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
