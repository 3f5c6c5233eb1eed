/*
 * Shows a fixed web page with JavaScript enabled and returns the "order" extra it was started
 * with. When the button is pressed, that same order goes back to the caller with RESULT_OK and the
 * screen closes.
 */
package com.app.sxy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.app.sxy.R;
import com.app.sxy.entity.OrderEntity;

public class HintWebActivity extends BaseActivity implements
        View.OnClickListener {
    WebView webView;
    OrderEntity order;
    Button apply_lister_paging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint_web);
        // Kept unchanged so that onClick can return it to the caller.
        order = (OrderEntity) getIntent().getParcelableExtra("order");
        init();
        showWebview("http://app.example/html/chenggong.html");
    }

    private void init() {
        webView = (WebView) findViewById(R.id.trouble_webview);
        apply_lister_paging = (Button) findViewById(R.id.apply_lister_paging);
        apply_lister_paging.setOnClickListener(this);
    }

    /**
     * 根据传进来的地址，显示网页内容
     *
     * @param website
     */
    void showWebview(String website) {
        webView.loadUrl(website);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //跳转网页时执行的方法
                view.loadUrl(url);
                // Returning true after loading the URL in this same WebView keeps followed links
                // inside the screen instead of passing them to another app.
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_lister_paging:
                Intent intent = new Intent();
                intent.putExtra("order", order);
                // The caller receives the order it passed in under the same "order" key; leaving
                // by the system back button gives no such result.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }
}
