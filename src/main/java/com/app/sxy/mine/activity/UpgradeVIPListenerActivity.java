package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;

/**
 * 升级会员：确认后返回 RESULT_OK
 */
public class UpgradeVIPListenerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_vip);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
