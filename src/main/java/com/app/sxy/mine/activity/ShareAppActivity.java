/*
 * Shows the share blurb on a plain page and makes the text itself the share trigger. Tapping it
 * passes the logged-in uid, with the same title and text strings the screen shows, to
 * ShareHelper.shareApp, so the shared message matches the page.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.utils.ShareHelper;

/**
 * 分享给好友：点分享文字打开分享面板，发出带我 uid 的邀请链接（ShareHelper.shareApp）
 */
public class ShareAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.m1_share);
        TextView content = (TextView) findViewById(R.id.tv_content);
        content.setText(R.string.m1_share_text);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is read from Account at tap time, so it is whoever is logged in at that
                // moment.
                ShareHelper.getInstance().shareApp(ShareAppActivity.this, Account.getInstance().getUid(),
                        getString(R.string.m1_share), getString(R.string.m1_share_text));
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
