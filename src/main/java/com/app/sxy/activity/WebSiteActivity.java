/*
 * Loads the page named by the url intent extra into a WebView, hides the progress view once a page
 * finishes, and reports resume and pause to the Umeng analytics agent.
 */
package com.app.sxy.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.sxy.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 加载待插网页
 */
public class WebSiteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_website);
		String url = getIntent().getStringExtra("url");
		WebView wb = (WebView) findViewById(R.id.webView_home);
		wb.loadUrl(url);
		wb.setWebViewClient(new HomeWebView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Only hides the progress view; link handling stays with the default WebViewClient, so
	 * followed links open in this same view.
	 */
	class HomeWebView extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			findViewById(R.id.pb).setVisibility(View.GONE);
		}
	}
}
