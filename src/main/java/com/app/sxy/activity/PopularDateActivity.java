package com.app.sxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.R;

/**
 * 人气明细：extra "id" 是自己的推荐位编号
 */
public class PopularDateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_date);
        ((TextView) findViewById(R.id.tv_id)).setText(getString(R.string.cs_popular_id, getIntent().getStringExtra("id")));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
