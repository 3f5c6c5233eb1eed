/*
 * Runs a keyword search screen: a word typed in the box, a tapped hot word or tag, or a tapped
 * recent entry is posted to a remote search endpoint, and the JSON results fill a list of users.
 * Before any search, the same list shows up to three recent words kept in SharePref under jilu1,
 * jilu2 and jilu3; these rows have no picture, which is how the click handler and the view binder
 * tell them from real results. Hot words come from a serialized file cache and are fetched again
 * over the network when the cache timestamp is missing, at least twelve hours old, or the cached
 * list is empty. init must run first in onCreate, because it looks up the views and creates the
 * adapter that the later steps use. Tapping a result with a picture opens ChatActivity for that
 * user.
 */
package com.app.sxy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.logic.user.UserViewHelper;
import com.app.sxy.utils.UIUtils;
import com.app.sxy.widget.TagListViewNew;
import com.app.sxy.widget.XCRoundRectImageView;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the eight hot-word labels and the history header all
 * go through the one onClick switch.
 */
@SuppressLint("NewApi")
public class Listener_SearchActivity extends BaseActivity implements OnClickListener {
	private ListView searchResultLV;
	private EditText searchArea;
	private Button cancelBtn;
	/**
	 * Holds both recent-search rows and search results; rows with a null picture are history
	 * entries.
	 */
	private SearchAdapter adapter;
	private TextView noResultTV;
	// 热门1-8
	TextView remen1, remen2, remen3, remen4, remen5, remen6, remen7, remen8;
	TableLayout hot_find;
	TextView listen_history;
	private TagListViewNew tagList_hot;
	ArrayList<String> mContent = new ArrayList<String>();
	/**
	 * Hot words, replaced by getDataFromFile from the file cache and refilled by getHot; the first
	 * eight also feed the fixed labels.
	 */
	ArrayList<String> hotList = new ArrayList<String>();
	// 热门转圈
	ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecturer_search);
		// init finds searchResultLV and creates the adapter, so it has to run before the history
		// rows are added below.
		init();
		List<UserEntity> dataList = new ArrayList<UserEntity>();
		if (SharePref.getInstance().getString("jilu1") != null) {
			// Each stored word becomes a row with only a name; the null picture is what marks it
			// as history rather than a search result.
			UserEntity entity = new UserEntity();
			entity.setUsername(SharePref.getInstance().getString("jilu1"));
			entity.setPic(null);
			dataList.add(entity);
		}
		if (SharePref.getInstance().getString("jilu2") != null) {
			UserEntity entity = new UserEntity();
			entity.setUsername(SharePref.getInstance().getString("jilu2"));
			entity.setPic(null);
			dataList.add(entity);
		}
		if (SharePref.getInstance().getString("jilu3") != null) {
			UserEntity entity = new UserEntity();
			entity.setUsername(SharePref.getInstance().getString("jilu3"));
			entity.setPic(null);
			dataList.add(entity);
		}
		adapter.addItem(dataList);
		// With no history, both the list and its header are hidden, so only the hot-word area
		// shows.
		if (dataList.size() == 0) {
			searchResultLV.setVisibility(View.GONE);
			listen_history.setVisibility(View.GONE);
		} else {
			searchResultLV.setVisibility(View.VISIBLE);
			listen_history.setVisibility(View.VISIBLE);
		}
		// Listeners are attached after init, so searchArea and searchResultLV are already bound.
		setSearchETListener();
		setSearchListItemListener();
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
		tagList_hot = (TagListViewNew) findViewById(R.id.tagList_hot);
		hot_find = (TableLayout) findViewById(R.id.hot_find);
		remen1 = (TextView) findViewById(R.id.remen1);
		remen2 = (TextView) findViewById(R.id.remen2);
		remen3 = (TextView) findViewById(R.id.remen3);
		remen4 = (TextView) findViewById(R.id.remen4);
		remen5 = (TextView) findViewById(R.id.remen5);
		remen6 = (TextView) findViewById(R.id.remen6);
		remen7 = (TextView) findViewById(R.id.remen7);
		remen8 = (TextView) findViewById(R.id.remen8);
		remen1.setOnClickListener(this);
		remen2.setOnClickListener(this);
		remen3.setOnClickListener(this);
		remen4.setOnClickListener(this);
		remen5.setOnClickListener(this);
		remen6.setOnClickListener(this);
		remen7.setOnClickListener(this);
		remen8.setOnClickListener(this);
		pb = (ProgressBar) findViewById(R.id.loadingBar);
		// Loads the cached hot words into hotList before the freshness check below reads it.
		this.getDataFromFile();
		this.findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Listener_SearchActivity.this.finish();
			}
		});
		// Fetches again when there is no stored timestamp, when it is at least 12 * 60 * 60 * 1000
		// = 43,200,000 ms old, or when the cache is empty; a stamp saved 13 hours ago triggers
		// getHot, while one from 2 hours ago uses the cache. Short-circuit evaluation means
		// parseLong only runs on a non-empty value.
		if (TextUtils.isEmpty(SharePref.getInstance().getString("hotSearchTime")) || System.currentTimeMillis()
				- Long.parseLong(SharePref.getInstance().getString("hotSearchTime")) >= 12 * 60 * 60 * 1000
				|| hotList == null || hotList.size() <= 0) {
			// 如果时间大于十二小时，重新获取一次
			getHot();
		} else {
			// Cached path: the first eight words go to the fixed labels, then setTagList builds
			// clickable tags from the whole list.
			remen1.setText(hotList.get(0));
			remen2.setText(hotList.get(1));
			remen3.setText(hotList.get(2));
			remen4.setText(hotList.get(3));
			remen5.setText(hotList.get(4));
			remen6.setText(hotList.get(5));
			remen7.setText(hotList.get(6));
			remen8.setText(hotList.get(7));
			setTagList();

		}
		searchResultLV = (ListView) findViewById(R.id.searchResultLV);
		searchArea = (EditText) findViewById(R.id.searchArea);
		noResultTV = (TextView) findViewById(R.id.no_result_textView);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		listen_history = (TextView) findViewById(R.id.listen_history);
		listen_history.setOnClickListener(this);
		adapter = new SearchAdapter(this);
		searchResultLV.setAdapter(adapter);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's label, kept up to date by afterTextChanged, decides its role: with
				// text in the box it searches, with an empty box it closes the screen.
				if (cancelBtn.getText().equals("搜索")) {
					// Stays disabled until the search callback re-enables it on success or
					// failure, so repeated taps on it do not start parallel requests.
					cancelBtn.setEnabled(false);
					// The word is added to history only when it differs from all three stored
					// entries, which keeps duplicates out.
					if (searchArea.getText().toString().equals(SharePref.getInstance().getString("jilu1"))
							|| searchArea.getText().toString().equals(SharePref.getInstance().getString("jilu2"))
							|| searchArea.getText().toString().equals(SharePref.getInstance().getString("jilu3"))) {
					} else {
						sava();
					}
					noResultTV.setVisibility(View.GONE);
					// Clearing first removes the history rows, because search appends its results
					// to whatever the adapter holds.
					adapter.clear();
					search(searchArea.getText().toString());
				} else {

					finish();
				}
			}
		});
	}

	private void setTagList() {
		for (int i = 0; i < hotList.size(); i++) {
			// Copied to a final local so that each tag's listener searches its own word.
			final String tag = hotList.get(i);
			TextView tv = UIUtils.getTagViewNew(this, tag, i);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.clear();
					search(tag);
				}
			});
			// Tags are appended to tagList_hot; existing children are not removed first.
			tagList_hot.addView(tv);
		}
	}

	private void setSearchETListener() {
		// Makes the soft keyboard show a search key, which arrives below as IME_ACTION_SEARCH.
		searchArea.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchArea.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Drives the button's two roles: any text gives "搜索" (search), an empty box gives
				// "取消" (cancel).
				if (s.length() > 0) {
					cancelBtn.setText("搜索");
				} else {
					cancelBtn.setText("取消");
				}
			}

			
		});
		searchArea.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			@SuppressLint("NewApi")
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Because && binds tighter than ||, the length check applies only to the Enter-key
				// branch; the IME search action passes on its own.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)
						|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
								&& (v.getText().length() > 0)) {
					if (searchArea.getText().toString().equals(SharePref.getInstance().getString("jilu1"))
							|| searchArea.getText().toString().equals(SharePref.getInstance().getString("jilu2"))
							|| searchArea.getText().toString().equals(SharePref.getInstance().getString("jilu3"))) {
					} else {
						sava();
					}
					Log.e("Tag", "" + v.getText().length());
					noResultTV.setVisibility(View.GONE);
					adapter.clear();
					search(searchArea.getText().toString());
					// Returning true consumes the action, so the editor does no default handling
					// of its own.
					hideKeyBoard();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Mirrors the persisted "count" key; sava reloads it from SharePref first, so the rotation
	 * position survives restarts.
	 */
	private int count = 0;

	/**
	 * Pushes the box text onto a three-slot newest-first history: jilu2 moves to jilu3, jilu1 to
	 * jilu2, and the new word to jilu1. Trace from empty: count 1 sets jilu1=a; count 2 gives
	 * jilu2=a, jilu1=b; count 3 gives jilu3=a, jilu2=b, jilu1=c.
	 */
	void sava() {
		if (SharePref.getInstance().getString("count") != null) {
			count = Integer.valueOf(SharePref.getInstance().getString("count"));
		}
		count = count + 1;
		SharePref.getInstance().saveString("count", String.valueOf(count));
		// The three branches do the same shift and differ only in which copies are skipped when
		// the source slot is null.
		if (count % 3 == 0) {
			SharePref.getInstance().saveString("jilu3", SharePref.getInstance().getString("jilu2"));
			SharePref.getInstance().saveString("jilu2", SharePref.getInstance().getString("jilu1"));
			SharePref.getInstance().saveString("jilu1", searchArea.getText().toString());
		} else if (count % 3 == 1) {
			// These null guards keep an existing slot from being overwritten with null while
			// history is still filling up.
			if (SharePref.getInstance().getString("jilu2") != null) {
				SharePref.getInstance().saveString("jilu3", SharePref.getInstance().getString("jilu2"));
			}
			if (SharePref.getInstance().getString("jilu1") != null) {
				SharePref.getInstance().saveString("jilu2", SharePref.getInstance().getString("jilu1"));
			}
			SharePref.getInstance().saveString("jilu1", searchArea.getText().toString());
		} else if (count % 3 == 2) {
			if (SharePref.getInstance().getString("jilu2") != null) {
				SharePref.getInstance().saveString("jilu3", SharePref.getInstance().getString("jilu2"));
			}
			SharePref.getInstance().saveString("jilu2", SharePref.getInstance().getString("jilu1"));
			SharePref.getInstance().saveString("jilu1", searchArea.getText().toString());
		}

	}

	private void setSearchListItemListener() {
		searchResultLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The picture separates real results, which open a chat, from history rows, which
				// rerun their word.
				UserEntity entity = (UserEntity) parent.getAdapter().getItem(position);
				if (entity.getPic() != null) {
					// Tapping the signed-in user's own entry does nothing.
					if (!entity.getUid().equals(Account.getInstance().getUid())) {
						Intent intent = new Intent(Listener_SearchActivity.this, ChatActivity.class);
						intent.putExtra("uid", entity.getUid());
						startActivity(intent);
					}
				} else {
					// Setting the text also switches the button label to search, through the
					// TextWatcher.
					searchArea.setText(entity.getUsername());
					adapter.clear();
					search(searchArea.getText().toString());
				}
	
			}
		});
	}

	// 创建会话后进入聊天
	private void createSid(final String serverUid, final String type) {
		// Asks the server to create a session between serverUid and the current account, sent with
		// anonymous and noShow set to "1"; the returned data.sid is handed to ChatActivity
		// together with the uid and type.
		Map<String, String> entityMap = new HashMap<String, String>();
		entityMap.put("serve_uid", serverUid);
		entityMap.put("uid", Account.getInstance().getUid());
		entityMap.put("anonymous", "1");
		entityMap.put("noShow", "1");
		RequestParams requestParams = HttpClient.getRequestParams(entityMap);
		HttpClient.postAsync("http://www.tutor-site.example/service/CreateService", requestParams, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {
				// The loading dialog is dismissed on both outcomes; a response without data.sid
				// only prints the exception and opens nothing.
				cancelLoadingDialog();
				try {
					String sid = response.getJSONObject("data").getString("sid");
					Intent intent = new Intent(Listener_SearchActivity.this, ChatActivity.class);
					intent.putExtra("sid", sid);
					intent.putExtra("uid", serverUid);
					intent.putExtra("type", type);
					startActivity(intent);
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

	void getHot() {
		// Fetches the hot-word list with no parameters; the progress bar is hidden again in both
		// callbacks.
		pb.setVisibility(View.VISIBLE);
		Map<String, String> entityMap = new HashMap<String, String>();
		RequestParams requestParams = HttpClient.getRequestParams(entityMap);
		HttpClient.getAsync("http://www.hot-words.example/html/hotSearch/wordList.html", requestParams,
				new HttpResponseHandler() {
					@Override
					protected void onSuccess(JSONObject response) {
						pb.setVisibility(View.GONE);
						MyLog.e("" + response);
						try {
							JSONArray hot = response.getJSONObject("data").getJSONArray("list");
							// Cleared first, so a fetch replaces the cached words rather than
							// extending them.
							hotList.clear();
							for (int i = 0; i < hot.length(); i++) {
								hotList.add(hot.getString(i));
							}
							// Saving also stamps hotSearchTime, which restarts the twelve-hour
							// window checked in init.
							saveDataInFile(hotList);
							// On this path only the tag view is built; the eight fixed labels are
							// filled from the cache in init.
							setTagList();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};

					@Override
					protected void onFail(Throwable error, String code, String msg) {
						showToast("请检查网络", false);
						pb.setVisibility(View.GONE);
						MyLog.v(msg + "");
					}
				});
	}

	private void search(String word) {
		// Hides the hot words and the history header and shows the progress bar; callers clear the
		// adapter first, since results are appended.
		hot_find.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);
		listen_history.setVisibility(View.GONE);
		Map<String, String> entityMap = new HashMap<String, String>();
		entityMap.put("q", word);
		RequestParams requestParams = HttpClient.getRequestParams(entityMap);
		HttpClient.postAsync("http://www.tutor-site.example/search/tutors", requestParams, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {
				// Re-enables the button that the search click disabled.
				cancelBtn.setEnabled(true);
				pb.setVisibility(View.GONE);
				List<UserEntity> tmp = new ArrayList<UserEntity>();
				try {
					JSONArray jsonArray = response.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jso = jsonArray.getJSONObject(i);
						UserEntity entity = new UserEntity();
						entity.parse(jso);
						tmp.add(entity);
					}
					// An empty data array shows the no-result text in place of the list.
					if (tmp.size() == 0) {
						noResultTV.setVisibility(View.VISIBLE);
						searchResultLV.setVisibility(View.GONE);
					} else {
						searchResultLV.setVisibility(View.VISIBLE);
						noResultTV.setVisibility(View.GONE);
					}
					adapter.addItem(tmp);
				} catch (JSONException e) {
					e.printStackTrace();
					// Malformed JSON goes to onFail, so the button is re-enabled and the user sees
					// a message.
					onFail(null, "", "数据格式错误！");
				}
			}

			@Override
			protected void onFail(Throwable error, String code, String msg) {
				cancelBtn.setEnabled(true);
				showToast(msg + "", false);
				MyLog.e("++++++++++++++++++++");
				pb.setVisibility(View.GONE);
				// The hot section stays hidden after a failure, so the screen keeps its search
				// layout.
				hot_find.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remen1:
			adapter.clear();
			// Each hot label searches whatever text it currently shows.
			search(remen1.getText().toString());
			break;
		case R.id.remen2:
			adapter.clear();
			search(remen2.getText().toString());
			break;
		case R.id.remen3:
			adapter.clear();
			search(remen3.getText().toString());
			break;
		case R.id.remen4:
			adapter.clear();
			search(remen4.getText().toString());
			break;
		case R.id.remen5:
			adapter.clear();
			search(remen5.getText().toString());
			break;
		case R.id.remen6:
			adapter.clear();
			search(remen6.getText().toString());
			break;
		case R.id.remen7:
			adapter.clear();
			search(remen7.getText().toString());
			break;
		case R.id.remen8:
			adapter.clear();
			search(remen8.getText().toString());
			break;

		case R.id.tagList_hot:
			showToast("click", false);
			break;

		// 最近搜索
		case R.id.listen_history:
			// The history header also works as a clear control: it drops the shown rows and sets
			// all three stored words to null, so onCreate finds none next time; count is left
			// unchanged.
			adapter.clear();
			SharePref.getInstance().saveString("jilu1", null);
			SharePref.getInstance().saveString("jilu2", null);
			SharePref.getInstance().saveString("jilu3", null);
			listen_history.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 保存
	private void saveDataInFile(ArrayList list) {
		MyLog.e("------------------开始保存");
		FileOutputStream output;
		try {
			// Writes the list with Java serialization into the app-private file hotSearch.s,
			// replacing its contents.
			output = this.openFileOutput("hotSearch.s", Context.MODE_PRIVATE);
			try {
				ObjectOutputStream ou = new ObjectOutputStream(output);
				MyLog.e("11111");
				ou.writeObject(list);
				ou.close();
				MyLog.e("22222");
				// The timestamp is stored only after writeObject and close succeed, so a failed
				// write leaves the old freshness stamp in place.
				SharePref.getInstance().saveString("hotSearchTime", System.currentTimeMillis() + "");
				MyLog.e("------------------保存成功");
			} finally {
				// Closes the file stream even when serialization throws; errors are only printed.
				output.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 读取
	private void getDataFromFile() {
		FileInputStream input;
		try {
			// If the file is missing or cannot be read, hotList keeps its previous value (empty at
			// start), which makes init call getHot.
			input = this.openFileInput("hotSearch.s");
			try {
				ObjectInputStream in = new ObjectInputStream(input);
				// The cast relies on the file having been written by saveDataInFile with a list of
				// strings.
				hotList = (ArrayList<String>) in.readObject();
				MyLog.e("------------------读取成功");
			} finally {
				input.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds UserEntity rows to item_my_search_concern; the same layout serves both history rows
	 * and search results.
	 */
	static class SearchAdapter extends ABaseAdapter<UserEntity, ViewHolder> {
		public SearchAdapter(Context context) {
			super(context);
		}

		@Override
		protected int getItemLayoutViewId(int position) {
			return R.layout.item_my_search_concern;
		}

		@Override
		protected ViewHolder getVieHolder(View view, int position) {
			return new ViewHolder(view);
		}

		@Override
		protected void setViewHanlder(ViewHolder mHolder, UserEntity userEntity, int position) {
			MyLog.v("--name----" + userEntity.getUsername());
			mHolder.nameLabel.setText(userEntity.getUsername());
			// The name and level badge are set for every row; the remaining fields are filled only
			// for rows that have a picture.
			UserViewHelper.loadAllUserTypeLevelImg(mHolder.vLabel, userEntity.getUid(), "1", userEntity.getIsV());

			// Rows without a picture get no changes to these sections here.
			if (userEntity.getPic() != null) {// 代表的不是 最近搜索
				mHolder.listen_search_head_are.setVisibility(View.VISIBLE);
				mHolder.old_sex_label.setVisibility(View.VISIBLE);
				mHolder.listen_search_tag.setVisibility(View.VISIBLE);
				Picasso.with(getContext()).load(userEntity.getPic().getSmall()).into(mHolder.thumb);
				mHolder.ageLabel.setText(userEntity.getAge());
				// Space-separated tags are shown joined by 、; for example, "a b" becomes "a、b".
				mHolder.tagsLabel.setText(userEntity.getTag().replace(" ", "、"));
				// Sex "0" picks the man drawable; any other value picks the women drawable.
				if (userEntity.getSex().equals("0")) {
					mHolder.old_sex_label.setBackgroundResource(R.drawable.man);
				} else {
					mHolder.old_sex_label.setBackgroundResource(R.drawable.women);
				}
				// Online "1" hides the offline icon; any other value shows it.
				if (userEntity.getOnline().equals("1")) {
					mHolder.imgOffline.setVisibility(View.GONE);
				} else {
					mHolder.imgOffline.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Looks up a row's views once so setViewHanlder can bind them without repeated findViewById
	 * calls.
	 */
	static class ViewHolder extends BaseViewHolder {

		XCRoundRectImageView thumb;
		// 在线状态
		ImageView imgOffline;
		TextView nameLabel;
		TextView ageLabel;
		TextView tagsLabel;
		RelativeLayout old_sex_label;
		// tag展示区域
		LinearLayout listen_search_tag;
		RelativeLayout listen_search_head_are;
		ImageView vLabel;

		public ViewHolder(View view) {
			super(view);
			imgOffline = (ImageView) view.findViewById(R.id.img_offline);
			listen_search_tag = (LinearLayout) view.findViewById(R.id.listen_search_tag);
			listen_search_head_are = (RelativeLayout) view.findViewById(R.id.listen_search_head_are);
			thumb = (XCRoundRectImageView) view.findViewById(R.id.my_thumbs);
			nameLabel = (TextView) view.findViewById(R.id.tv_name);
			ageLabel = (TextView) view.findViewById(R.id.listen_ageLabel);
			tagsLabel = (TextView) view.findViewById(R.id.listen_tagsLabel);
			old_sex_label = (RelativeLayout) view.findViewById(R.id.listen_old_sex_label);
			vLabel = (ImageView) view.findViewById(R.id.vLabel);
		}
	}
}
