/*
 * Shows a titled web page whose title text and URL come from intent extras, with JavaScript
 * enabled; the back arrow closes the screen.
 */
package com.app.sxy.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.sxy.R;

/**
 * 活动、协议等网页：标题取 extra "title"，页面取 extra "url"
 */
public class HuodongWebActivity extends BaseActivity implements View.OnClickListener {
    private View iv_back;
    private TextView tv_title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong_web);
        iv_back = findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webView);
        iv_back.setOnClickListener(this);

        tv_title.setText(getIntent().getStringExtra("title"));
        // Pages run with JavaScript turned on.
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本界面打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so iv_back is the only case
        // handled.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
