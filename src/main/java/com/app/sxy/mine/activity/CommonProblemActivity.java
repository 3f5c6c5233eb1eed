/*
 * Static help screen: it only inflates its layout and wires the back button to finish.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;

/**
 * 常见问题：问题与解答的说明页
 */
public class CommonProblemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All the text comes from the layout; nothing is loaded at runtime.
        setContentView(R.layout.activity_common_problem);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
