/*
 * Shows the about screen with the installed version name and entries for update, feedback and
 * common problems. On creation it fetches a remote version record asynchronously. If the installed
 * version code is at least the remote one, the update label changes and isNeedToUpdate turns
 * false, so the update button does nothing. When started from a notification with progress 100, it
 * opens the downloaded package file from external storage through ACTION_VIEW with the
 * package-archive type, then cancels notification id 0.
 */
package com.app.sxy.mine.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.UpdateHelper;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	// 是否需要更新
	private boolean isNeedToUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		init();

		// Set before the request, so the update button works until a response says the app is
		// current. A failed request or a missing JSON key leaves it true.
		isNeedToUpdate = true;
		// 检查更新
		checkVersion();

		Intent intents = getIntent();
		// The extras default to false and 0, so a normal launch skips the install branch.
		Boolean isNotify = intents.getBooleanExtra("isNotification", false);
		int process = intents.getIntExtra("process", 0);

		// Nothing is launched unless progress reached 100 and the file exists.
		if (isNotify && process == 100) {
			File file = new File(
					Environment.getExternalStorageDirectory().getAbsoluteFile()
							.toString() + "/Sxy.apk");

			if (file.exists()) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				startActivity(intent);
			}
		}
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Cancels notification id 0 on every creation, whether or not the activity was opened from
		// a notification.
		nm.cancel(0);
	}

	private void init() {
		ImageView backBtn = (ImageView) findViewById(R.id.backBtn);// 返回按钮
		RelativeLayout updataBtn = (RelativeLayout) findViewById(R.id.update_btn);// 更新按钮

		TextView versionLabel = (TextView) findViewById(R.id.version_label);
		// With versionName "1.2" this shows "V1.2". If the package lookup fails, getVersion
		// returns "0.0" and it shows "V0.0".
		versionLabel.setText("V" + getVersion(this));
		RelativeLayout feedback_btn = (RelativeLayout) findViewById(R.id.feedback_btn);// 意见反馈按钮
		RelativeLayout commonProblem_btn = (RelativeLayout) findViewById(R.id.Commonproblem_btn);// 常见问题按钮
		feedback_btn.setOnClickListener(this);
		commonProblem_btn.setOnClickListener(this);
		updataBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);

	}

	// 友盟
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
	 * 检查版本更新
	 */
	public void checkVersion() {
		String url = "http://www.app-updates.example/html/updateApp/data.html";
		RequestParams params = new RequestParams();
		HttpClient.getAsync(url, params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {
				try {
					// Expects a "data" object with a "version" field. A missing key throws
					// JSONException, which is caught below and only printed, leaving the label
					// unchanged.
					JSONObject data = response.getJSONObject("data");
					final String version = data.getString("version");
					// If VERSION_CODE is 12, a remote version of "12" counts as current, while
					// "13" leaves the update button active.
					if (AppApplication.VERSION_CODE >= Integer
							.parseInt(version)) {
						// The label change and the flag write are posted to the UI thread, where
						// onClick also reads isNeedToUpdate.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// “检查更新”变成 “已是最新版本”
								TextView can_update_label = (TextView) findViewById(R.id.can_update_label);
								can_update_label.setText("已经是最新版");
								isNeedToUpdate = false;
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onFail(Throwable error, String failCode, String msg) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by the feedback and common-problem branches. It goes unused for
		// back and update.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.backBtn:// 返回按钮
			finish();
			break;
		case R.id.update_btn:// 更新按钮
			// When false, the app is already current and the tap is ignored without any feedback.
			if (isNeedToUpdate) {
				UpdateHelper updateHelper = new UpdateHelper(this);
				updateHelper
						.setOnShowDownLoadTipsListener(new UpdateHelper.OnShowDownLoadTips() {
							@Override
							public void onShowTips(String msg) {
								// Tips from UpdateHelper appear as toasts.
								showToast(msg, false);
							}
						});
				updateHelper.checkUpdate(0);
			}

			break;
		case R.id.feedback_btn:// 意见反馈按钮
			intent.setClass(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.Commonproblem_btn: // 常见问题按钮
			intent.setClass(this, CommonProblemActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static String getVersion(Context context) {
		try {
			// Flag 0 asks for no extra package details, and only versionName is read.
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the app's own package name is not found.
		return "0.0";
	}

}
