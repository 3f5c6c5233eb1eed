package com.app.sxy.activity;

import android.os.Bundle;
import android.view.View;

import com.app.sxy.R;

/**
 * 购买人气：说明倾诉师列表推荐位的作用（推荐位在列表第 3、6、9 行显示）
 */
public class BuyPopularActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_popular);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
