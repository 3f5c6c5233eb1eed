/*
 * Shows and edits the signed-in user's profile: avatar, nickname, uid, sex, birthday, project
 * experience and introduction. Values are read from the shared Account singleton, and the
 * introduction and projects are fetched from the server when Account has none cached. Edits happen
 * either in child activities started for a result or in a date picker. onActivityResult writes
 * child results back into the labels and Account, while birthday, introduction and avatar changes
 * are posted asynchronously to the server. Leaving through the back button or back key hands sex,
 * age and an avatar-changed flag to the caller through setResult.
 */
package com.app.sxy.mine.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.Entity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.logic.user.UserViewHelper;
import com.app.sxy.utils.DataUtil;
import com.app.sxy.utils.PhotoUtils;
import com.app.sxy.widget.CircleImageView;
import com.loopj.android.http.RequestParams;
import com.michael.easydialog.EasyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineCenterActivity extends BaseActivity implements View.OnClickListener {

	private TextView sexLabel, nameLabel, uidLabel, birthLabel;// 性别，昵称，uid ,生日
	private CircleImageView thumb;
	/**
	 * Request code for NameEditActivity; its result replaces the nickname label and sets
	 * isNameChange.
	 */
	private static final int ACTION_EDIT_NAME = 101;
	/**
	 * Request code whose result reloads avatar, birthday and introduction from Account and clears
	 * both change flags.
	 */
	private static final int CHANGE_ROLE = 4;
	private SharePref sharePref;
	/**
	 * Whole years derived from the birth year picked in showDate; stays 0 unless a date is set on
	 * this screen, and is returned to the caller as "age".
	 */
	private int mAge;
	private TextView introduce;
	/**
	 * True when Account held a non-empty mobile number when the activity was created.
	 */
	private boolean isBinded;
	private String uid;
	/**
	 * Set when an avatar upload starts, before the server answers, and returned to the caller as
	 * "isChange".
	 */
	private boolean isChangeThumb;

	private View phone_edit_area;
	private View wx_edit_area;

	private TextView mine_center_phone;

	private TextView mine_center_wx;

	RelativeLayout introduceBtn;
	/**
	 * Keeps onResume from overwriting a nickname just returned by NameEditActivity with the older
	 * Account username.
	 */
	private boolean isNameChange;
	/**
	 * Cleared when the picker opens and set only by an accepted onDateSet, so the dismiss listener
	 * posts the birthday only after a valid date was chosen.
	 */
	private boolean isChangeAge;
	/**
	 * Birthday display text, first taken from the launching intent and later rebuilt in the form
	 * year年MM月dd日 by onDateSet.
	 */
	private String birthday;
	private String projects;
	private TextView tv_project;
	private View linear_project;
	private View tv_jianjie;
	private TextView tv_jname;
	public static final int EDIT_INTRODUCE = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_center_new);
		initView();
		// A null or empty mobile both count as not bound.
		if(TextUtils.isEmpty(Account.getInstance().getMobile())){
			this.isBinded = false;
		}else{
			this.isBinded = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		uidLabel.setText(Account.getInstance().getUid());
		if(!isNameChange){
			nameLabel.setText(Account.getInstance().getUsername());
		}
		// The literal "null" is treated like a missing value; either one triggers a server fetch.
		// An empty introduction leaves the layout hint in place.
		if (Account.getInstance().getIntroduce()!=null&&!Account.getInstance().getIntroduce().equals("null")) {
			String string = Account.getInstance().getIntroduce();
			if (!TextUtils.isEmpty(string)) {
				introduce.setText(string);
				introduce.setGravity(Gravity.LEFT);
				tv_jianjie.setVisibility(View.VISIBLE);
			}
		}else{
			getIntroduce();
		}
		
		// A null project means it was never loaded, so it is fetched; an empty string means it was
		// loaded but there are none, so the row stays hidden.
		String project = Account.getInstance().getProject();
		if(project==null){
			getProject();
		}else{
			if(!"".equals(project)){
				linear_project.setVisibility(View.VISIBLE);
				// Projects are stored space-separated and shown one per line, e.g. "A B" is
				// displayed as "A" and "B" on two lines.
				if(project.contains(" ")){
					tv_project.setText(project.replaceAll(" ", "\n"));
				}else
					tv_project.setText(project);
			}
		}
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressLint("NewApi")
	private void initView() {
		phone_edit_area = findViewById(R.id.phone_edit_area);
		wx_edit_area = findViewById(R.id.wx_edit_area);

		mine_center_phone = (TextView) findViewById(R.id.mine_center_phone);
		mine_center_wx = (TextView) findViewById(R.id.mine_center_wx);

		tv_project = (TextView) findViewById(R.id.tv_project);
		linear_project = findViewById(R.id.linear_project);
		tv_jianjie = findViewById(R.id.tv_jianjie);
		tv_jname = (TextView) findViewById(R.id.tv_jname);

		phone_edit_area.setOnClickListener(this);
		wx_edit_area.setOnClickListener(this);

		thumb = (CircleImageView) findViewById(R.id.mine_center_thumb);// 用户头像
		introduce = (TextView) findViewById(R.id.introduce);// 简介
		introduceBtn = (RelativeLayout) findViewById(R.id.introduceBtn);
		introduceBtn.setOnClickListener(this);
		ImageView backBtn = (ImageView) findViewById(R.id.mine_center_back);// 返回

		nameLabel = (TextView) findViewById(R.id.mine_center_name);// 昵称
		sexLabel = (TextView) findViewById(R.id.mine_center_sex);// 性别
		uidLabel = (TextView) findViewById(R.id.mine_center_uid);// uid
		birthLabel = (TextView) findViewById(R.id.mine_center_birth);

		
		// The caller supplies the birthday string; if it is absent the label is empty and the
		// picker later opens at 1990-01-01.
		birthLabel.setText(getIntent().getStringExtra("birthday"));
		birthday = getIntent().getStringExtra("birthday");

		uidLabel.setText(Account.getInstance().getUid());
		nameLabel.setText(Account.getInstance().getUsername());

		// Users whose type is not "1" get a personal-introduction caption and hint, right-aligned
		// until text is present; type "1" users are also blocked from several edits in onClick.
		if(!"1".equals(Account.getInstance().getUser().type)){
			tv_jname.setText("个人简介");
			introduce.setHint("点击添加个人简介");
			introduce.setGravity(Gravity.RIGHT);
		}
		// Sex codes are 0 male, 1 female and 2 secret. A non-numeric value throws inside valueOf
		// and is swallowed, leaving the layout defaults. The icon set here may be replaced by
		// loadMyHeadNormal below.
		if (Account.getInstance().getSex() != null) {
			try {
				switch (Integer.valueOf(Account.getInstance().getSex())) {
				case 0:
					sexLabel.setText("男");
					thumb.setImageResource(R.drawable.icon_man);
					break;
				case 1:
					sexLabel.setText("女");
					thumb.setImageResource(R.drawable.icon_women);
					break;
				case 2:
					sexLabel.setText("保密");
					break;

				default:
					break;
				}
			} catch (Exception e) {
			}
		}

		sharePref = SharePref.getInstance();
		uid = Account.getInstance().getUid();
		UserViewHelper.loadMyHeadNormal(thumb);

		RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.name_edit_area);// 昵称布局
		RelativeLayout thumbLayout = (RelativeLayout) findViewById(R.id.thumb_edit_area);// 头像布局
		RelativeLayout sexLayout = (RelativeLayout) findViewById(R.id.sex_edit_area);// 性别布局
		RelativeLayout birthLayout = (RelativeLayout) findViewById(R.id.birth_edit_area);// 生日布局

		sexLayout.setOnClickListener(this);
		birthLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		thumbLayout.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	
	}
	
	/**
	 * Opens the loading dialog and closes it on success, on a JSON error and on failure. Projects
	 * are read from data.extends.projects and cached in Account only when non-empty; otherwise
	 * Account keeps null and the next onResume fetches again.
	 */
	private void getProject(){
		showLoadingDialog();
		Map<String, String> map = new HashMap<>();
		map.put("uid", Account.getInstance().getUid());
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://www.eduapp.example/new-user/get-listener-edit-info", params, new HttpResponseHandler() {
			
			@Override
			protected void onSuccess(JSONObject response) {
				try{
					MyLog.v(response.toString());
					JSONObject data = response.getJSONObject("data");
					if (data.has("extends")) {
						JSONObject json = data.getJSONObject("extends");
						if(!"".equals(json.getString("projects"))){
							linear_project.setVisibility(View.VISIBLE);
							introduce.setGravity(Gravity.LEFT);
							if(json.getString("projects").contains(" ")){
								tv_project.setText(json.getString("projects").replaceAll(" ", "\n"));
							}else{
								tv_project.setText(json.getString("projects"));
							}
							Account.getInstance().setProject(json.getString("projects"));
						}
					}
					cancelLoadingDialog();
				}catch(JSONException e){
					e.printStackTrace();
					cancelLoadingDialog();
				}
			}
			
			@Override
			protected void onFail(Throwable error, String code, String msg) {
				cancelLoadingDialog();
				MyLog.e(msg);
			}
		});
	}
	/**
	 * Shows no loading dialog of its own. The introduction is cached in Account only when it is
	 * non-empty and not "null"; otherwise each onResume asks the server again. On failure, a toast
	 * appears only when AppApplication reports no connection.
	 */
	private void getIntroduce(){
		Map<String, String> map = new HashMap<>();
		map.put("uid", Account.getInstance().getUid());
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://www.eduapp.example/user/get-user-info", params, new HttpResponseHandler() {
			
			@Override
			protected void onSuccess(JSONObject response) {
				try{
					cancelLoadingDialog();
					MyLog.v(response.toString());
					JSONObject data = response.getJSONObject("data");
					String introducString = data.getString("introduce");
					if (!TextUtils.isEmpty(introducString)&&!introducString.equals("null")) {
						introduce.setText(introducString);
						introduce.setGravity(Gravity.LEFT);
						tv_jianjie.setVisibility(View.VISIBLE);
							Account.getInstance().setIntroduce(introducString);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onFail(Throwable error, String code, String msg) {
				
				cancelLoadingDialog();
				if(!AppApplication.isConnected){
					showToast("貌似没网络哦~", false);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_center_back:// 返回
			finishOnSuccess();
			break;

		case R.id.thumb_edit_area:// 更新头像
			PhotoUtils.showTakePicDialog(MineCenterActivity.this, "上传头像");
			break;

		case R.id.name_edit_area:// 更新昵称
			// The name can be edited unless the user is type "1" and not a sub-user.
			if("1".equals(Account.getInstance().getUser().type)&&!AppApplication.isSubUser){
				showToast("不能修改名字哦~", false);
			}else{
			 	Intent intent = new Intent(MineCenterActivity.this,NameEditActivity.class);
				startActivityForResult(intent, ACTION_EDIT_NAME);
			}
			break;

		case R.id.birth_edit_area:// 更新生日
			// Fixed character positions are assumed: year at 0–3, month at 5–6, day at 8–9, e.g.
			// "1995年03月07日" gives 1995, 3 and 7. The month passed on is 1-based.
			String strBirthday = birthLabel.getText().toString();
			if(TextUtils.isEmpty(strBirthday)){
				showDate(1990, 1, 1);
			}else{
				String year = strBirthday.substring(0, 4);
				String month = strBirthday.substring(5, 7);
				String day = strBirthday.substring(8, 10);
				showDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
			}
			// Reset before the picker appears so that dismissing it without a valid pick posts
			// nothing.
			isChangeAge = false;
			break;
			
		case R.id.introduceBtn:// 项目经验与简介
			if("1".equals(Account.getInstance().getUser().type)){
				showToast("不能修改项目经验与简介哦~", false);
			}else{
				Intent introduceIntent = new Intent(MineCenterActivity.this,IntroductionActivity.class);
				introduceIntent.putExtra("content", introduce.getText().toString());
				introduceIntent.putExtra("type", TYPE);
				// Reverses the display conversion: newlines become spaces again, so the editor
				// gets the stored space-separated form.
				if(tv_project.getText().toString().contains("\n")){
					introduceIntent.putExtra("projects", tv_project.getText().toString().replaceAll("\\n", " "));
				}else
					introduceIntent.putExtra("projects", tv_project.getText().toString());
				startActivityForResult(introduceIntent, EDIT_INTRODUCE);
				// Static flag, set when the editor opens and cleared by the CHANGE_ROLE result.
				isIntroduceChange = true;
			}
			break;

		case R.id.sex_edit_area:// 更新性别
			if("1".equals(Account.getInstance().getUser().type)){
				showToast("讲师不能修改性别哦~", false);
			}else{
				Intent intentsex = new Intent(MineCenterActivity.this, SexEditActivity.class);
				intentsex.putExtra("sex", sexLabel.getText().toString());
				// Request code 10; its result maps 0 to male and any other index to female.
				startActivityForResult(intentsex, 10);
			}
			break;

		case R.id.my_center_guide:
			if (TextUtils.isEmpty(introduce.getText())) {
				showEasyDialog();
			}
			break;

		case R.id.phone_edit_area:
			// Only type "1" sub-users are refused; everyone else opens the phone editor without
			// expecting a result.
			if("1".equals(Account.getInstance().getUser().type)&&AppApplication.isSubUser){
				showToast("主账号才能修改电话哦~", false);
			}else{
				Intent intentEdit = new Intent(this, EditPhoneActivity.class);
				intentEdit.putExtra("phone", Account.getInstance().getMobile());
				startActivity(intentEdit);
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The result must be set before finishing so the caller receives sex, age and the avatar
		// flag; super then runs on an already finishing activity.
		finishOnSuccess();
		super.onBackPressed();
	}
	
	/**
	 * Feeds a down event and an up event at the same point, one second apart, straight into the
	 * view's onTouchEvent, then recycles both events.
	 */
	private void setSimulateClick(View view, float x, float y) {
		long downTime = SystemClock.uptimeMillis();
		final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
		downTime += 1000L;
		final MotionEvent upEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, x, y, 0);
		view.onTouchEvent(downEvent);
		view.onTouchEvent(upEvent);
		downEvent.recycle();
		upEvent.recycle();
	}

	void showEasyDialog() {
		// Records in SharePref, under the key "jianJieGuide", that the introduction tip was shown.
		SharePref.getInstance().saveString("jianJieGuide", "jianJieGuide");
		View view = getLayoutInflater().inflate(R.layout.layout_tip_content_horizontal, null);
		TextView textView = (TextView) view.findViewById(R.id.easy_text);
		textView.setText("优秀的简介可以更好地展示自己");

		EasyDialog easyDialog = new EasyDialog(this);
		// The tip is anchored to the introduction row and closes on any outside touch.
		easyDialog.setLayout(view)//
				.setBackgroundColor(getResources().getColor(R.color.easy_dailog))//
				.setLocationByAttachedView(introduceBtn)//
				.setGravity(1)//
				.setTouchOutsideDismiss(true)//
				.setMatchParent(false)//
				.setMarginLeftAndRight(24, 24)//
				.show();
	}

	private void finishOnSuccess() {
		Intent intent = new Intent();
		// Maps the label back to a code: "男" gives "0", "保密" gives "2", and anything else,
		// including empty, gives "1".
		intent.putExtra("sex", sexLabel.getText().toString().equals("男") ? "0" : (sexLabel.getText().toString().equals("保密") ? "2" : "1"));
		intent.putExtra("age", mAge);
		intent.putExtra("isChange", isChangeThumb);
		setResult(RESULT_OK, intent);
		finish();
	}

	public static final String TYPE = "101";
	
	/**
	 * Last date accepted in the picker; the month is 1-based.
	 */
	private int YEAR = 0;
	private int MOUTH = 0;
	private int DAY = 0;

	/**
	 * Takes a 1-based month, while DatePickerDialog expects 0-based months, hence month - 1 below.
	 */
	private void showDate(int year, int month, int day) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Years outside 1910–2015 are refused with a toast. isChangeAge stays false, so
				// nothing is saved or posted.
				if (year < 1910 || year > 2015) {
					showToast("超出可设置范围", true);
					return;
				}
				// Zero-pads the month and day: monthOfYear 2 with day 5 gives "03" and "05", so
				// the text reads 1995年03月05日.
				String mm = monthOfYear + 1+"";
				String dd = dayOfMonth+"";
				if((monthOfYear+1)<10){
					mm = "0" + (monthOfYear+1);
				}
				if(dayOfMonth<10){
					dd = "0"+dayOfMonth;
				}
				birthday = year + "年" + mm + "月"
						+ dd + "日";
				birthLabel.setText(birthday);
				isChangeAge = true;
				YEAR = year;
				MOUTH = Integer.valueOf(mm);
				DAY = Integer.valueOf(dd);
				Log.e("MOUTH,DAY", MOUTH+"   "+DAY);
				Time t = new Time();
				t.setToNow();
				// The xingzuo value from DataUtil is stored in both Account and its user object.
				Account.getInstance().setXingzuo(DataUtil.getXingZuo(MOUTH, DAY));
				Account.getInstance().getUser().xingzuo = DataUtil.getXingZuo(MOUTH, DAY);
				// Age subtracts years only, so a birth year ten years before the current one gives
				// 10 even if the birthday has not yet come this year.
				mAge = t.year - year;
				Log.e("mAge", "" + mAge);
				Account.getInstance().getUser().age = mAge+"";
				Account.getInstance().setAge(mAge+"");
			}
		}, year, month - 1, day);
		datePickerDialog.show();
		// The dismiss listener fires after OK as well as after cancel, and posts only when
		// onDateSet accepted a date.
		datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (isChangeAge) {
					postBirthday();
				}

			}
		});
	}

	/**
	 * Sends the introduction label text as field "introduce". Projects are not part of this
	 * request.
	 */
	private void postIntroduce() {
		Map<String, String> map = new HashMap<>();
		map.put("uid", String.valueOf(Account.getInstance().getUid()));
		map.put("field", "introduce");
		map.put("value", introduce.getText().toString());
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://www.eduapp.example/user/edit-info", params, new HttpResponseHandler() {

			@Override
			protected void onSuccess(JSONObject response) {
				showToast("修改成功", false);
			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				showToast(msg, false);
			}
		});

	}

	/**
	 * Label, age and xingzuo were already updated locally; Account's birthday string changes only
	 * after the server accepts the value.
	 */
	private void postBirthday() {
		Map<String, String> map = new HashMap<>();
		map.put("uid", String.valueOf(Account.getInstance().getUid()));
		map.put("field", "birthday");
		map.put("value", String.valueOf(birthday));
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://www.eduapp.example/user/edit-info", params, new HttpResponseHandler() {

			@Override
			protected void onSuccess(JSONObject response) {
				Account.getInstance().setBirthdayString(birthday);
				showToast("修改成功", false);
			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				showToast(msg, false);
			}
		});
	}

	/**
	 * isChangeThumb is set before the request, so the caller is told the avatar changed even if
	 * the upload fails. On success the returned pic becomes Account's pic and the head image is
	 * marked for reload.
	 */
	private void postThumb(String base64) {
		showLoadingDialog("头像上传中请稍后...");
		isChangeThumb = true;
		Map<String, String> map = new HashMap<>();
		map.put("uid", String.valueOf(Account.getInstance().getUid()));
		map.put("uploadPhotoData", base64);
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://www.eduapp.example/user/upload-user-pic", params, new HttpResponseHandler() {

			@Override
			protected void onSuccess(JSONObject response) {
				MyLog.v("" + response);
				try {
					Entity.Pic pic = new Entity.Pic();
					pic.parse(response.getJSONObject("data"));
					Account.getInstance().setPic(pic);
					UserViewHelper.setIsReFlashMyHead(true);
					UserViewHelper.loadMyHeadNormal(thumb);
					cancelLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				cancelLoadingDialog();
				showToast("" + msg, false);
			}
		});
	}

	/**
	 * Static, so its value is shared by every instance of this activity.
	 */
	public static boolean isIntroduceChange;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled child, change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PhotoUtils.SELECT_PIC:// 从相册选择
				// The photo flow is: pick or take a photo, crop it, then CUT_PIC hands over the
				// bitmap and its base64 text.
				PhotoUtils.cutHeadPic(this, PhotoUtils.getResultFromSelectPic(data));
				break;
			case PhotoUtils.TAKE_PIC:// 拍照
				PhotoUtils.cutHeadPic(this, PhotoUtils.getResultFromTakePic());
				break;
			case PhotoUtils.CUT_PIC:// 裁剪完成
				PhotoUtils.afterPicHandler(new PhotoUtils.IAfterPhotoListner() {

					@Override
					public void onAfterPhotoListner(Bitmap bitmap, String base64) {
						postThumb(base64);
						// The cropped bitmap is shown immediately, while the upload runs in the
						// background.
						thumb.setImageBitmap(bitmap);
					}
				});
				break;

			case CHANGE_ROLE:
				isIntroduceChange = false;
				isNameChange = false;
				UserViewHelper.reflashHead(Account.getInstance().getPic().getSmall(), thumb, true);
				// Account's birthday is parsed as a numeric timestamp and formatted by DataUtil.
				birthLabel.setText(DataUtil.format(Long.parseLong(Account.getInstance().getBirthday()), false));
				introduce.setText(Account.getInstance().getIntroduce());
				introduce.setGravity(Gravity.LEFT);
				tv_jianjie.setVisibility(View.VISIBLE);
				break;

			case ACTION_EDIT_NAME:
				nameLabel.setText(data.getStringExtra("name"));
				isNameChange = true;
				break;
			case 10:
				// A missing extra defaults to 1, which is shown as female.
				int index = data.getIntExtra("sex", 1);
				if (index == 0) {
					sexLabel.setText("男");
				} else {
					sexLabel.setText("女");
				}
				break;

			case EDIT_INTRODUCE:
				if(data!=null){
					// Projects are cached in Account in the space-separated form before being
					// turned into lines for display; an empty value hides the row.
					projects = data.getStringExtra("projects");
					Account.getInstance().setProject(projects);
					String intro = data.getStringExtra("introduce");
					if(!TextUtils.isEmpty(projects)){
						tv_project.setVisibility(View.VISIBLE);
						linear_project.setVisibility(View.VISIBLE);
						if(projects.contains(" ")){
							projects = projects.replaceAll(" ", "\n");
						}
						tv_project.setText(projects);
					}else
						linear_project.setVisibility(View.GONE);
					// A null introduction leaves the label as it was, but postIntroduce still runs
					// and sends the current label text.
					if(intro!=null){
						introduce.setText(intro);
						Account.getInstance().setIntroduce(intro);
						tv_jianjie.setVisibility(View.VISIBLE);
						introduce.setGravity(Gravity.LEFT);
					}
					postIntroduce();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any loading dialog still open, for example when leaving during an avatar upload
		// or a project fetch.
		cancelLoadingDialog();
	}
}
