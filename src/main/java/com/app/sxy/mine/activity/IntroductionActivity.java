/*
 * Edits a free-text introduction with a live character counter, and optionally a list of
 * space-separated project tags. The caller passes the starting text, the project string, a title
 * and a character limit as intent extras. A TextWatcher keeps the counter label and the count
 * field current, and the commit button checks count against textNum. It then returns the text and
 * the rebuilt project string via setResult(RESULT_OK) and also stores the text in Account. New
 * projects come back from CreateTagActivity under request code 1, and a long press on a project
 * asks before deleting it.
 */
package com.app.sxy.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.activity.CreateTagActivity;
import com.app.sxy.common.dialog.SysAlertDialog;
import com.app.sxy.entity.Account;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.regex.Pattern;

/**
 * 
 * 个人简介设置
 * 
 */
public class IntroductionActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private EditText inputEditText;
	private TextView numOfWord;
	private ListView listView;// 项目列表
	private TextView tvTitle;
	/**
	 * cursorPos and tmp take the cursor position and the text as they were before each edit, and
	 * are refreshed only while resetText is false.
	 */
	private int cursorPos;
	/**
	 * Set in onTextChanged and cleared in afterTextChanged, so the counter and count are refreshed
	 * once per edit.
	 */
	private boolean isUpdate;
	private boolean resetText;

	private View ll_create_project;
	private View linear_project;// 项目分组
	private String mContent;
	/**
	 * Length of the text as last counted; commit validation reads this field, not the EditText.
	 */
	private int count;
	private String projects;
	private ArrayAdapter<String> adapter;
	private LinkedList<String> projectList;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultant_introduction);
		mContent = getIntent().getStringExtra("content");
		projects = getIntent().getStringExtra("projects");
		title = getIntent().getStringExtra("title");
		// Field initializers, including textNum = 200, run when the activity is constructed,
		// before onCreate. The intent value therefore replaces the default here, and 200 is kept
		// only when the extra is absent.
		textNum = getIntent().getIntExtra("textNum", 200);
		init();
		if(!TextUtils.isEmpty(title)) {
			updateView();
		}
		// Runs after updateView, so for a non-"1" user type with a "type" extra this title
		// replaces any title extra, and the project section is hidden.
		if(!"1".equals(Account.getInstance().getUser().type) && getIntent().getStringExtra("type") != null){
			linear_project.setVisibility(View.GONE);
			tvTitle.setText("个人简介");
		}
	}
	private void updateView() {
		tvTitle.setText(title);
		inputEditText.setHint("请输入"+title);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}" // 字母、数字或汉字的组合
            + "|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?" // 带@邮箱地址 
            + "|[wap.]{4}" // "wap."
            + "|[www.]{4}"// "www."
            + "|[blog.]{5}" // "blog."
            + "|[bbs.]{4}" // "bbs."
            + "|[.com]{4}" // ".com"
            + "|[.cn]{3}" // ".cn"
            + "|[.net]{4}" // ".net"
            + "|[.org]{4}" // ".org"
            + "|[http://]{7}" // "http://"
            + "|[ftp://]{6}$"; // "ftp://"
	private Pattern pattern = Pattern.compile(reg);
	private String tmp = "";
	private int textNum = 200;
	

	private void init() {
		listView = (ListView) findViewById(R.id.listView);
		ll_create_project = findViewById(R.id.ll_create_project);
		linear_project = findViewById(R.id.linear_project);
		ll_create_project.setOnClickListener(this);

		projectList = new LinkedList<String>();
		// Projects are stored in reverse of the incoming order: "a b c" becomes the list [c, b,
		// a], so the last project shows at the top. The commit path reverses them again.
		if(!TextUtils.isEmpty(projects)) {
			String[] projectArr = projects.split(" ");
			for (int i = projectArr.length - 1; i >= 0; i--) {
				projectList.add(projectArr[i]);
			}
		}
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, projectList);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				SysAlertDialog.buildAlertDialog(IntroductionActivity.this, "确定要删除该项目？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position is the long-pressed row captured when the dialog was built, and
						// it is removed only after the user confirms.
						projectList.remove(position);
						adapter.notifyDataSetChanged();
					}
				}).show();
				// Returning true marks the long press as handled.
				return true;
			}
		});

		TextView commitBtn= (TextView) findViewById(R.id.introduction_commitBtn);
		inputEditText = (EditText) findViewById(R.id.edit_introduction);

		inputEditText.setText(mContent);
		// Places the cursor at the end of the given text and seeds count with its length, so a
		// non-empty starting text can be committed without edits.
		int size = mContent.length();
		inputEditText.setSelection(size);
		numOfWord = (TextView) findViewById(R.id.introduction_num_of_word);
		ImageView backBtn = (ImageView) findViewById(R.id.consultant_introduction_back);
		tvTitle = ((TextView) findViewById(R.id.textView1));//标题
		
		count = size;
		numOfWord.setText(count +  "/" + textNum);
		inputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				isUpdate = true;
				// This warning uses textNum, like the counter and the commit check.
				if (s.length() >= textNum) {
					showToast("字数不能超过" + textNum, false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				if (!resetText) {
					cursorPos = inputEditText.getSelectionEnd();
					tmp = s.toString();//记录前一次的数据
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The label reads "length/limit", e.g. "205/200", and turns red (#ed1941) above
				// the limit and black at or below it.
				if (isUpdate) {
					numOfWord.setText(s.length() + "/" + textNum);
					if (s.length() > textNum) {
						numOfWord.setTextColor(Color.parseColor("#ed1941"));
					}
					if (s.length() <= textNum) {
						numOfWord.setTextColor(Color.parseColor("#000000"));
					}
					// This afterTextChanged has no count parameter, so this assigns the activity's
					// count field; in onTextChanged the name refers to the callback parameter
					// instead.
					count = s.length();//记录字数
					isUpdate = false;
				}
			}
		});
		backBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.consultant_introduction_back:
			finish();
			break;
		case R.id.introduction_commitBtn:
			// Over the limit is rejected first; a count of zero or less is then rejected as an
			// empty introduction.
			if (count > textNum) {
				showToast("最多只能输入"+textNum+"个字", true);
			} else {
				if(count <= 0) {
					showToast("简介不能为空", false);
				} else {
					String tempsProjects = "";
					// Walking the list from the end restores the original order: [c, b, a] gives
					// "a b c". A project added later, e.g. d in [c, b, a, d], comes first: "d a b
					// c" after trim.
					for (int i = projectList.size() - 1; i >= 0; i--) {
						tempsProjects += projectList.get(i) + " ";
					}
					Intent intent = new Intent();
					intent.putExtra("introduce", inputEditText.getText()
							.toString());
					intent.putExtra("projects", tempsProjects.trim());
					setResult(RESULT_OK, intent);
					// The new text is stored on the shared Account as well as returned to the
					// caller.
					Account.getInstance().setIntroduce(inputEditText.getText().toString());
					finish();
				}
			}
			break;
		case R.id.ll_create_project://创建项目
			startActivityForResult(new Intent(this, CreateTagActivity.class), 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the create-project launch in onClick. The new tag goes to the end
		// of the list, and the list scrolls to show it.
		if (resultCode == RESULT_OK && requestCode == 1) {
			String myProject = data.getStringExtra("myProject");

			projectList.addLast(myProject);
			adapter.notifyDataSetChanged();
			listView.setSelection(projectList.size()-1);
		}
	}

}
