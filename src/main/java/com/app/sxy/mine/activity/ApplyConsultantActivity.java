/*
 * Verifies a phone number or email address with a one-time code before a membership application or
 * upgrade can continue. Three flags gate the next button: hasNum (contact field not empty),
 * hasCode (code field not empty) and hasAgree (terms checkbox); text watchers and the checkbox
 * listener update them. Requesting a code posts to a send endpoint, and on success a Timer feeds
 * tick messages to mHandler to run a 60-second countdown on the button. Next posts the code to a
 * check endpoint; on server code "0" it opens the details or upgrade screen according to
 * mActState. When that screen returns RESULT_OK, this one broadcasts "checking" and finishes.
 */
package com.app.sxy.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.SystemUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyConsultantActivity extends BaseActivity implements
		View.OnClickListener {
	public static final int BIND_MODE_BY_EMAIL = 1; // 使用邮箱绑定

	public static final int BIND_MODE_BY_PHONE = 2; // 使用手机绑定
	TextView getCodeBtn, nextBtn, listenerLawBtn,consultant_mail_btn,voice_code;
	/**
	 * Ticks counted by the current countdown; the label shows 60 minus this, and message 0 resets
	 * it to 0.
	 */
	int elapsedSeconds = 0;
	EditText consultantPhone;
	EditText applyCode;
	RelativeLayout hintPhone;
	/**
	 * Set by the contact watcher in either mode, so in email mode it means an email has been
	 * typed.
	 */
	private boolean hasNum;
	/**
	 * These two values are both the request codes for child screens and the values accepted in the
	 * ACT_STATE extra.
	 */
	public static final int ACTION_FINISH_CODE = 101;
	public static final int ACTION_UPDATE_FINISH = 102;
	/**
	 * Read from the ACT_STATE extra, defaulting to ACTION_FINISH_CODE; it picks the title and the
	 * screen opened after a successful check.
	 */
	private int mActState;
	TextView hintEmail, titleTV;
	TextView consultant_phone;

	private boolean hasCode;
	/**
	 * Starts true, so the checkbox only blocks the next button once it is unticked.
	 */
	private boolean hasAgree = true;
	private TimerTask mTimerTask;
	/**
	 * Replaced with a new Timer on each successful code request, because a cancelled Timer cannot
	 * schedule again.
	 */
	private Timer mTimer = new Timer();
	private int bindMode = BIND_MODE_BY_PHONE; // 默认使用手机来验证

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_consultant);
		consultant_mail_btn = (TextView) findViewById(R.id.consultant_mail_btn);
		consultant_phone = (TextView) findViewById(R.id.consultant_phone);
		nextBtn = (TextView) findViewById(R.id.consultant_next_btn);
		titleTV = (TextView) findViewById(R.id.textView1);
		listenerLawBtn = (TextView) findViewById(R.id.listener_law);
		voice_code = (TextView) findViewById(R.id.voice_code);
		getCodeBtn = (TextView) findViewById(R.id.consultant_get_pwd);
		consultantPhone = (EditText) findViewById(R.id.apply_consultant_phone);
		applyCode = (EditText) findViewById(R.id.apply_consultant_check);
		hintEmail = (TextView) findViewById(R.id.hint_email);
		hintPhone = (RelativeLayout) findViewById(R.id.no11);
		// initData must run first because init's title switch reads mActState.
		initData();
		init();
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the tick task so it no longer posts to mHandler after the screen is gone.
		mTimer.cancel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens land here; only a completed application passes RESULT_OK to this
		// screen's caller, but either result broadcasts and finishes.
		if (resultCode == RESULT_OK) {
			if (requestCode == ACTION_FINISH_CODE) {
				this.setResult(RESULT_OK);
			}
			broadCastUserLevel();
		}
	}

	// 当会员状态改变时发送广播
	private void broadCastUserLevel() {
		// The broadcast carries no extras; finish closes this screen after any successful child
		// screen.
		Intent intent = new Intent("checking");
		sendBroadcast(intent);
		finish();
	}

	private void initData() {
		mActState = getIntent().getIntExtra("ACT_STATE", ACTION_FINISH_CODE);
	}

	private void init() {
		CheckBox agreeBtn = (CheckBox) findViewById(R.id.set_consultant_law_icon);
		listenerLawBtn.setOnClickListener(this);
		voice_code.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		// Stays disabled until hasCode, hasNum and hasAgree are all true.
		nextBtn.setEnabled(false);
		consultant_mail_btn.setOnClickListener(this);
		ImageView backBtn = (ImageView) findViewById(R.id.my_consultant_back);
		backBtn.setOnClickListener(this);
		// Any other ACT_STATE value keeps the layout's title, and a successful check then opens
		// nothing.
		switch (mActState) {
		case ACTION_FINISH_CODE:
			titleTV.setText("申请会员");
			break;
		case ACTION_UPDATE_FINISH:
			titleTV.setText("升级会员");
			break;
		}
		agreeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					hasAgree = true;
					if (hasCode && hasNum && hasAgree) {
						nextBtn.setEnabled(true);
						nextBtn.setBackgroundResource(R.drawable.btn_blue_bg);
						getCodeBtn.setTextColor(getResources().getColor(
								R.color.white));
					}
				} else {
					hasAgree = false;
					nextBtn.setEnabled(false);
					nextBtn.setBackgroundResource(R.drawable.bg_confirm_recharge_click);
				}
			}
		});
		initListener();
	}

	private void initListener() {
		consultantPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					hasNum = true;
					if (hasCode && hasNum && hasAgree) {
						nextBtn.setEnabled(true);
						nextBtn.setBackgroundResource(R.drawable.btn_blue_bg);
						getCodeBtn.setTextColor(getResources().getColor(
								R.color.white));
					}
				} else {
					nextBtn.setEnabled(false);
					nextBtn.setBackgroundResource(R.drawable.bg_confirm_recharge_click);
					hasNum = false;
				}
				// This only restyles the get-code button; its enabled state is not changed, and
				// its click handler checks hasNum alone.
				if (hasNum && hasAgree) {
					getCodeBtn.setBackgroundResource(R.drawable.btn_blue_bg);
					getCodeBtn.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					getCodeBtn.setBackgroundResource(R.drawable.beizhu);
					getCodeBtn.setTextColor(getResources().getColor(
							R.color.gray_normal));
				}
			}
		});

		applyCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					hasCode = true;
					if (hasCode && hasNum && hasAgree) {
						nextBtn.setEnabled(true);
						nextBtn.setBackgroundResource(R.drawable.btn_blue_bg);
						getCodeBtn.setTextColor(getResources().getColor(
								R.color.white));
					}
				} else {
					nextBtn.setEnabled(false);
					nextBtn.setBackgroundResource(R.drawable.bg_confirm_recharge_click);
					hasCode = false;
				}
			}
		});
	}

	/**
	 * Runs on the thread that created the activity, so it may touch views. Message 0 ends the
	 * countdown, 1 is one tick, and 3 re-enables the voice button.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				mTimerTask.cancel();
				getCodeBtn.setEnabled(true);
				getCodeBtn.setText("获取验证码");
				getCodeBtn.setBackgroundResource(R.drawable.btn_blue_bg);
				getCodeBtn.setTextColor(getResources().getColor(R.color.white));
				elapsedSeconds = 0;
			}
			if (msg.what == 1) {
				elapsedSeconds++;
				// For example, after the third tick the label reads "57s".
				getCodeBtn.setText((60 - elapsedSeconds) + "s");
				// At tick 60 the label is restored, but the button stays disabled until message 0
				// arrives from the 60000 ms post.
				if (elapsedSeconds == 60) {
					getCodeBtn.setText("获取验证码");
					mTimerTask.cancel();
				}
			}
			if (msg.what == 3) {
				voice_code.setEnabled(true);
				voice_code.setTextColor(getResources().getColor(
						R.color.bg_default_color));
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_consultant_back: {
			finish();
		}
			break;
		case R.id.consultant_get_pwd: { // 获取验证码
			// Disabled at once to block repeat taps; it is re-enabled on failure, on an empty
			// field after success, or when the countdown ends.
			if (hasNum) { 
				getCodeBtn.setEnabled(false);
				getCode();
			}
		}
			break;
		case R.id.voice_code:
			if (hasNum) {
				// Re-enabled by message 3 after 60 seconds, or at once if the request fails.
				voice_code.setEnabled(false);
				getVoiceCode();
				showToast("请求已发送，请耐心等待..", false);// 语音提示
				voice_code.setTextColor(getResources().getColor(
						R.color.gray_pressed));
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(3);
					}
				}, 60000);
			} else {
				showToast("手机号码不能为空", false);
			}
			break;
		case R.id.listener_law: { // 听客法律条款
			Intent intent = new Intent(this, ConsultantLawActivity.class);
			intent.putExtra("head", "会员协议");
			intent.putExtra("title", "示例平台会员协议(试行)");
			intent.putExtra("fileName", "consultant_law.txt");
			startActivity(intent);
		}
			break;
		case R.id.consultant_next_btn: // 下一步
			// The loading dialog is dismissed in both callbacks of checkCode.
			ApplyConsultantActivity.this.showLoadingDialog();
			checkCode();
			break;
		case R.id.consultant_mail_btn:
			// Clearing both fields fires the watchers, which set hasNum and hasCode false and
			// disable the next button.
			consultantPhone.setText("");
			applyCode.setText("");
			if (bindMode == BIND_MODE_BY_PHONE) {
				consultant_phone.setText("邮箱：");
				consultantPhone.setHint("请输入邮箱号");
				consultantPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				hintPhone.setVisibility(View.GONE);
				hintEmail.setVisibility(View.VISIBLE);
				consultant_mail_btn.setText("使用手机申请");
				bindMode = BIND_MODE_BY_EMAIL;
			} else if (bindMode == BIND_MODE_BY_EMAIL) {
				consultant_phone.setText("手机：");
				consultantPhone.setHint("请输入手机号");
				consultantPhone.setInputType(InputType.TYPE_CLASS_PHONE);
				hintPhone.setVisibility(View.VISIBLE);
				hintEmail.setVisibility(View.GONE);
				consultant_mail_btn.setText("使用邮箱申请");
				bindMode = BIND_MODE_BY_PHONE;
			}
			break;
		}
	}

	/**
	 * Parameters depend on bindMode. Phone mode sends mobile, code and type "1". Email mode sends
	 * uid, email, code, status "0" and the device Android ID as token.
	 */
	private void checkCode() { 
		String url = null;
		Map<String, String> map = new HashMap<String, String>();
		if (bindMode == BIND_MODE_BY_PHONE) {
			map.put("mobile", consultantPhone.getText().toString());
			map.put("code", applyCode.getText().toString());
			map.put("type", "1");
			url = "https://www.app.example/user/checkMobileCode";
		} else if (bindMode == BIND_MODE_BY_EMAIL) {
			map.put("uid", Account.getInstance().getUid());
			map.put("email", consultantPhone.getText().toString());
			map.put("code", applyCode.getText().toString());
			map.put("status", "0");
			map.put("token", SystemUtil.getAndroidId(AppApplication.getApp()
					.getApplicationContext()));
			url = "https://www.app.example/newUser/checkMail";
		}
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync(url, params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {
				try {
					// The dialog is cancelled before reading "code", so a reply without that key
					// still closes it.
					ApplyConsultantActivity.this.cancelLoadingDialog();
					// Any other code only closes the dialog and shows no message.
					if (response.getString("code").equals("0")) {
						showToast("验证成功", false);
						switch (mActState) {
						case ACTION_FINISH_CODE:
							toConsultanDetailActivity();
							break;
						case ACTION_UPDATE_FINISH:
							toUpgradeVIP();
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				showToast("验证失败", false);
				cancelLoadingDialog();
			}
		});
	}

	// 升级听客
	private void toUpgradeVIP() {
		Intent intent = new Intent(this, UpgradeVIPListenerActivity.class);
		// The result comes back as ACTION_UPDATE_FINISH, which broadcasts and finishes without
		// setting this screen's result.
		startActivityForResult(intent, ACTION_UPDATE_FINISH);
	}

	// 转到听客信息完善界面
	private void toConsultanDetailActivity() {
		Bundle bundle = new Bundle();
		bundle.putString("name", Account.getInstance().getUsername());
		if (bindMode == BIND_MODE_BY_PHONE) {
			// Only a verified phone number is the account's mobile; in email mode the field holds
			// the email.
			Account.getInstance().setMobile(consultantPhone.getText().toString());
			bundle.putString("phone", consultantPhone.getText().toString());
		} else if (bindMode == BIND_MODE_BY_EMAIL) {
			bundle.putString("email", consultantPhone.getText().toString());
		}
		bundle.putString("code", applyCode.getText().toString());
		// Passes through the caller's "huiyuan" extra unchanged, null if absent.
		bundle.putString("huiyuan", getIntent().getStringExtra("huiyuan"));
		Intent intent = new Intent(this, ConsultantDetailActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, ACTION_FINISH_CODE);
	}

	// 语音验证码
	private void getVoiceCode() {
		Map<String, String> map = new HashMap<String, String>();
		// The contact field text is sent as mobile whatever bindMode is.
		map.put("mobile", consultantPhone.getText().toString());
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("https://www.app.example/user/SendMobileVoiceMsg", params,
				new HttpResponseHandler() {
					// Nothing changes on success; the voice button stays disabled until message 3.
					@Override
					protected void onSuccess(JSONObject response) {
					}

					@Override
					protected void onFail(Throwable error, String code,
							String msg) {
						voice_code.setEnabled(true);
						showToast(msg, false);
					}
				});
	}

	// 普通验证码
	private void getCode() {
		String uri = null;
		Map<String, String> map = new HashMap<String, String>();
		if (bindMode == BIND_MODE_BY_PHONE) {
			map.put("mobile", consultantPhone.getText().toString());
			uri = "https://www.app.example/user/send-mobile-msg"; //短信验证
		} else if (bindMode == BIND_MODE_BY_EMAIL) {
			map.put("uid", Account.getInstance().getUid());
			map.put("email", consultantPhone.getText().toString());
			uri = "https://www.app.example/newUser/send-mail";//邮箱验证
		}
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync(uri, params, new HttpResponseHandler() {

			@Override
			protected void onSuccess(JSONObject response) {
				// Rechecked because the field may have been cleared while the request was in
				// flight.
				if (hasNum) {
					showToast("请求已发送，请耐心等待..", false);
					getCodeBtn.setBackgroundResource(R.drawable.beizhu);
					getCodeBtn.setTextColor(getResources().getColor(
							R.color.gray_normal));
					// Cancels any countdown still running from an earlier request before starting
					// a new one.
					mTimer.cancel();
					mTimer = new Timer();
					// The first tick fires after 1 second, then one per second, giving 60 ticks
					// over the minute.
					mTimer.schedule(mTimerTask = new TimerTask() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(1);
						}
					}, 1000, 1000);
					// Message 0 restores the button after 60 seconds, separately from the tick
					// count.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(0);
						}
					}, 60000);
				} else {
					getCodeBtn.setEnabled(true);
					showToast("手机号码不能为空", false);
				}
			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				// Re-enables the button so the user can retry, and shows the server's message.
				getCodeBtn.setEnabled(true);
				showToast(msg, false);
			}

		});
	}
}
