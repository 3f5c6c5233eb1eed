/*
 * Builds a form for creating a new role: nickname, institution, title, work age from a spinner of
 * 1 to 40, two tag sets, an introduction with projects, and an optional cropped avatar. The tag
 * picker, the introduction editor, the name editor and the photo flow each return through
 * onActivityResult. That method fills the shared fields tagStr1, tagStr2, projects and
 * thumbBase64, which postInfo later sends. Save validates the inputs, posts them, and on success
 * calls changeAccount, which switches to the new sub user and logs in with the stored password. It
 * then finishes with result 100 and broadcasts "change_user". Back, either the button or the
 * system key, finishes with RESULT_OK and the avatar-changed flag.
 */
package com.app.sxy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.Entity;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.logic.user.UserViewHelper;
import com.app.sxy.mine.activity.IntroductionActivity;
import com.app.sxy.mine.activity.NameEditActivity;
import com.app.sxy.utils.PhotoUtils;
import com.app.sxy.utils.SystemUtil;
import com.app.sxy.utils.UIUtils;
import com.app.sxy.widget.CircleImageView;
import com.app.sxy.widget.TagListView;
import com.loopj.android.http.RequestParams;
import com.michael.easydialog.EasyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineCenterNormalActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView nameLabel, uidLabel, introduce;
	private TextView tv_project;
	private boolean isNameChange, isChangeThumb;
	/**
	 * Static, so its value is shared by every instance; it is set when the introduction editor
	 * opens and cleared by a CHANGE_ROLE result.
	 */
	public static boolean isIntroduceChange;
	private CircleImageView thumb;
	private View linear_project;

	private static final int ACTION_EDIT_NAME = 101;
	public static final int EDIT_INTRODUCE = 5;
	/**
	 * Starts empty and holds projects separated by spaces once the introduction editor returns
	 * them.
	 */
	private String projects = "";

	private View tv_jianjie;
	/**
	 * Spinner data: position p shows the work age p + 1, so position 0 means 1 year and position
	 * 39 means 40.
	 */
	private ArrayList<Integer> iData;

	RelativeLayout introduceBtn;

	private boolean isChangeAge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_normal);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		uidLabel.setText(Account.getInstance().getUid());

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private static final int CHANGE_ROLE = 4;

	@SuppressLint("NewApi")
	private void initView() {
		set_field_area = findViewById(R.id.set_field_area);
		set_tag_area = findViewById(R.id.set_tag_area);
		tag_list_field = (TagListView) findViewById(R.id.set_consultant_field);
		tag_list_own = (TagListView) findViewById(R.id.set_consultant_tag_);
		btn_save = findViewById(R.id.btn_save);
		et_input_username = (EditText) findViewById(R.id.et_input_username);
		et_input_ins = (EditText) findViewById(R.id.et_input_ins);
		et_input_title = (EditText) findViewById(R.id.et_input_title);
		tv_project = (TextView) findViewById(R.id.tv_project);

		spinner = (Spinner) findViewById(R.id.spinner);
		linear_project = findViewById(R.id.linear_project);

		tv_jianjie = findViewById(R.id.tv_jianjie);
		thumb = (CircleImageView) findViewById(R.id.mine_center_thumb);
		introduce = (TextView) findViewById(R.id.introduce);

		introduceBtn = (RelativeLayout) findViewById(R.id.introduceBtn);
		introduceBtn.setOnClickListener(this);

		ImageView backBtn = (ImageView) findViewById(R.id.mine_center_back);
		uidLabel = (TextView) findViewById(R.id.mine_center_uid);
		nameLabel = (TextView) findViewById(R.id.mine_center_name);

		// onResume sets this label again, so it follows any account change made while paused.
		uidLabel.setText(Account.getInstance().getUid());

		// The sex value is a string parsed as an int. 0 picks the man icon and 1 the woman icon.
		// Any other number, or a value that fails to parse (the exception is swallowed), keeps the
		// layout's default image.
		if (Account.getInstance().getSex() != null) {
			try {
				switch (Integer.valueOf(Account.getInstance().getSex())) {
				case 0:
					thumb.setImageResource(R.drawable.icon_man);
					break;
				case 1:
					thumb.setImageResource(R.drawable.icon_women);
					break;
				}
			} catch (Exception e) {

			}

		}

		RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.name_edit_area);
		RelativeLayout thumbLayout = (RelativeLayout) findViewById(R.id.thumb_edit_area);

		nameLayout.setOnClickListener(this);
		thumbLayout.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		set_tag_area.setOnClickListener(this);
		set_field_area.setOnClickListener(this);

		iData = new ArrayList<Integer>();
		// Inclusive bounds give 40 entries, 1 through 40.
		for (int i = 1; i <= 40; i++) {
			iData.add(i);
		}

		spinner.setAdapter(new ArrayAdapter<Integer>(this,
				R.layout.item_spinner, R.id.tv_spinner, iData));

	}

	private void getUserInfo() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", Account.getInstance().getUid());
		RequestParams params = HttpClient.getRequestParams(map);

		HttpClient.postAsync("http://www.server.example/user/get-user-info", params,
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(JSONObject response) {

						try {

							cancelLoadingDialog();
							MyLog.v(response.toString());

							JSONObject d = response.getJSONObject("data");

							String introducString = d.getString("introduce");
							if (introducString == null
									|| introducString.equals("null")) {
								introducString = "";
							}
							introduce.setText(introducString);
							tv_jianjie.setVisibility(View.VISIBLE);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onFail(Throwable error, String code,
							String msg) {
						cancelLoadingDialog();
						if (!AppApplication.isConnected) {
							showToast("貌似没网络哦~", false);
						}
					}
				});
	}

	private View set_field_area;
	private View set_tag_area;
	private TagListView tag_list_field;
	private TagListView tag_list_own;
	private View btn_save;
	private EditText et_input_username, et_input_ins, et_input_title;
	private Spinner spinner;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_center_back:
			finishOnSuccess();
			break;

		case R.id.thumb_edit_area:
			// The chosen photo comes back through onActivityResult as TAKE_PIC or SELECT_PIC, then
			// CUT_PIC after cropping.
			PhotoUtils.showTakePicDialog(this, "上传头像");
			break;
		// 昵称编辑
		case R.id.name_edit_area:
			Intent intent = new Intent(this, NameEditActivity.class);
			// 注意这里注明了返回值索引
			startActivityForResult(intent, ACTION_EDIT_NAME);
			break;


		case R.id.set_field_area:
			// 领域用的的tag
			gotoTagSelectActivity(TAG1, tagStr1);
			break;
		case R.id.set_tag_area:
			// 个人的tag
			gotoTagSelectActivity(TAG2, tagStr2);
			break;
		case R.id.introduceBtn:

			Intent introduceIntent = new Intent(this, IntroductionActivity.class);
			// The current introduction and projects are passed so the editor starts from what is
			// shown.
			introduceIntent.putExtra("content", introduce.getText().toString());

			//去掉projects 换行符
			if (tv_project.getText().toString().contains("\n")) {
				introduceIntent.putExtra("projects", tv_project.getText()
						.toString().replaceAll("\\n", " "));
			}else {
				introduceIntent.putExtra("projects", tv_project.getText()
						.toString());
			}

			
			
			startActivityForResult(introduceIntent, EDIT_INTRODUCE);
			// Set when the editor is launched, before any result is known.
			isIntroduceChange = true;
			break;

		case R.id.btn_save:

			// 保存数据

			MyLog.e("" + iData.get(spinner.getSelectedItemPosition()));

			// Checks run in order and only the first failure is reported. Empty fields come first,
			// then length limits: the nickname may have at most 5 characters, institution and
			// title at most 7 each. For example, a nickname of 6 characters shows the length
			// toast. postInfo runs only when every check passes.
			if (TextUtils.isEmpty(et_input_username.getText().toString())) {
				showToast("昵称不能为空", false);
			} else if (TextUtils.isEmpty(et_input_ins.getText().toString())) {
				showToast("匿名机构不能为空", false);
			} else if (TextUtils.isEmpty(et_input_title.getText().toString())) {
				showToast("匿名职位不能为空", false);

			} else if (TextUtils.isEmpty(tagStr1)) {
				showToast("擅长领域标签不能为空", false);
			} else if (TextUtils.isEmpty(tagStr2)) {
				showToast("个人标签不能为空", false);
			} else if (TextUtils.isEmpty(introduce.getText().toString())) {
				showToast("简介不能为空", false);

			} else if (et_input_username.getText().toString().length() > 5) {
				showToast("昵称长度不能超过5个字", false);
			} else if (et_input_ins.getText().toString().length() > 7) {
				showToast("匿名机构长度不能超过7个字", false);
			} else if (et_input_title.getText().toString().length() > 7) {
				showToast("匿名职位长度不能超过7个字", false);
			} else {
				postInfo();
			}
			break;
		case R.id.my_center_guide:
			// The guide tip is shown only while the introduction is still empty.
			if (TextUtils.isEmpty(introduce.getText())) {
				showEasyDialog();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// finishOnSuccess sets the result before the default back handling finishes the activity.
		finishOnSuccess();

		super.onBackPressed();
	}

	private void setSimulateClick(View view, float x, float y) {
		long downTime = SystemClock.uptimeMillis();
		final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime,
				MotionEvent.ACTION_DOWN, x, y, 0);
		downTime += 1000;
		final MotionEvent upEvent = MotionEvent.obtain(downTime, downTime,
				MotionEvent.ACTION_UP, x, y, 0);
		if (downEvent != null) {
			view.onTouchEvent(downEvent);
			downEvent.recycle();
		}
		if (upEvent != null) {
			view.onTouchEvent(upEvent);
			upEvent.recycle();
		}
	}

	void showEasyDialog() {
		// Records under "jianJieGuide" that the guide tip has been shown.
		SharePref.getInstance().saveString("jianJieGuide", "jianJieGuide");

		final EasyDialog easyDialog = new EasyDialog(this);
		View view = getLayoutInflater().inflate(
				R.layout.layout_tip_content_horizontal, null);
		((TextView) view.findViewById(R.id.easy_text)).setText("优秀的简介可以更好地展示自己");
		easyDialog
				.setLayout(view)
				.setBackgroundColor(getResources().getColor(R.color.easy_dailog))
				.setLocationByAttachedView(introduceBtn)
				.setGravity(1)
				.setTouchOutsideDismiss(true)
				.setMatchParent(false)
				.setMarginLeftAndRight(24, 24)
				.show();

	}

	// 退出的时候
	private void finishOnSuccess() {
		Intent intent = new Intent();
		// 头像是否做了改变
		intent.putExtra("isChange", isChangeThumb);
		// RESULT_OK is returned even when nothing changed; the caller reads "isChange" to know
		// whether the avatar was replaced.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 简介的post请求
	 */
	private void postIntroduce() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(Account.getInstance().getUid()));

		map.put("field", "introduce");
		map.put("value", introduce.getText().toString());
		RequestParams params = HttpClient.getRequestParams(map);

		HttpClient.postAsync("http://www.server.example/user/edit-info", params,
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(JSONObject response) {
						showToast("修改成功", false);
					}

					@Override
					protected void onFail(Throwable error, String code,
							String msg) {
					}
				});
	}

	/**
	 * 头像的post请求
	 * 
	 * @param thumbBase64
	 */
	private void postThumb(final String thumbBase64) {
		showLoadingDialog("头像上传中请稍后...");
		isChangeThumb = true;

		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(Account.getInstance().getUid()));
		map.put("uploadPhotoData", thumbBase64);

		RequestParams params = HttpClient.getRequestParams(map);

		HttpClient.postAsync("http://www.server.example/user/upload-user-pic", params,
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(JSONObject response) {
						MyLog.v(response + "");

						try {
							
							Entity.Pic p = new Entity.Pic();
							p.parse(response.getJSONObject("data") );
							
							Account.getInstance().setPic(p);
							
							UserViewHelper.setIsReFlashMyHead(true);
							
							UserViewHelper.loadMyHeadNormal(thumb);

							cancelLoadingDialog();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onFail(Throwable error, String code,
							String msg) {

						showToast(msg + "", false);
					}
				});

	}

	private String thumbBase64 = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 获得返回值了

		// 这个是tag选择页面返回的data
		if (requestCode == GET_TAG) {
			// A tag result is handled whatever the result code. Null data returns at once, which
			// also skips the blocks below.
			if (data == null) {
				return;
			}
			// setTag reads the tagList field, so it must be assigned before the switch calls
			// setTag.
			tagList = data.getStringArrayListExtra("tagList");
			type = data.getStringExtra("type");

			// The type echoed back by the tag picker decides which view and which joined string
			// get updated.
			switch (type) {
			case TAG1:
				// 设置领域标签
				setTag(tag_list_field, TAG1);
				this.tagStr1 = parseString(tagList);
				break;
			case TAG2:
				// 设置个人标签
				setTag(tag_list_own, TAG2);
				this.tagStr2 = parseString(tagList);
				break;
			}
		}

		// Name, role and photo results count only when the child reported RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTION_EDIT_NAME:
				nameLabel.setText(data.getStringExtra("name"));
				isNameChange = true;
				break;

			case CHANGE_ROLE:
				// 角色切换
				isIntroduceChange = false;
				isNameChange = false;
				UserViewHelper.reflashHead(Account.getInstance().getPic()
						.getSmall(), thumb, true);

				introduce.setText(Account.getInstance().getIntroduce());
				tv_jianjie.setVisibility(View.VISIBLE);

				break;
			case PhotoUtils.TAKE_PIC:
				PhotoUtils.cutHeadPic(this,
						PhotoUtils.getResultFromTakePic());
				break;
			case PhotoUtils.SELECT_PIC:
				PhotoUtils.cutHeadPic(this,
						PhotoUtils.getResultFromSelectPic(data));
				break;
			case PhotoUtils.CUT_PIC:
				// Cropping yields a bitmap for the preview and a base64 string kept in
				// thumbBase64, which postInfo uploads later; nothing is sent here.
				PhotoUtils.afterPicHandler(new PhotoUtils.IAfterPhotoListner() {

					@Override
					public void onAfterPhotoListner(Bitmap mBitmap,
							String base64) {
						// 这里获得了base64的照片了，记得在表格提交的时候用
						thumbBase64 = base64;
						thumb.setImageBitmap(mBitmap);

					}
				});
				break;

			}

		}

		// 返回传递的simplify介绍
		if (requestCode == EDIT_INTRODUCE) {
			// The introduction result is read whatever the result code. With null data, result
			// stays null and projects keeps its earlier value.
			String result = null;
			if (data != null) {
				// 接口返回
				result = data.getStringExtra("introduce");
				projects = data.getStringExtra("projects");
			}
			if (result != null) {
				introduce.setText(result);
				tv_jianjie.setVisibility(View.VISIBLE);

			}

			// 设置项目层
			if (!TextUtils.isEmpty(projects)) {
				tv_project.setVisibility(View.VISIBLE);
				linear_project.setVisibility(View.VISIBLE);

				introduce.setGravity(Gravity.LEFT);

				if (projects.contains(" ")) {
					tv_project.setText(projects.replaceAll(" ", "\n"));
				} else {
					tv_project.setText(projects);
				}

			} else {
				linear_project.setVisibility(View.GONE);
			}

		}

	}

	private ArrayList<String> tagList = new ArrayList<String>();// 标签的修改与获得
	private String type;

	private String tagStr1, tagStr2;
	public static final String TAG1 = "擅长领域";
	public static final String TAG2 = "个人标签";

	public static final int GET_TAG = 10000;

	// 解析String 并返回string
	private String parseString(List<String> list) {
		// Joins the items with single spaces and trims the trailing one, so ["a","b"] gives "a b"
		// and an empty list gives "".
		String string = "";
		for (String s : list) {
			string += s + " ";
		}
		return string.trim();
	}

	// 跳转到tagSelect的跳转页面，需要回传
	private void gotoTagSelectActivity(String type, String tag) {
		// The current joined tag string is passed so the picker can start from it; the picker's
		// reply arrives under GET_TAG.
		Intent intent = new Intent(this, TagSelectActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("value", tag);
		startActivityForResult(intent, GET_TAG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any loading dialog still shown by a pending request, so it does not outlive
		// the activity.
		cancelLoadingDialog();

	}

	/**
	 * Field tags (TAG1) use the bg2 shape and all other types use bg1. The view is cleared and
	 * then rebuilt from the tagList field.
	 */
	private void setTag(TagListView tagLv, String type) {
		int drawable;
		if (type.equals(TAG1)) {
			drawable = R.drawable.shape_tag_bg2;
		} else {
			drawable = R.drawable.shape_tag_bg1;
		}

		tagLv.removeAllViews();

		for (int j = 0; j < tagList.size(); j++) {
			tagLv.addView(UIUtils.getTagView2(this, tagList.get(j),
					R.color.white, drawable));
		}
	}

	private void postInfo() {
		// This dialog cannot be cancelled by the user and stays up until a request callback
		// dismisses it.
		showLoadingDialogNoCancel("正在生成角色...");

		Map<String, String> map = new HashMap<String, String>();
		// The Android ID of the device is sent as the token.
		String imei = SystemUtil.getAndroidId(AppApplication.getApp()
				.getApplicationContext());
		map.put("token", imei);

		map.put("nickname", et_input_username.getText().toString());// 昵称
		map.put("ins", et_input_ins.getText().toString());// 匿名机构
		map.put("title", et_input_title.getText().toString());// 匿名岗位头衔
		map.put("tags", this.tagStr2);// 个人标签 tags
		map.put("topics", this.tagStr1);// 领域标签 topics
		map.put("introduce", introduce.getText().toString());// 个人简介

		map.put("uid", Account.getInstance().getUid());
		// Uses the same position-to-age mapping as the spinner, so position 4 sends "5".
		map.put("workAge", ""
				+ String.valueOf(iData.get(spinner.getSelectedItemPosition())));// 工作年限

		// Stays empty unless a crop finished on this screen.
		map.put("uploadPhotoData", thumbBase64);// 个人头像base64上传

		// 以空格分割
		if (projects.contains("\n")) {
			projects = projects.replaceAll("\\n", " ");
		}

		// 擅长项目字段可为空
		map.put("projects", projects);// 个人项目

		RequestParams params = HttpClient.getRequestParams(map);

		HttpClient.postAsync("http://www.server.example/new-user/add-role", params,
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(JSONObject response) {
						cancelLoadingDialog();

						try {

							MyLog.v(response.toString() + "///////////////////////");

							// The response must hold data.username, data.uid and data.pic. If any
							// is missing, a JSONException is thrown and the failure toast is shown
							// instead of the switch.
							JSONObject d = response.getJSONObject("data");

							String name = d.getString("username");
							String currentUid = d.getString("uid");

							Entity.Pic p = new Entity.Pic();
							p.parse(d.getJSONObject("pic"));

							UserEntity e = new UserEntity();
							e.setPic(p);
							e.setUid(currentUid);
							e.setUsername(name);

							// Counts one more sub user before the account switch begins.
							AppApplication.subUserCount++;
							showToast("成功添加新角色", false);

							changeAccount(currentUid);

						} catch (JSONException e) {
							e.printStackTrace();
							showToast("添加角色失败", false);
						}

					}

					@Override
					protected void onFail(Throwable error, String code,
							String msg) {
						cancelLoadingDialog();
					}
				});
	}
	
	private void changeAccount(final String currentUid) {
		
		
		// Switches from the current uid to the new role. Only on success does it log in as the new
		// uid, using the password stored under "current_pwd".
		Account.getInstance().changeSubUser(currentUid, Account.getInstance().getUid(), new Account.ChangeCallBack() {
			
			@Override
			public void onChangeSuccess() {
				
				Account.getInstance().login2(MineCenterNormalActivity.this, MineCenterNormalActivity.this, currentUid, SharePref.getInstance().getString("current_pwd"), new Account.LoginCallBack() {

					@Override
					public void onSuccess() {
						cancelLoadingDialog();
						
						// After login the screen records the new account and clears the current
						// project. It then finishes with result 100 and broadcasts "change_user"
						// so other screens can refresh.
						Account.getInstance().loginOtherAccount(MineCenterNormalActivity.this, false, currentUid);
						Account.getInstance().setProject(null);
						setResult(100);
						finish();
						
						sendBroadcast(new Intent("change_user"));
						
					}

					@Override
					public void onFail(String msg) {
						cancelLoadingDialog();
						// login2 shows the message itself unless the password is empty
						if ("".equals(SharePref.getInstance().getString("current_pwd"))) {
							showToast(msg, false);
						}
					}

				});
				
				
				
			}
			
			@Override
			public void onChangeFail(String msg) {
				// A failed switch only logs the message and shows a toast.
				MyLog.v(msg);
				showToast("切换角色失败", false);
				
			}
		});
		
		
	}

}
