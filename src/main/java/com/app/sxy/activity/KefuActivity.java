/*
 * Shows the support phone number. The call button opens the dialer with that number filled in, and
 * the back arrow closes the screen.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.app.sxy.R;

/**
 * 联系客服：显示客服电话，点击后打开拨号界面
 */
public class KefuActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons report through this one listener. The number comes from string resource
        // settings_kefu_phone, prefixed with "tel:".
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_call:
                // 只打开拨号界面，不需要拨打电话的权限
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.settings_kefu_phone))));
                break;
        }
    }
}
