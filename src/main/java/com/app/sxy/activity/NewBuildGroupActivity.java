/*
 * Collects a group's name, member cap, join fee and class time through small dialogs and a popup,
 * each of which writes its result into a summary TextView. When the user confirms, applyBuildGroup
 * reads those TextViews back, validates and normalizes the values, and posts them asynchronously,
 * so the TextViews are the only state shared between the pickers and the submit step. On success a
 * non-cancelable dialog offers to open GroupDetailActivity with the returned group number. Both of
 * its buttons finish this activity; on failure the screen stays open.
 */
package com.app.sxy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建群组
 */
public class NewBuildGroupActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept as a field because it is also the anchor the member-cap popup drops down from.
	 */
	private LinearLayout llNumLimit;
	private TextView tvGroupName;
	private TextView tvNumLimit;
	private TextView tvPrice;
	private TextView tvSchoolBegins;

	/**
	 * Used after the name and class-time dialogs are built, to toggle the soft keyboard so it is
	 * showing when the dialog appears.
	 */
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_build_group);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		setListener();
	}

	private void setListener() {
		
	}

	/**
	 * Routes every clickable row and button to onClick, and caches the four value TextViews that
	 * the pickers write and applyBuildGroup reads.
	 */
	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("新建群组");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		findViewById(R.id.ll_group_name).setOnClickListener(this);
		findViewById(R.id.ll_price).setOnClickListener(this);
		findViewById(R.id.ll_school_begins).setOnClickListener(this);

		llNumLimit = (LinearLayout) findViewById(R.id.ll_num_limit);
		llNumLimit.setOnClickListener(this);

		tvGroupName = (TextView) findViewById(R.id.tv_group_name);
		tvNumLimit = (TextView) findViewById(R.id.tv_num_limit);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvSchoolBegins = (TextView) findViewById(R.id.tv_school_begins);
	}

	/**
	 * Checks the fields in a fixed order: name first, then member cap. The first empty one shows a
	 * toast and returns before any request is built. The fee and class time are optional.
	 */
	private void applyBuildGroup() {
		// 群名称
		String groupName = tvGroupName.getText().toString().trim();
		if (TextUtils.isEmpty(groupName)) {
			showToast("群名称不能为空！", false);
			return;
		}
		// 人数上限
		String numLimit = tvNumLimit.getText().toString().trim();
		if (TextUtils.isEmpty(numLimit)) {
			showToast("人数上限不能为空！", false);
			return;
		}
		// 入群费用
		String price = tvPrice.getText().toString().trim();
		if (TextUtils.isEmpty(price)) {
			// An empty fee falls back to a default that already carries the currency prefix, so it
			// goes through the same prefix strip below as a value the user typed.
			price = "￥7.99";
		}
		// 开课时间
		String schoolBegins = tvSchoolBegins.getText().toString().trim();
		// 构建请求参数
		Map<String, String> map = new HashMap<String, String>();
		// Class time is sent only when filled in; otherwise the "classTime" key is left out of the
		// request entirely.
		if (!TextUtils.isEmpty(schoolBegins)) {
			map.put("classTime", schoolBegins);
		}
		// The popup's last option writes a text label rather than a number, so it is mapped to
		// 2000 before sending; choosing that option sends maxCount=2000.
		if ("不限".equals(numLimit)) {
			numLimit = "2000";
		}
		map.put("maxCount", numLimit);
		// Drops the first character when the currency sign is present, for example "￥12.50"
		// becomes "12.50". This relies on the price dialog's watcher keeping the sign at index 0.
		if (price.contains("￥")) {
			price = price.substring(1);
		}
		map.put("price", price);
		map.put("groupName", groupName);

		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://www.school.example/chatGroup/add", params,
				new HttpResponseHandler() {
					@Override
					protected void onSuccess(final JSONObject response) {
						// The dialog is non-cancelable, so the user must press one of the two
						// buttons, and both of them end this screen.
						new AlertDialog.Builder(NewBuildGroupActivity.this).setMessage("建群成功，去完善资料吧").setPositiveButton("去完善", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									Intent intent = new Intent(NewBuildGroupActivity.this, GroupDetailActivity.class);
									// Expects the response shape data.groupNo. If either key is
									// missing, the JSONException is caught and no detail screen
									// opens, but the dialog is still dismissed and the activity
									// still finishes.
									intent.putExtra("groupNo", response.getJSONObject("data").getString("groupNo"));
									intent.putExtra("noticeTime", "");
									startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialog.dismiss();
								finish();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						}).setCancelable(false).show();
					}

					@Override
					protected void onFail(Throwable error, String code,
							String msg) {
						// Shows the server-supplied message and leaves the form intact so the user
						// can edit and resubmit.
						showToast(msg, false);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: // 返回
			finish();
			break;
		case R.id.btn_confirm: // 确定
			applyBuildGroup();
			break;
		case R.id.ll_group_name: // 群名称
			showGroupNameDialog();
			break;
		case R.id.ll_num_limit: // 人数上限
			showNumLimitPopupWindow(llNumLimit);
			break;
		case R.id.ll_price: // 费用
			showGroupPriceDialog();
			break;
		case R.id.ll_school_begins: // 开课时间
			showSchoolBeginsDialog();
			break;
		default:
			break;
		}
	}

	// 开课时间填写
	private void showSchoolBeginsDialog() {
		// The dialog is shown before its window is adjusted and its content set, because
		// AlertDialog creates its window on show. Clearing the two focus flags lets the EditText
		// in the custom view receive keyboard input.
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Reuses the group-name dialog layout and only overrides its title.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_group_name, null);
		((TextView) view.findViewById(R.id.tv_title)).setText("开课时间填写");
		final EditText etGroupName = (EditText) view.findViewById(R.id.et_group_name);
		etGroupName.setText(tvSchoolBegins.getText().toString());
		etGroupName.setSelection(etGroupName.length()); // 光标默认在末尾
		etGroupName.addTextChangedListener(new TextWatcher() {
			// Snapshot of the text taken just before each edit, used to roll back an edit that
			// goes over the limit.
			String str = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				str = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An edit that makes the text longer than 15 characters is replaced by the
				// snapshot. For example, pasting 6 characters into 14 restores the 14. The
				// rollback re-enters this watcher, but the restored text is short enough to pass.
				if (s.toString().length() > 15) {
					etGroupName.setText(str);
					etGroupName.setSelection(etGroupName.length());
					showToast("最多为15个文字", false);
				}
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm copies the text into the summary without further checks; cancel leaves
				// the summary unchanged.
				tvSchoolBegins.setText(etGroupName.getText().toString());
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 群费用填写
	private void showGroupPriceDialog() {
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_group_name, null);
		((TextView) view.findViewById(R.id.tv_title)).setText("入群费用填写");
		final EditText etGroupName = (EditText) view.findViewById(R.id.et_group_name);
		etGroupName.setHint("请输入0-500之间的数值!");
		// Numeric keyboard with a decimal point. Text set from code, such as the "￥" prefix, is
		// not limited by this input type.
		etGroupName.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		etGroupName.setText(tvPrice.getText().toString());
		etGroupName.setSelection(etGroupName.length()); // 光标默认在末尾
		// Keeps the text in the form "￥" plus a number between 0 and 500 with at most two
		// decimals. Each corrective setText re-enters this method with the corrected text, which
		// then falls through without further changes.
		etGroupName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (TextUtils.isEmpty(str)) {
					return;
				}
				// On the first digit typed, for example "5", the sign is prepended and the field
				// becomes "￥5".
				if (!str.contains("￥")) {	// 第一次输入
					etGroupName.setText("￥" + str);
					etGroupName.setSelection(etGroupName.length());
				} else if ("￥".equals(str)) {	// 删至最后一个字符
					etGroupName.setText("");
				} else if (str.indexOf("￥") != 0) { // ￥不在首位
					etGroupName.setText(str.substring(str.indexOf("￥")));
					etGroupName.setSelection(etGroupName.length());
					showToast("请正确填写价格！", false);
				} else {
					int indexOf = str.indexOf(".");
					// For "￥1.234", indexOf is 2 and the fraction "234" has length 3, so the text
					// is cut to substring(0, 5), which is "￥1.23".
					if (indexOf != -1 && str.substring(indexOf + 1).length() > 2) {
						showToast("最多精确到小数点后两位！", false);
						etGroupName.setText(str.substring(0, indexOf+3));
						etGroupName.setSelection(etGroupName.length());
					} else {
						String numStr = str.substring(1);
						double d;
						try {
							// Parses everything after the sign. A partial number such as "￥."
							// fails to parse, and the text is left as is.
							d = Double.parseDouble(numStr);
						} catch (NumberFormatException e) {
							// 尚未输入完整数字（如只有小数点）时不做校验
							return;
						}
						// Out-of-range values are clamped to a formatted bound, for example "￥501"
						// becomes "￥500.00".
						if (d > 500) {
							showToast("最高价值为500元！", false);
							etGroupName.setText("￥500.00");
							etGroupName.setSelection(etGroupName.length());
						} else if (d < 0) {
							showToast("最低价值为0元！", false);
							etGroupName.setText("￥0.00");
							etGroupName.setSelection(etGroupName.length());
						}
					}
				}
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sign is kept in the summary text; applyBuildGroup strips it when building
				// the request.
				tvPrice.setText(etGroupName.getText().toString());
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
	}

	// 群名称填写
	private void showGroupNameDialog() {
		// Same mechanics as the class-time dialog, including the 15-character rollback, but it
		// keeps the layout's own title and reads and writes tvGroupName.
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_group_name, null);
		final EditText etGroupName = (EditText) view.findViewById(R.id.et_group_name);
		etGroupName.setText(tvGroupName.getText().toString());
		etGroupName.setSelection(etGroupName.length()); // 光标默认在末尾
		etGroupName.addTextChangedListener(new TextWatcher() {String str ="";
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				str = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 15) {
					etGroupName.setText(str);
					etGroupName.setSelection(etGroupName.length());
					showToast("最多为15个文字", false);
				}
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvGroupName.setText(etGroupName.getText().toString());
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 人数上限PopupWindow
	private void showNumLimitPopupWindow(View view) {

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_maxpopularity_layout, null);
		RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.rb_pop);
		// The last argument makes the popup focusable, so it takes key and touch focus while
		// shown.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each option writes its label into tvNumLimit. Any change of selection, including
				// an id not listed here, dismisses the popup.
				switch (checkedId) {
				case R.id.rb_10:
					tvNumLimit.setText("10");
					break;
				case R.id.rb_20:
					tvNumLimit.setText("20");
					break;
				case R.id.rb_50:
					tvNumLimit.setText("50");
					break;
				case R.id.rb_100:
					tvNumLimit.setText("100");
					break;
				case R.id.rb_qita:
					tvNumLimit.setText("不限");
					break;
				default:
					break;
				}
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false passes every touch on to the popup's normal handling.
				return false;
			}
		});
		int[] location = new int[2];
		contentView.getLocationOnScreen(location);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_zhibo_time));

		// Drops the popup below the anchor row, shifted right by the row's width plus the offsets
		// read from contentView.
		popupWindow.showAsDropDown(view, location[0] + view.getWidth(),
				location[1]);

	}
}
