/*
 * Shows the deposit-payment success layout; its one button closes the screen, and nothing is
 * loaded or sent.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;

/**
 * 保证金缴纳成功
 */
public class GuranteenSucActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guranteen_suc);
        // Closes without setting a result.
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
