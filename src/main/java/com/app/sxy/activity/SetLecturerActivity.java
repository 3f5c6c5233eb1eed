/*
 * Drives a screen that either applies to become a lecturer or edits an existing lecturer's
 * profile, depending on the "type" intent extra. In "is_lecturer" mode it hides the
 * application-only parts, loads current values from the server through getInfo and getIntrodece,
 * and saves them with saveInfo. Otherwise it restores a local draft from SharePref keys prefixed
 * with the uid, lets btn_save store the draft through saveData, and lets btn_commit validate with
 * isEmpty before posting applyLecturer. Sub-screens for tags, introduction, price and photos are
 * started for a result, and onActivityResult routes each reply by request code back into the views
 * and the shared fields topics, tags, projects and thumbBase64.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.Entity;
import com.app.sxy.entity.LecturerEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.logic.ActivityIntentHelper;
import com.app.sxy.logic.user.UserViewHelper;
import com.app.sxy.mine.activity.IntroductionActivity;
import com.app.sxy.mine.activity.PriceActivity;
import com.app.sxy.utils.PhotoUtils;
import com.app.sxy.utils.UIUtils;
import com.app.sxy.widget.TagListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLecturerActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Private markers for photoType, so the single crop callback can tell whether the picked image
	 * is the head picture or the business card.
	 */
	private static final int HEAD_TYPE = 1001;
	private static final int CARD_TYPE = 1002;
	/**
	 * Set in onClick just before the photo dialog opens and read later in the crop callback; it
	 * keeps the last choice until another picture area is tapped.
	 */
	private int photoType;
	/**
	 * Holds the list returned by the most recent tag screen; each tag result replaces it, and
	 * setTagList draws from it.
	 */
	private ArrayList<String> tagList = new ArrayList<String>();
	public static final String TAG1 = "擅长领域";
	public static final String TAG2 = "个人标签";
	public static final String TAG3 = "专业资质";
	/**
	 * Used both as request codes for the tag screen and, in setTagList and setTagArr, to pick the
	 * tag background: GET_TAG1 gets shape_tag_bg2, anything else gets shape_tag_bg1.
	 */
	public static final int GET_TAG1 = 1;//擅长领域
	public static final int GET_TAG2 = 2;//个人标签
	
	private View iv_back;
	private ImageView card;
	private ImageView thumb;
	private Spinner spinner, spinner_sex;
	private View layout_card, btn_commit, btn_save, layout_head, linear_hind1, linear_hind2, linear_hind3;
	private TagListView tag_list_quality, tag_list_field, tag_list_own;
	private View layout_quality, set_field_area, set_tag_area;
	private EditText et_input_ins,et_input_title,et_input_username,et_input_mobile, et_input_sex;
	private TextView introduce, talkPriceEdit, tv_project;
	private View introduceBtn;
	private CheckBox cb_is_read;
	private String[] sex = {"男", "女"};
	private TextView tvTitle;
	
	/**
	 * Space-separated tag text; when built in onActivityResult each tag is followed by a space, so
	 * picking "A" and "B" gives "A B ".
	 */
	private String topics;
	private String tags;
	/**
	 * Projects text with spaces between items; the view shows the same items separated by newlines
	 * instead.
	 */
	private String projects = "", introduceStr;
	private String type;
	/**
	 * Values 1 to 40 shown in the work-age spinner, so a list position maps to a value one higher.
	 */
	private List<Integer> iData;
	private boolean isIntroduceChange;
	/**
	 * One-based work age taken from the spinner; restoring code subtracts one to get the position
	 * back.
	 */
	private int workAge;
	
	private String uid;
	private SharePref sharePref;
	private CheckBox cbTalk;
	private View linear_project;
	private View tv_jianjie;
	private View tvXieyi;
	/**
	 * Base64 of the business card image; null means no card has been chosen, which isEmpty
	 * rejects.
	 */
	private String thumbBase64;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_lecturer);
		
		init();
		UserViewHelper.loadMyHeadNormal(thumb);
		iData = new ArrayList<Integer>();
        // Fills the work-age choices 1..40 that the spinner adapter shows.
        for (int i = 1; i <= 40; i++) {
            iData.add(i);
        }
		spinner.setAdapter(new ArrayAdapter(this, R.layout.item_spinner, R.id.tv_spinner,
				iData));
		spinner_sex.setAdapter(new ArrayAdapter(this, R.layout.item_spinner, R.id.tv_spinner,
				sex));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Converts the zero-based position to years, e.g. position 4 gives workAge 5.
				workAge = position+1;
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
		});
		
		// uid must be read before any SharePref key is built, because every draft key starts with
		// it.
		uid = Account.getInstance().getUid();
		sharePref = SharePref.getInstance();
		
		// Editing mode fetches data from the server; any other value, including a missing extra,
		// falls into the application path.
		if ("is_lecturer".equals(getIntent().getStringExtra("type"))) {
			//设置 信息
			linear_hind1.setVisibility(View.GONE);
			linear_hind2.setVisibility(View.GONE);
			btn_commit.setVisibility(View.GONE);
			tvTitle.setText("讲师设置");
			getInfo();
			getIntrodece();
		}else {
			tvTitle.setText("讲师认证");
			
			// Loads the saved tag strings so that tapping a tag area hands the tag screen the
			// current selection.
			topics = sharePref.getString(uid + "_topics");
			tags = sharePref.getString(uid + "_tags" );
			setLocalData();
			
		}
	 
		
	}
	

	void init() {

		iv_back = findViewById(R.id.iv_back);
		set_field_area = findViewById(R.id.set_field_area);
        set_tag_area = findViewById(R.id.set_tag_area);
        introduceBtn = findViewById(R.id.introduceBtn);
		introduce = (TextView) findViewById(R.id.introduce);
		layout_quality = findViewById(R.id.layout_quality);
		et_input_ins = (EditText)findViewById(R.id.et_input_ins);
		et_input_title = (EditText)findViewById(R.id.et_input_title);
		et_input_username = (EditText)findViewById(R.id.et_input_username);
		et_input_mobile = (EditText)findViewById(R.id.et_input_mobile);
		et_input_sex = (EditText)findViewById(R.id.et_input_sex);
		cb_is_read = (CheckBox)findViewById(R.id.cb_is_read);
		btn_commit = findViewById(R.id.btn_commit);
		tag_list_quality = (TagListView)findViewById(R.id.set_consultant_quality);
		tag_list_field = (TagListView)findViewById(R.id.set_consultant_field);
		tag_list_own = (TagListView)findViewById(R.id.set_consultant_tag_);
		layout_card = findViewById(R.id.layout_card);
		thumb = (ImageView) findViewById(R.id.thumb);
		btn_save = findViewById(R.id.btn_save);
		card = (ImageView) findViewById(R.id.card);
		layout_head = findViewById(R.id.layout_head);
		spinner = (Spinner) findViewById(R.id.spinner);
		spinner_sex = (Spinner) findViewById(R.id.spinner_sex);
		linear_hind1 = findViewById(R.id.linear_hind1);
		linear_hind2 = findViewById(R.id.linear_hind2);
		linear_hind3 = findViewById(R.id.linear_hind3);
		talkPriceEdit = (TextView) findViewById(R.id.set_talk_price_edit);
		tv_project = (TextView) findViewById(R.id.tv_project);
		cbTalk = (CheckBox) findViewById(R.id.set_consultant_talk_icon);
		linear_project = findViewById(R.id.linear_project);
		tv_jianjie = findViewById(R.id.tv_jianjie);
		tvXieyi = findViewById(R.id.tv_xieyi);
		tvTitle = (TextView) findViewById(R.id.textView1);
		
		tvXieyi.setOnClickListener(this);
		talkPriceEdit.setOnClickListener(this);
		layout_head.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		layout_card.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		layout_quality.setOnClickListener(this);
		introduceBtn.setOnClickListener(this);
		set_tag_area.setOnClickListener(this);
		set_field_area.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		
		
		// Default is checked; in application mode setLocalData then overwrites it with the saved
		// value.
		cb_is_read.setChecked(true);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent means the tag screen returned nothing, and the method returns at once,
		// skipping every later request check.
		if(requestCode == GET_TAG1){
			if(data == null)
				return ;
			// The whole selection is replaced rather than merged, then redrawn and re-joined into
			// topics below.
			tagList = data.getStringArrayListExtra("tagList");
			setTagList(tag_list_field, GET_TAG1);
			
			// Rebuilt from scratch so deselected tags disappear; each tag gets a trailing space,
			// e.g. ["A","B"] becomes "A B ".
			topics = "";
			for (String s : tagList) {
				topics += s+" ";
			}
		}
		if(requestCode == GET_TAG2){
			if(data == null)
				return ;
			tagList = data.getStringArrayListExtra("tagList");
			setTagList(tag_list_own, GET_TAG2);
			
			tags = "";
			for (String s : tagList) {
				tags += s+" ";
			}
			
		}
		
		// 从相册选图
		if (requestCode == PhotoUtils.SELECT_PIC && resultCode == RESULT_OK) {
			PhotoUtils.cutHeadPic(this, PhotoUtils.getResultFromSelectPic(data));
		}
		
		// 拍照
		if (requestCode == PhotoUtils.TAKE_PIC && resultCode == RESULT_OK) {
			PhotoUtils.cutHeadPic(this, PhotoUtils.getResultFromTakePic());
		}
		
		// 裁剪完成
		if (requestCode == PhotoUtils.CUT_PIC && resultCode == RESULT_OK) {
			// The crop result is dispatched on photoType: a head picture is uploaded at once,
			// while a card is only kept in thumbBase64 and sent later with the application.
			PhotoUtils.afterPicHandler(new PhotoUtils.IAfterPhotoListner() {
				
				@Override
				public void onAfterPhotoListner(Bitmap bitmap, String base64) {
					
					switch (photoType) {
					case HEAD_TYPE:
						// Starts the upload with the base64 data and shows the bitmap without
						// waiting for the server reply.
						postThumb(base64);
						thumb.setImageBitmap(bitmap);
						break;
					case CARD_TYPE:
						thumbBase64 = base64;
						card.setImageBitmap(bitmap);
						break;

					default:
						break;
					}
					
				}
			});
		}
		
		// Request code 6 is the price screen started from onClick; an empty result leaves the
		// current price untouched.
		if (requestCode == 6 && data != null) {
			if (!TextUtils.isEmpty(data.getStringExtra("result"))) {
				talkPriceEdit.setText(data.getStringExtra("result"));
			}
		}
		// Request code 5 is the introduction screen; it returns both the introduction text and the
		// projects string.
		if (requestCode == 5) {
			if(data == null)
				return ;
			projects = data.getStringExtra("projects");
			
			tv_jianjie.setVisibility(View.VISIBLE);
			introduce.setText(data.getStringExtra("introduce"));
			introduce.setGravity(Gravity.LEFT);
			
			if(!TextUtils.isEmpty(projects)){
				tv_project.setVisibility(View.VISIBLE);
				linear_project.setVisibility(View.VISIBLE);
				// Shows one project per line, e.g. "a b c" becomes three lines; saveInfo,
				// applyLecturer and the introduction button turn newlines back into spaces.
				if(projects.trim().contains(" ")){
					tv_project.setText(projects.trim().replaceAll(" ", "\n"));
				}else {
					tv_project.setText(projects);
				}
				
			}else {
				// With no projects the whole projects row is hidden.
				linear_project.setVisibility(View.GONE);
			}
			
		}
		
	}
	/**
	 * Uploads a head picture given as base64 from the crop callback; on success it stores the
	 * returned picture data in Account and forces the head view to reload.
	 */
	private void postThumb(String gesturePwd) {
		showLoadingDialog("头像上传中请稍后...");
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", String.valueOf(Account.getInstance().getUid()));
		param.put("uploadPhotoData", gesturePwd);
		
		RequestParams params = HttpClient.getRequestParams(param);
		
		HttpClient.postAsync("http://www.app-host.example/user/upload-user-pic", params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {
				MyLog.v(""+response);
				
				try {
					Entity.Pic pic = new Entity.Pic();
					// The reply's data object is parsed into the account's picture, and the
					// refresh flag makes loadMyHeadNormal load the new image.
					pic.parse(response.getJSONObject("data"));
					Account.getInstance().setPic(pic);
					UserViewHelper.setIsReFlashMyHead(true);
					UserViewHelper.loadMyHeadNormal(thumb);
					cancelLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				
			}
			protected void onFail(java.lang.Throwable error, String code, String msg) {
				cancelLoadingDialog();
				showToast(""+msg, false);
				
			}

			

		});
	}

	/**
	 * Sends the editing-mode profile fields to the server and closes the screen once the server
	 * accepts them.
	 */
	private void saveInfo(){
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", String.valueOf(Account.getInstance().getUid()));
		param.put("ins", et_input_ins.getText().toString());
		param.put("title", et_input_title.getText().toString());
		
		param.put("workAge", String.valueOf(workAge));
		param.put("introduce", introduce.getText().toString());
		// Turns the one-per-line display back into space-separated text before sending.
		if(tv_project.getText().toString().contains("\n")){
			param.put("projects", tv_project.getText().toString().replaceAll("\\n", " "));
		}else {
			param.put("projects", tv_project.getText().toString());
		}
		param.put("tags", tags);
		// topics is trimmed before sending while tags is sent as stored.
		param.put("topics", topics.trim());
		param.put("is_call_on", cbTalk.isChecked()?"1":"0");
		param.put("call_price", talkPriceEdit.getText().toString());
	
		RequestParams params = HttpClient.getRequestParams(param);
		
		HttpClient.postAsync("http://www.app-host.example/new-user/listener-edit-info", params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {
				MyLog.v(""+response);
				showToast("保存成功", false); 
				finish();
			}
			protected void onFail(java.lang.Throwable error, String code, String msg) {
				showToast(""+msg, false);
				
			}

		});
		
	}
	
	/**
	 * Fetches the user's general info only to fill the introduction text in editing mode.
	 */
	private void getIntrodece(){
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", Account.getInstance().getUid());
		RequestParams params = HttpClient.getRequestParams(param);
		HttpClient.postAsync("http://www.app-host.example/user/get-user-info", params, new HttpResponseHandler() {
					@Override
					protected void onSuccess(JSONObject response) {
						try {
							cancelLoadingDialog();
							MyLog.v(response.toString());
							
							// 简洁可能为"null"
							String introducString = response.getJSONObject("data").getString("introduce");
							// The server may send the text "null" for an empty introduction, so
							// that value is treated as absent and the hint layout stays.
							if (introducString != null && !introducString.equals("null")){
								introduce.setText(introducString);
								introduce.setGravity(Gravity.LEFT);
								tv_jianjie.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					
					}

					@Override
					protected void onFail(Throwable error, String code, String msg) {
						cancelLoadingDialog();
						if (!AppApplication.isConnected) {
							showToast("貌似没网络哦~", false);
						}
					}
					
				});
		
	}
	
	/**
	 * Loads the lecturer's current profile and fills the form in editing mode; it shows a loading
	 * dialog that is cancelled when the reply is handled.
	 */
	private void getInfo(){
		showLoadingDialog();
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", Account.getInstance().getUid());
		RequestParams params = HttpClient.getRequestParams(param);
		HttpClient.postAsync("http://www.app-host.example/new-user/get-listener-edit-info", params, new HttpResponseHandler() {
					@Override
					protected void onSuccess(JSONObject response) {
						try {
							MyLog.v(response.toString());
							LecturerEntity entity = new LecturerEntity();
							JSONObject obj = response.getJSONObject("data");
							// The picture URL sits beside the profile data, while the lecturer
							// fields come from the nested "extends" object.
							entity.setNormalPic(obj.getJSONObject("pic").getString("normal"));
							entity.parse(obj.getJSONObject("extends"));
							
							et_input_title.setText(entity.getTitle());
							et_input_ins.setText(entity.getIns());
							// Work age is stored one-based, so "5" selects spinner position 4.
							spinner.setSelection(Integer.parseInt(entity.getWorkAge())-1);
							cbTalk.setChecked(entity.getIs_call_on().equals("1")?true:false);
							talkPriceEdit.setText(entity.getCallPrice());
							topics = entity.getTopic();
							tags = entity.getTag();
							// Splits the stored space-separated strings into one tag view per
							// item, matching how onActivityResult joins them.
							String[] topicsArr = entity.getTopic().split(" ");
							String[] tagsArr = entity.getTag().split(" ");
							
							for (String str : topicsArr) {
								tag_list_field.addView(UIUtils.getTagView2(SetLecturerActivity.this, str, R.color.white, R.drawable.shape_tag_bg2));
							}
							
							for (String str : tagsArr) {
								tag_list_own.addView(UIUtils.getTagView2(SetLecturerActivity.this, str, R.color.white, R.drawable.shape_tag_bg1));
							}
							
							// Projects are shown one per line and also kept in Account for later
							// use.
							if(!"".equals(entity.getProjects())){
								tv_project.setVisibility(View.VISIBLE);
								linear_project.setVisibility(View.VISIBLE);
								introduce.setGravity(Gravity.LEFT);
								if(entity.getProjects().contains(" ")){
									tv_project.setText(entity.getProjects().replaceAll(" ", "\n"));
								}else {
									tv_project.setText(entity.getProjects());
								}
								//存一份
								Account.getInstance().setProject(entity.getProjects());

								
							}
							
							cancelLoadingDialog();
						} catch (JSONException e) {
							e.printStackTrace();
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
	 * Clears the given tag container and redraws it from tagList, so the view always mirrors the
	 * last selection.
	 */
	private void setTagList(TagListView tv,int param){
		int backGround = param == GET_TAG1 ?R.drawable.shape_tag_bg2:R.drawable.shape_tag_bg1;
		tv.removeAllViews();
		if(tagList.size()!= 0){
			for (int i = 0;i < tagList.size();i++) {
				tv.addView(UIUtils.getTagView2(this, tagList.get(i), R.color.white, backGround));
			}
		}
	}

	/**
	 * Rebuilds a tag container from a saved space-separated string; a null string is treated as
	 * empty.
	 */
	private void setTagArr(TagListView tv, String str, int param){
		int backGround = param == GET_TAG1 ?R.drawable.shape_tag_bg2:R.drawable.shape_tag_bg1;
		tv.removeAllViews();
		if (str == null)
			str = "";
		if(str.contains(" ")){
			// Strings saved from a selection end with a space, so "A B " splits into the two tags
			// "A" and "B", the trailing empty part being dropped by split.
			String[] strArray = str.split(" ");
			if(strArray.length > 0){
				for (int i = 0;i < strArray.length;i++) {
					tv.addView(UIUtils.getTagView2(this, strArray[i], R.color.white, backGround));
				}
			}
			
		}
		
	}
	
	/**
	 * Returns true when any application field fails a check, showing a toast for the first failure
	 * only; false is returned only when every check passes.
	 */
	private boolean isEmpty(){
		boolean isEmpty = true;
		if(TextUtils.isEmpty(et_input_ins.getText().toString())){
			showToast("任职机构不能为空", false);
		}else if(TextUtils.isEmpty(et_input_title.getText().toString())){
			showToast("职务不能为空", false);
		}else if(TextUtils.isEmpty(et_input_username.getText().toString())){
			showToast("真实姓名不能为空", false);
		}else if(TextUtils.isEmpty(et_input_mobile.getText().toString())){
			showToast("手机号不能为空", false);
		}else if(tag_list_field.getChildCount() == 0){
			showToast("擅长领域标签不能为空", false);
		}else if(tag_list_own.getChildCount() == 0){
			showToast("个人标签不能为空", false);
		}else if(TextUtils.isEmpty(introduce.getText().toString())){
			showToast("简介不能为空", false);
		}else if (thumbBase64 == null) {
			showToast("请上传名片", false);
		}else if(!cb_is_read.isChecked()){
			showToast("请勾选讲师承诺", false);
		}else if(et_input_ins.getText().toString().length() > 7){
			showToast("任职机构长度不能超过7个字", false);
		}else if(et_input_title.getText().toString().length() > 7){
			showToast("职务长度不能超过7个字", false);
		}else if(et_input_username.getText().toString().length() > 4){
			showToast("真实姓名长度不能超过4个字", false);
		}else if (TextUtils.isEmpty(talkPriceEdit.getText().toString()) || Integer.parseInt(talkPriceEdit.getText().toString()) < 20){
			showToast("一键咨询价格不能少于20", false);
		}else {
			isEmpty = false;
		}
		
		return isEmpty;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			case R.id.iv_back:
				finish();
				break;
			case R.id.set_field_area:
				// Passes the current selection so the tag screen starts from it; the reply comes
				// back under GET_TAG1.
				gotoTagSelectActivity(TAG1, topics,GET_TAG1);
				break;
			case R.id.set_tag_area:
				gotoTagSelectActivity(TAG2, tags,GET_TAG2);
				break;
			
			// Sends the projects back in space-separated form together with the current
			// introduction, and reads the edited values under request code 5.
			case R.id.introduceBtn:
				Intent intent = new Intent(SetLecturerActivity.this,
						IntroductionActivity.class);
				if(tv_project.getText().toString().contains("\n")){
					intent.putExtra("projects", tv_project.getText().toString().replaceAll("\\n", " "));
				}else {
					intent.putExtra("projects", tv_project.getText().toString());	
				}
				intent.putExtra("content", introduce.getText().toString());
				startActivityForResult(intent, 5);
				isIntroduceChange=true;
				break;
			
			case R.id.btn_save:
				// Editing mode uses a shorter check than isEmpty: name, mobile, introduction,
				// card, commitment and price are not checked here.
				if ("is_lecturer".equals(getIntent().getStringExtra("type"))){
					boolean isEmpty = true;
					
					if(TextUtils.isEmpty(et_input_ins.getText().toString())){
						showToast("任职机构不能为空", false);
					}else if(TextUtils.isEmpty(et_input_title.getText().toString())){
						showToast("职务不能为空", false);
					}
					else if(tag_list_field.getChildCount() == 0){
						showToast("擅长领域标签不能为空", false);
					}else if(tag_list_own.getChildCount() == 0){
						showToast("个人标签不能为空", false);
					}else if(et_input_ins.getText().toString().length() > 7){
						showToast("任职机构长度不能超过7个字", false);
					}else if(et_input_title.getText().toString().length() > 7){
						showToast("职务长度不能超过7个字", false);
					}else {
						isEmpty = false;
					}
					
					
					if(!isEmpty)
						saveInfo();
				}else {
					// In application mode saving only stores a local draft; nothing is sent to the
					// server.
					saveData();
					showToast("保存成功", false);
					
				}
				
				break;
				
			case R.id.btn_commit:
				// true means a check failed and a toast was already shown, so nothing is
				// submitted.
				boolean b = isEmpty();
				
				if(!b){
					
					applyLecturer();
					
				}
				
				break;
			case R.id.set_talk_price_edit:
				// The current price is passed in, and the new one returns under request code 6.
				Intent intent1 = new Intent(this,PriceActivity.class);
				intent1.putExtra("price", talkPriceEdit.getText().toString());
				startActivityForResult(intent1, 6);
				break;
			
			// photoType is set right after opening the dialog; the picture only arrives later in
			// onActivityResult, so it is already set when the crop callback reads it.
			case R.id.layout_head:
				PhotoUtils.showTakePicDialog(this,"上传头像");
				photoType = HEAD_TYPE;
				break;
			
			case R.id.layout_card:
				PhotoUtils.showTakePicDialog(this,"上传名片");
				photoType = CARD_TYPE;
				break;
			case R.id.tv_xieyi:
				
				ActivityIntentHelper.toHuodongWebActivity(SetLecturerActivity.this,"讲师服务协议","http://www.app-host.example/html/Instructor_agreement.html");
				
				break;
			default:
				break;
			}
	}

	/**
	 * 申请讲师
	 */
	private void applyLecturer(){
	// Submits the full application; the non-cancellable dialog stays until the server replies.
	showLoadingDialogNoCancel("上传资料中...");
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", uid);
		param.put("ins", et_input_ins.getText().toString());
		param.put("title", et_input_title.getText().toString());
		param.put("username", et_input_username.getText().toString());
		param.put("mobile", et_input_mobile.getText().toString());
		
		param.put("workAge", String.valueOf(workAge));
		param.put("introduce", introduce.getText().toString());
		// Converts the displayed one-per-line projects back to space-separated text.
		if(tv_project.getText().toString().contains("\n")){
			param.put("projects", tv_project.getText().toString().replaceAll("\\n", " "));
		}else {
			param.put("projects", tv_project.getText().toString());	
		}
		param.put("tags", tags);
		// Topics go under the key "topicType" here, untrimmed, while saveInfo sends them as
		// "topics" after trimming.
		param.put("topicType", topics);
		param.put("cardPic", thumbBase64);
		// Sends the label of the selected sex entry, while onSuccess stores its position as the
		// account's sex.
		param.put("sex", sex[spinner_sex.getSelectedItemPosition()]);
		param.put("is_call_on", cbTalk.isChecked()?"1":"0");
		param.put("call_price", talkPriceEdit.getText().toString());
		MyLog.e(param.keySet().toString());
		RequestParams params = HttpClient.getRequestParams(param);
		
		HttpClient.postAsync("http://www.app-host.example/new-user/apply-listener", params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {
				cancelLoadingDialog();
				
				try {
					// On success the account type is set to "2" in both Account and its user
					// object, the username is posted, other screens get the "checking" broadcast,
					// and the draft is saved before the screen closes.
					Account.getInstance().setType("2");
					Account.getInstance().getUser().type = "2";
					Account.getInstance().setSex(""+spinner_sex.getSelectedItemPosition());
					postName();
					showToast(response.getString("msg"), false);
					setResult(RESULT_OK);
					sendBroadcast(new Intent("checking"));
					saveData();
					finish();
				} catch (JSONException e) {
				}
				
			}
			
			

			protected void onFail(java.lang.Throwable error, String code, String msg) {
				cancelLoadingDialog();
				// An empty error code is reported as a connection timeout; any other code shows
				// the server message.
				if("".equals(code)){
					showToast("网络连接超时", false);
				}else {
					showToast(msg, false);
				}
				
			}

		});
		
	}
	
	
	/**
	 * 保存数据
	 */
	private void saveData(){
		
		// Every key is prefixed with the uid, so each account keeps its own draft; setLocalData
		// reads the same keys back.
		sharePref.saveString(uid + "_ins", et_input_ins.getText().toString());
		sharePref.saveString(uid + "_title",et_input_title.getText().toString());
		sharePref.saveString(uid + "_username", et_input_username.getText().toString());
		sharePref.saveString(uid + "_mobile", et_input_mobile.getText().toString());
		sharePref.setInt(uid + "_workAge", workAge);
		sharePref.saveString(uid + "_introduce", introduce.getText().toString());
		sharePref.setBoolean(uid + "_check", cb_is_read.isChecked());
		sharePref.setInt(uid + "_sex", spinner_sex.getSelectedItemPosition());
		
		// Projects are saved as displayed, with newlines, and setLocalData shows them without
		// conversion.
		sharePref.saveString(uid + "_projects", tv_project.getText().toString());
		sharePref.saveString(uid + "_topics", topics);
		sharePref.saveString(uid + "_tags", tags);
		sharePref.saveString(uid + "_thumbBase64", thumbBase64);
		
	}
	
	/**
	 * 设置本地数据
	 */
	private void setLocalData(){
		// The mobile field falls back to "current_phone" only when no mobile was saved for this
		// uid.
		String phone = sharePref.getString("current_phone");
		if(phone == null)
			phone = "";
		
		if(!phone.equals("") && sharePref.getString(uid + "_mobile") == null){
			et_input_mobile.setText(phone);
		}else {
			et_input_mobile.setText(sharePref.getString(uid+"_mobile"));
		}
		if (!TextUtils.isEmpty(sharePref.getString(uid + "_ins")))
			et_input_ins.setText(sharePref.getString(uid + "_ins"));
		if (!TextUtils.isEmpty(sharePref.getString(uid + "_title")))
			et_input_title.setText(sharePref.getString(uid + "_title"));
		if (!TextUtils.isEmpty(sharePref.getString(uid + "_username")))
			et_input_username.setText(sharePref.getString(uid + "_username"));
		// A stored 0 means no work age was ever saved, so the spinner keeps its default; otherwise
		// the one-based value maps to position value minus one.
		if (sharePref.getInt(uid + "_workAge") != 0)
			spinner.setSelection(sharePref.getInt(uid + "_workAge")-1);
		
		spinner_sex.setSelection(sharePref.getInt(uid + "_sex"));
		if (!TextUtils.isEmpty(sharePref.getString(uid + "_introduce"))) {
			tv_jianjie.setVisibility(View.VISIBLE);
			introduce.setText(sharePref.getString(uid + "_introduce"));
		}
		cb_is_read.setChecked((sharePref.getBoolean(uid + "_check")));
		if(!TextUtils.isEmpty(sharePref.getString(uid + "_projects"))){
			tv_project.setVisibility(View.VISIBLE);
			linear_project.setVisibility(View.VISIBLE);
			introduce.setGravity(Gravity.LEFT);
			tv_project.setText(sharePref.getString(uid + "_projects"));
		}
		
		setTagArr(tag_list_field, sharePref.getString(uid + "_topics"), GET_TAG1);
		
		setTagArr(tag_list_own, sharePref.getString(uid + "_tags"), GET_TAG2);
		
		// Restores both the base64 string, so isEmpty sees a card, and the decoded bitmap shown in
		// the card view.
		if(!TextUtils.isEmpty(sharePref.getString(uid + "_thumbBase64"))){
			thumbBase64 = sharePref.getString(uid + "_thumbBase64");
			byte [] bit = Base64.decode(sharePref.getString(uid + "_thumbBase64"), Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bit, 0, bit.length);
			card.setImageBitmap(bitmap);
		}
		
				
	}
	
	/**
	 * 开启tag加载页面
	 */
	private void gotoTagSelectActivity(String type,String value,int param){
		// type names the tag category, value is the current space-separated selection, and param
		// is the request code under which onActivityResult receives the new list.
		Intent intent = new Intent(SetLecturerActivity.this,TagSelectActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("value", value);
		startActivityForResult(intent,param);
	}

	
	/**
	 * Posts the entered real name as the username field; only after the server accepts it is the
	 * name copied into Account and the user object saved.
	 */
	private void postName() {
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", String.valueOf(Account.getInstance().getUid()));
		param.put("field", "username");
		param.put("value", et_input_username.getText().toString());
		RequestParams params = HttpClient.getRequestParams(param);
		
		HttpClient.postAsync("http://www.app-host.example/user/edit-info", params,
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(JSONObject response) {
						Account.getInstance().setUsername(et_input_username.getText().toString());
						Account.getInstance().getUser().username = et_input_username.getText().toString();
						Account.getInstance().getUser().save();
					}
					@Override
					protected void onFail(Throwable error, String code,
							String msg) {
						
					}
					
				
				});

		
		
	}
	

}
