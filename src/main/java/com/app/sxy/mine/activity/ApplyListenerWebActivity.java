/*
 * Shows one page in a WebView with JavaScript enabled, passing the signed-in user's uid as a query
 * parameter appended to a fixed base address. It reuses the generic web layout with its own title,
 * and only the back button is handled: it closes the screen.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;

/**
 * 申请成为咨询师的网页（带上当前用户的 uid）
 */
public class ApplyListenerWebActivity extends BaseActivity implements View.OnClickListener {
    private static final String URL = "http://www.app-portal.example/html/listenerIndex/apply.html?uid=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_web);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.home_apply_listener);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView rather than handing them to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(URL + Account.getInstance().getUid());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
