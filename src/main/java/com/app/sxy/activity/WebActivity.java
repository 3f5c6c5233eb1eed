/*
 * Shows a web page whose address, header title and amount arrive as intent extras, and for one
 * specific title adds a payment bar with the total and a terms link. onCreate reads all three
 * extras first because initHeader and initBtn use the title and money fields. Tapping pay starts
 * PaywayActivity for a result; when a result comes back as RESULT_OK, whatever its request code,
 * the screen passes RESULT_OK to its own caller and closes.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.mine.activity.ConsultantLawActivity;
import com.app.sxy.widget.HeadView;

public class WebActivity extends BaseActivity {

	private WebView webView;
	private String money;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		String url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		money = getIntent().getStringExtra("money");
		initHeader();
		initBtn();
		showWebview(url);
	}

	private void initHeader() {
		HeadView headView = (HeadView) findViewById(R.id.header);
		headView.setTvtitle(title, null);
		headView.setBtnback(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initBtn() {
		// Any title other than this literal hides both the pay bar and the terms row; their
		// listeners are still attached and the price text is still set.
		if (!title.equals("推荐特权")) {
			findViewById(R.id.layout_btn).setVisibility(View.GONE);
			findViewById(R.id.layout_law).setVisibility(View.GONE);
		}
		findViewById(R.id.btn_web).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPaid();
			}
		});
		findViewById(R.id.tv_law).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WebActivity.this,
						ConsultantLawActivity.class);
				intent.putExtra("head", "推荐特权条款");
				intent.putExtra("title", "推荐特权服务条款");
				intent.putExtra("fileName", "baozheng_law.txt");
				startActivity(intent);
			}
		});

		TextView tvPrice = (TextView) findViewById(R.id.tv_price);
		tvPrice.setText("总计：￥" + money + "元");
	}

	void showWebview(String website) {
		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(website);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link into the same view and returning true keeps followed links
				// inside this screen instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				findViewById(R.id.loadingBar).setVisibility(View.GONE);
			}
		});
	}

	/*
	 * 去支付
	 */
	public void gotoPaid() {
		Intent intent = new Intent();
		intent.setClass(this, PaywayActivity.class);
		intent.putExtra("type", "4");
		intent.putExtra("name", "保证金");
		// needmoney gets money parsed as a float while danjia gets the raw string, so money must
		// be a numeric string such as "30" here.
		intent.putExtra("needmoney", Float.valueOf(money));
		intent.putExtra("fuWuId", "30000");
		intent.putExtra("danjia", money);
		intent.putExtra("guranteenType", "8");
		intent.putExtra("guranteenName", "推荐特权");
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
