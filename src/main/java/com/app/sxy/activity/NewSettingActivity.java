/*
 * Settings screen with back, change-password, about and log-out entries. Log-out posts the current
 * uid to an offline endpoint, then clears the local account through signOutHere whether the
 * request succeeds or fails.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.mine.activity.AboutUsActivity;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewSettingActivity extends BaseActivity implements View.OnClickListener{
    private View iv_back;
    private View modify_pwd_area;
    private View about_us_area;
    private View btn_exit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_setting_new);
	iv_back = findViewById(R.id.iv_back);
	modify_pwd_area = findViewById(R.id.modify_pwd_area);
	about_us_area = findViewById(R.id.about_us_area);
	btn_exit = findViewById(R.id.btn_exit);
	iv_back.setOnClickListener(this);
	modify_pwd_area.setOnClickListener(this);
	about_us_area.setOnClickListener(this);
	btn_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
	switch(view.getId()){
	case R.id.iv_back:
	    finish();
	    break;
	case R.id.btn_exit:
	    exit();
	    break;
	case R.id.modify_pwd_area:
	    startActivity(new Intent(this, ModifyPwdActivity.class));
	    break;
	case R.id.about_us_area:
	    startActivity(new Intent(this, AboutUsActivity.class));
	    break;
	}
    }
    //退出登录
    private void exit() {
	Map<String, String> map = new HashMap<String, String>();
	// Reads the uid from the current account singleton; the server's answer only matters as a
	// trigger for signOutHere.
	map.put("uid", Account.getInstance().getUid());
	RequestParams params = HttpClient.getRequestParams(map);
	HttpClient.postAsync("http://www.school.example/user/update-offline", params, new HttpResponseHandler() {
	    @Override
	    protected void onSuccess(JSONObject response) {
		// The response is only logged; nothing in it changes what happens next.
		MyLog.e(response.toString());
		signOutHere();
	    }

	    @Override
	    protected void onFail(Throwable error, String code, String msg) {
		signOutHere();
	    }
	});
    }

    // 本机退出：无论服务器是否答复都清掉当前帐号
    private void signOutHere() {
		finish();
		// Broadcasts this action so listening components can react before the account singleton,
		// the sub-user flag and the three stored credential keys are cleared to null.
		sendBroadcast(new Intent("com.sxy.action.check.main"));
		Account.setInstance(null);
		AppApplication.isSubUser = false;
		SharePref.getInstance().saveString("current_uid", null);
		SharePref.getInstance().saveString("current_zh", null);
		SharePref.getInstance().saveString("current_pwd", null);
    }
}
