package com.app.sxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.R;

/**
 * 代言人（isAgent 为 1 或 2 的用户）
 */
public class SpokesmanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.m2_spokesman);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.m2_spokesman_text);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
