/*
 * Lets the user enter and submit a withdrawal destination, either an Alipay account or a bank
 * card. On creation it loads the saved details for the current uid into the shared entity and
 * fills the form from it. The radio group switches checkId between 1 (Alipay) and 2 (bank card),
 * shows or hides the bank rows, and refills the fields from that entity. Submit checks the fields
 * for the current mode and posts them. A successful post, the back button and the back key all
 * finish with checkId as the result code and the account field text as the "cardnum" extra.
 */
package com.app.sxy.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.BankInfoEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawWaysActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Mode flag: 1 means Alipay and 2 means bank card. It starts at Alipay. It picks the
	 * validation and upload path in onClick and the field set in setView, and it is also passed to
	 * setResult as the result code.
	 */
	private int checkId = 1;

	/**
	 * Copies of the field text, taken only when submit is pressed. hasEmpty and the post methods
	 * read them, so they stay null until the first submit.
	 */
	private String userName, mobile, account, bankName, subBankName,
			confirmAccount;
	private String cardnum;
	private EditText mobileET, nameET, bankET, subBankET, accountET,
			confirmAccountET;
	private LinearLayout bankLayout, kaihuBankLayout;
	private TextView accountLabel;
	/**
	 * Filled once by getBankInfo and reused by setView on every mode switch. Switching modes
	 * therefore replaces whatever the user typed with the stored server values.
	 */
	BankInfoEntity entity = new BankInfoEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_ways);
		init();
		// Runs after init because the success callback calls setView, which needs the EditText
		// fields already bound.
		getBankInfo();
		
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

	private void init() {
		RadioGroup mTopSelectBar = (RadioGroup) this.findViewById(R.id.rg);
		Button commitBtn = (Button) this.findViewById(R.id.commitBtn);
		bankLayout = (LinearLayout) this.findViewById(R.id.bankLayout);
		kaihuBankLayout = (LinearLayout) this
				.findViewById(R.id.kaihuBankLayout);
		accountLabel = (TextView) this.findViewById(R.id.accountLabel);
		nameET = (EditText) this.findViewById(R.id.nameET);
		bankET = (EditText) this.findViewById(R.id.bankET);
		subBankET = (EditText) this.findViewById(R.id.subBankET);
		accountET = (EditText) this.findViewById(R.id.accountET);
		confirmAccountET = (EditText) this.findViewById(R.id.confirmAccountET);
		mobileET = (EditText) this.findViewById(R.id.mobileET);
		// Every watcher below follows the same rule: once the text exceeds its cap, it toasts and
		// keeps only the first N characters. The setText call fires afterTextChanged again, but
		// the length is now at most N, so it does not recurse further. For example, pasting 23
		// characters here leaves the first 20.
		subBankET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>20) {
					showToast("最少输入一个中文最多输入20个文字", false);
					subBankET.setText(subBankET.getText().toString().subSequence(0, 20));
				}
			}
		});
		bankET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>20) {
					showToast("最少输入一个中文最多输入20个文字", false);
					bankET.setText(bankET.getText().toString().subSequence(0, 20));
				}
			
			}
		});
		mobileET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>20) {
					showToast("最少输入一个中文最多输入20个数字", false);
					mobileET.setText(mobileET.getText().toString().subSequence(0, 20));
				}
			
			}
		});
		// Both account fields are capped at 25 characters. Bank mode still requires 15–19 at
		// submit, and Alipay mode only requires at least 2.
		confirmAccountET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>25) {
					showToast("最少输入一个中文最多输入25个数字", false);
					confirmAccountET.setText(confirmAccountET.getText().toString().subSequence(0, 25));
				}
			
			}
		});
		accountET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>25) {
					showToast("最少输入一个中文最多输入25个数字", false);
					accountET.setText(accountET.getText().toString().subSequence(0, 25));
				}
			
			}
		});
		nameET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>10) {
					showToast("最少输入一个中文最多输入10个中文", false);
					nameET.setText(nameET.getText().toString().subSequence(0, 10));
				}
			
			}
		});
		// Each branch sets checkId before calling setView, because setView reads checkId to choose
		// between the Alipay and bank getters.
		mTopSelectBar
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_zhifubao:
							WithDrawWaysActivity.this.checkId = 1;
							bankLayout.setVisibility(View.GONE);
							kaihuBankLayout.setVisibility(View.GONE);
							accountLabel.setText("支付宝账号");
							setView(entity);
							break;
						case R.id.rb_creditcard:
							WithDrawWaysActivity.this.checkId = 2;
							bankLayout.setVisibility(View.VISIBLE);
							kaihuBankLayout.setVisibility(View.VISIBLE);
							accountLabel.setText("卡号");
							setView(entity);
							break;

						default:
							break;
						}
					}
				});
		ImageView backBtn = (ImageView) this.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
	}

	// True when every bank card field passes validation
	private boolean hasEmpty() {
		// Example that returns true: name "ab", mobile of 11 digits, account and confirmation both
		// the same 16 digits, and non-empty bank and sub-bank names. A 14-digit card fails even if
		// both entries match.
		return ((userName.length() >= 2) && mobile.length() == 11
				&& (15 <= account.length() && account.length() <= 19)
				&& (15 <= confirmAccount.length() && confirmAccount.length() <= 19)
				&& account.equals(confirmAccount)
				&& (bankName.length() > 0) && (subBankName.length() > 0));
	}

	@Override
	public void onClick(View v) {
		MyLog.v("22222");
		switch (v.getId()) {
		// Returns whatever is in the account field, whether or not it was ever saved to the
		// server.
		case R.id.backBtn:
			Intent intent = new Intent();
			intent.putExtra("cardnum", accountET.getText().toString());
			setResult(checkId, intent);
			this.finish();
			break;

		case R.id.commitBtn:
			// Fields are reread on every press. The else-if chain shows only the first failing
			// rule, checked in this order: name, bank, sub-bank, card length, match, mobile.
			if (this.checkId == 2) {
				userName = nameET.getText().toString();
				bankName = bankET.getText().toString();
				subBankName = subBankET.getText().toString();
				account = accountET.getText().toString();
				confirmAccount = confirmAccountET.getText().toString();
				mobile = mobileET.getText().toString();
				if (hasEmpty()) {
					postBankInfo();
				} else if (userName.length() < 2) {
					showToast("亲：名字必须大于两个字哦！", false);
				} else if (bankName.length() == 0) {
					showToast("亲：银行不能为空哦~", false);
				} else if (subBankName.length() == 0) {
					showToast("亲：开户行不能为空哦~", false);
				} else if (!(account.length() >= 15 && account.length() <= 19)) {
					showToast("亲：您输入的银行卡号不合法，请重新输入！",false);
				} else if (!(account.equals(confirmAccount))) {

					showToast("亲：两次卡号输入不一致，请重新输入！", false);
				} else if (mobile.length() != 11) {
					showToast("亲：您输入的手机号码不合法，请重新输入！",false);
				}
			}
			// This is a separate if rather than else, but checkId does not change in between, so
			// only one branch runs per press. The post calls are asynchronous.
			if (this.checkId == 1) {
				userName = nameET.getText().toString();
				account = accountET.getText().toString();
				confirmAccount = confirmAccountET.getText().toString();
				mobile = mobileET.getText().toString();
				// Alipay rules: name of at least 2 characters, mobile of exactly 11, and account
				// and confirmation each at least 2 characters and equal. Bank and sub-bank fields
				// are not read in this mode.
				if (userName.length() >= 2 && mobile.length() == 11
						&& account.length() >= 2
						&& confirmAccount.length() >= 2
						&& account.equals(confirmAccount)) {
					postAlipayInfo();
				} else if (userName.length() < 2) {
					showToast("亲：名字必须大于两个字哦！", false);
				} else if (account.length() < 2) {
					showToast("亲：支付宝账号长度必须大于两哦！", false);
				} else if (!(account.equals(confirmAccount))) {
					showToast("亲：两次账号输入不一致，请重新输入！", false);
				} else if (mobile.length() != 11) {
					showToast("亲：您输入的手机号码不合法，请重新输入！",false);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		MyLog.v("111111");
		// Gives the same result as the back button, with checkId as the result code and the
		// current account text.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("cardnum", accountET.getText().toString());
			setResult(checkId, intent);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shows the loading dialog and posts only the uid. On success, the "data" object is parsed
	 * into entity and the form is filled for the current mode. A JSONException is printed and
	 * leaves the fields unchanged. On failure the dialog is dismissed and nothing else happens.
	 */
	private void getBankInfo() {
		showLoadingDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", Account.getInstance().getUid());
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("https://www.host.example/bankInfo/infoByUid", params,
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(JSONObject response) {
						cancelLoadingDialog();					
						try {
							entity.parse(response.getJSONObject("data"));
							setView(entity);
											
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					protected void onFail(Throwable error, String code, String msg) {
						cancelLoadingDialog();
					}
				});
	}

	/**
	 * Sends the uid and the six bank values captured by onClick. On success it toasts, returns the
	 * account field text as "cardnum" with checkId, and finishes. On failure it only toasts, so
	 * the user stays on the form.
	 */
	private void postBankInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", Account.getInstance().getUid());
		map.put("bank_username", userName);
		map.put("bank_name", bankName);
		map.put("bank_sub_name", subBankName);
		map.put("bank_card_no", account);
		map.put("bank_confirm_card_no", confirmAccount);
		map.put("bank_user_mobile", mobile);
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("https://www.host.example/bankInfo/add", params,
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(JSONObject response) {
						showToast("绑定银行卡成功",false);
						Intent intent = new Intent();
						intent.putExtra("cardnum",accountET.getText().toString());
						setResult(checkId, intent);
						WithDrawWaysActivity.this.finish();

					}

					@Override
					protected void onFail(Throwable error, String code, String msg) {
						showToast("绑定银行卡失败",false);
					}
				});
	}

	/**
	 * Posts to the same endpoint as postBankInfo but only with alipay_ keys, and handles success
	 * and failure the same way.
	 */
	private void postAlipayInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", Account.getInstance().getUid());
		map.put("alipay_account", account);
		map.put("alipay_username", userName);
		map.put("alipay_confirm_account", confirmAccount);
		map.put("alipay_user_mobile", mobile);
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("https://www.host.example/bankInfo/add", params,
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(JSONObject response) {
						showToast("绑定支付宝成功",false);
						Intent intent = new Intent();
						intent.putExtra("cardnum",accountET.getText().toString());
						setResult(checkId, intent);
						WithDrawWaysActivity.this.finish();
					}

					@Override
					protected void onFail(Throwable error, String code, String msg) {
						showToast("绑定支付宝失败",false);
					}
				});
	}

	/**
	 * Writes through setText, so the watchers in init also apply here and trim stored values
	 * longer than the caps. In Alipay mode the bank and sub-bank fields are left as they were,
	 * since their rows are hidden.
	 */
	private void setView(BankInfoEntity entity) {
		if (checkId == 1) {
			nameET.setText(entity.getAlipay_username());
			accountET.setText(entity.getAlipay_account());
			confirmAccountET.setText(entity.getAlipay_confirm_account());
			mobileET.setText(entity.getAlipay_user_mobile());
		} else {
			nameET.setText(entity.getBank_username());
			bankET.setText(entity.getBank_name());
			subBankET.setText(entity.getBank_sub_name());
			accountET.setText(entity.getBank_card_no());
			confirmAccountET.setText(entity.getBank_confirm_card_no());
			mobileET.setText(entity.getBank_user_mobile());
		}
	}
}
