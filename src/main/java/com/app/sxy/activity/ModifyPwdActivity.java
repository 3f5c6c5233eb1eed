/*
 * Changes the signed-in user's password: the form requires all three fields and then posts the
 * old, new and confirmed values for the current uid. On success it stores the confirmed value
 * under "current_pwd", the key that the role-switch login reads, and closes; on failure it shows
 * the server's message.
 */
package com.app.sxy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

	private View iv_back;
	private EditText et_input_curr_pwd;
	private EditText et_input_new_pwd;
	private EditText et_input_confirm_pwd;
	private View btn_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		iv_back = this.findViewById(R.id.iv_back);
		et_input_curr_pwd = (EditText) this.findViewById(R.id.et_input_curr_pwd);
		et_input_new_pwd = (EditText) this.findViewById(R.id.et_input_new_pwd);
		et_input_confirm_pwd = (EditText) this.findViewById(R.id.et_input_confirm_pwd);
		btn_commit = this.findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_commit:

			// The request is sent only when all three fields are non-empty; one empty field shows
			// a single toast.
			if (TextUtils.isEmpty(et_input_curr_pwd.getText().toString()) || TextUtils.isEmpty(et_input_new_pwd.getText().toString())
					|| TextUtils.isEmpty(et_input_confirm_pwd.getText().toString())) {
				this.showToast("内容不能为空", false);
			} else {
				modifyPwd();
			}
			break;
		}
	}

	/**
	 * 修改uid的密码的解析参数
	 */
	private void modifyPwd() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", Account.getInstance().getUid());
		map.put("oriPassword", et_input_curr_pwd.getText().toString());
		map.put("newPassword", et_input_new_pwd.getText().toString());
		map.put("confirm", et_input_confirm_pwd.getText().toString());

		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://www.server.example/user/in-reset-password", params, new HttpResponseHandler() {

			@Override
			protected void onSuccess(JSONObject response) {
				MyLog.e(response.toString());
				showToast("修改成功", false);
				// The value is read from the field when the response arrives and is kept under
				// "current_pwd" for later logins.
				SharePref.getInstance().saveString("current_pwd", et_input_confirm_pwd.getText().toString());
				finish();
			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				// The message from the failure callback is shown as it is.
				showToast(msg, false);
			}
		});
	}

}
