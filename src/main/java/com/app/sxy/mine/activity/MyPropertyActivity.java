package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.AppApplication;
import com.app.sxy.entity.Account;

/**
 * 我的资产：账户余额和果币（extra type 为 1 时是会员的钱包）
 */
public class MyPropertyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.m1_zichan);
        ((TextView) findViewById(R.id.tv_content)).setText(getString(getIntent().getIntExtra("type", 0) == 1 ? R.string.m1_property_member : R.string.m1_property,
                Account.getInstance().getMoney(), AppApplication.goldNum == null ? "0" : AppApplication.goldNum));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
