/*
 * Shows the coupon-usage page from its layout and does nothing else; the back arrow is its only
 * control and simply closes the screen.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;

/**
 * 优惠券使用说明
 */
public class CouponInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_info);
        // No result is set, so a caller that started this for a result gets RESULT_CANCELED.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
