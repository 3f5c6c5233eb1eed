package com.app.sxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.R;

/**
 * 代言人说明（还不是代言人的用户）
 */
public class SpokesmanGuidanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.m2_spokesman_guide);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.m2_spokesman_guide_text);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
