package com.app.sxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;

/**
 * 果币充值（最简形式）：显示当前果币余额（AppApplication.goldNum），返回键关闭
 */
public class GuoBiTopUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guobi_topup);
        ((TextView) findViewById(R.id.tv_gold_balance)).setText(getString(R.string.topup_balance,
                AppApplication.goldNum == null ? "0" : AppApplication.goldNum));
        findViewById(R.id.topup_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
