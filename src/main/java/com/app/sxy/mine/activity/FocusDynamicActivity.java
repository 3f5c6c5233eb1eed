package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;

/**
 * 关注的动态：还没有动态时显示提示
 */
public class FocusDynamicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.m1_dynamic);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.m1_dynamic_empty);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
