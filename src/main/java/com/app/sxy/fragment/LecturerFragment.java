/*
 * Shows a list of users for one topic at a time, with a row of topic radio buttons in a horizontal
 * scroll view above a pull-to-refresh list. The presenter holds the current topic and an offline
 * cache. The list's paged adapter fetches each page through DataQuery, which posts the topic and
 * page number to the server and parses the reply. A tab-select broadcast, a changed-topic activity
 * result and taps on the buttons all change the topic, then clear and reload the list. A single
 * MediaPlayer plays a user's voice intro and is paused or released as the fragment goes through
 * its lifecycle.
 */
package com.app.sxy.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.ChangeTopicActivity.Topic;
import com.app.sxy.activity.Listener_SearchActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.entity.ListenerEntity;
import com.app.sxy.fragment.adapter.LecturerAdapter;
import com.app.sxy.fragment.presender.NewListenerPresender;
import com.app.sxy.fragment.view.INewListenerView;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.NetworkStatusHelper;
import com.app.sxy.utils.StringUtil;
import com.app.sxy.widget.PopWinHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LecturerFragment extends BaseFragment implements View.OnClickListener, INewListenerView {
	private LecturerAdapter adapter;
	private ImageView backBtn;
	private LinearLayout layout;
	/**
	 * onActivityResult compares this value with the result code it receives.
	 */
	private static final int REQUEST_CODE_CHANGE_TOPIC = 111;
	private LinearLayout item_are;
	private ArrayList<ListenerEntity> list;
	private TextView noDate;
	private boolean isRequestSuccess = true;
	/**
	 * Static, so every instance of this fragment shares the scroll view and radio group last
	 * assigned in initView; the broadcast receiver reads both.
	 */
	private static HorizontalScrollView hsv;
	private ProgressBar loadingBar;
	private static RadioGroup radioGroup;
	RadioButton rb_qinggan, btn_jiating, btn_zhichang, rb_qinzi, rb_qita;
	/**
	 * While this is not "0", every parsed page is also appended to zongheList.
	 */
	private String sort = "1";
	/**
	 * Grows with every page parsed while sort is not "0"; nothing shown here clears it.
	 */
	private List<ListenerEntity> zongheList = new ArrayList<ListenerEntity>();
	private MediaPlayer mediaPlayer;
	private boolean prepared; // the player has its clip loaded and can start
	private PullToRefreshListView ptrListView;
	private View imgListenerSearch;
	private NewListenerPresender mNewListenerPresender;
	private TabSelectReceiver tabSelectReceiver;
	private List<Topic> topics;
	private MainActivity activity;
	private PopupWindow mOrangleDialog;
	/**
	 * Remembers a displayBackBtn call made before initView found backBtn, so initView can show it
	 * then.
	 */
	private boolean isDisplayBackBtn;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here, before onViewCreated, because onViewCreated calls into it first.
		mNewListenerPresender = new NewListenerPresender(getActivity(), this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lecturer, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The order matters: the topic is set to "100" before checkByType reads it, and initView
		// must run first so checkByType finds radioGroup and the adapter.
		mNewListenerPresender.initData();
		mNewListenerPresender.setCurrentTopicStr("100");
		initView(view);
		checkByType();
		initListener(view);
	}

	/**
	 * Topic 100 loads data itself and checks the fixed button; rb_qinggan's listener then skips a
	 * second load because the topic is already 100. Other topics are selected through
	 * checkRaidoButton, whose button listeners do the loading.
	 */
	public void checkByType() {
		if (radioGroup != null) {
			switch (mNewListenerPresender.getCurrentTopic()) {
				case 100:
					loadListenerData();
					radioGroup.check(R.id.rb_qinggan);
					break;
				default:
					checkRaidoButton();
					break;
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause for page statistics.
		MobclickAgent.onPageStart("ListenerFragment"); //统计页面
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MainActivity. The receiver registered here is
		// unregistered in onDestroyView.
		this.activity = (MainActivity) activity;
		tabSelectReceiver = new TabSelectReceiver();
		this.activity.registerReceiver(tabSelectReceiver, new IntentFilter("com.sxy.action.tab.select"));
	}

	/**
	 * Registers a new receiver for the same action; onDestroyView unregisters only the one held in
	 * the field.
	 */
	public void registerRecive() {
		tabSelectReceiver = new TabSelectReceiver();
		activity.registerReceiver(tabSelectReceiver, new IntentFilter("com.sxy.action.tab.select"));
	}

	/**
	 * Does not call super, so this fragment adds nothing to the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	private void initView(View view) {
		hsv = (HorizontalScrollView) view.findViewById(R.id.hsv);
		layout = (LinearLayout) view.findViewById(R.id.top_bar);
		noDate = (TextView) view.findViewById(R.id.noDate);
		item_are = (LinearLayout) view.findViewById(R.id.item_are);
		backBtn = (ImageView) view.findViewById(R.id.backBtn);
		rb_qinggan = (RadioButton) view.findViewById(R.id.rb_qinggan);
		rb_qinzi = (RadioButton) view.findViewById(R.id.rb_qinzi);
		rb_qita = (RadioButton) view.findViewById(R.id.rb_qita);
		loadingBar = (ProgressBar) view.findViewById(R.id.loadingBar);
		radioGroup = (RadioGroup) view.findViewById(R.id.radio_group1);
		ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptrListView);
		//导航栏
		imgListenerSearch = view.findViewById(R.id.img_listen_search);
		imgListenerSearch.setOnClickListener(this);
		DataQuery dataQuery = new DataQuery();
		// The adapter fetches its pages through dataQuery.queryAsync.
		adapter = new LecturerAdapter(getActivity(), 20, dataQuery, this);
		ptrListView.setAdapter(adapter);
		loadingBar.setVisibility(View.GONE);
		// Applies a back-button request that came before the views existed.
		if (isDisplayBackBtn) {
			backBtn.setVisibility(View.VISIBLE);
		}
		// Needs radioGroup, which is assigned above.
		updateRadioButton();
	}

	/**
	 * 为控件设置事件监听
	 *
	 * @param view
	 */
	private void initListener(View view) {
		// The no-data text doubles as a retry: tapping it clears the list and queries again.
		noDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				adapter.clear();
				queryData();
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				// Shows the bottom navigation again, checks its home tab and asks the activity to
				// switch to the home fragment.
				RadioGroup mRadioGroup = (RadioGroup) getActivity().findViewById(R.id.rg_main_bottom_navigation_bar);
				getActivity().findViewById(R.id.layout_bottom_navigation).setVisibility(View.VISIBLE);
				mRadioGroup.check(R.id.rb_home_page);
				activity.checkHomeFragment();
			}
		});

		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRequestSuccess = true;
				// Pull-down drops the cached state before reloading; queryAsync reads isLoadCache
				// to pick the page number.
				mNewListenerPresender.unLoadCahce();
				if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
					adapter.refleshAsync(mQueryCallback);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks the adapter for the next page through the same callback.
				if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
					adapter.queryDataAsync(mQueryCallback);
				}
			}
		});
		rb_qinggan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (mNewListenerPresender.getCurrentTopic() != 100) {
						mNewListenerPresender.setCurrentTopic(100);
						loadListenerData();
					}
				}
			}
		});
	}

	/**
	 * Both outcomes only hide the spinner and end the refresh animation; the size and message are
	 * not used here.
	 */
	private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {
		@Override
		public void onDataQuerySuccess(int size) {
			loadingBar.setVisibility(View.GONE);
			ptrListView.onRefreshComplete();
		}

		@Override
		public void onDataQueryFail(String msg) {
			loadingBar.setVisibility(View.GONE);
			ptrListView.onRefreshComplete();
		}
	};

	/**
	 * The cache is read only when there is no network. Online, or offline with no cache, it always
	 * queries the server.
	 */
	public void loadListenerData() {
		ArrayList<ListenerEntity> list = null;
		if (!NetworkStatusHelper.isNetworkAvailable(getActivity())) {
			list = mNewListenerPresender.getCache();
		}
		if (list != null) {
			adapter.clear();
			adapter.addItem(list);
			loadingBar.setVisibility(View.GONE);
		} else {
			queryData();
		}

	}

	class DataQuery implements IDataQuery<ListenerEntity> {
		@Override
		public List<ListenerEntity> query(int page, int pageSize) {
			return null;
		}


		@Override
		public void queryAsync(int page, int pageSize, final IQueryDataResponse<List<ListenerEntity>> iResponse) {
			// While the presenter reports cached data loaded, the page sent is one past the
			// adapter's: page 1 is sent as 2.
			int pageIndex = mNewListenerPresender.isLoadCache() ? (page + 1) : (page);
			Map<String, String> map = new HashMap<String, String>();
			// The current topic string picks the list, so the topic must be set before queryData
			// runs.
			map.put("topicType", mNewListenerPresender.getCurrentTopicStr());
			map.put("page", pageIndex + "");
			RequestParams params = HttpClient.getRequestParams(map);
			HttpClient.postAsync("http://www.lecturer.example/new-user/user-list-v13", params, new HttpResponseHandler() {
				@Override
				protected void onSuccess(JSONObject response) {
					MyLog.e(response.toString());
					loadingBar.setVisibility(View.GONE);
					noDate.setVisibility(View.GONE);
					isRequestSuccess = true;
					List<ListenerEntity> list = new ArrayList<ListenerEntity>();
					try {
						// Expects {"data":{"list":[...]}}; a missing key throws JSONException and
						// ends in onFail. The raw array is cached before its entries are parsed.
						JSONArray dataList = response.getJSONObject("data").getJSONArray("list");
						mNewListenerPresender.saveCache(dataList);
						for (int i = 0; i < dataList.length(); i++) {
							JSONObject jso = dataList.getJSONObject(i);
							ListenerEntity entity = new ListenerEntity();
							entity.parse(jso);
							list.add(entity);
						}
						if (!sort.equals("0")) {
							for (int i = 0; i < list.size(); i++) {
								ListenerEntity entity = list.get(i);
								zongheList.add(entity);
							}
						}
						// Passes the parsed page to the adapter.
						iResponse.onSuccess(list);
					} catch (JSONException e) {
						e.printStackTrace();
						// Sends a parse error down the same failure path, with no throwable and an
						// empty code.
						onFail(null, "", "数据格式错误！");
					}
				}

				@Override
				protected void onFail(Throwable error, String code, String msg) {
					// Shows the retry text on every failure.
					noDate.setVisibility(View.VISIBLE);
					loadingBar.setVisibility(View.GONE);
					isRequestSuccess = true;
					// Uses a no-network message when the app-wide flag says the device is offline,
					// and otherwise the message given by the handler.
					if (!AppApplication.isConnected) {
						iResponse.onFail("貌似没网络哦~");
					} else {
						iResponse.onFail(msg);
					}
				}
			});
		}
	}


	/**
	 * Before initView, backBtn is null, so the request is stored in isDisplayBackBtn.
	 */
	public void displayBackBtn() {
		if (backBtn != null) {
			backBtn.setVisibility(View.VISIBLE);
		} else {
			isDisplayBackBtn = true;
		}

	}

	public void hideBackBtn() {
		if (backBtn != null) {
			backBtn.setVisibility(View.GONE);
		}
	}


	/**
	 * Keeps the first child of the group and rebuilds the rest from topics, skipping id "100". For
	 * topics [100, A, B] the children become [first, A, B]. With one topic or none, nothing
	 * changes.
	 */
	public void updateRadioButton() {
		topics = getlistenerTopic();
		if (topics.size() > 1) {
			if (radioGroup.getChildCount() > 1) {
				radioGroup.removeViews(1, radioGroup.getChildCount() - 1);
			}
			for (int i = 0; i < topics.size(); i++) {
				if (!topics.get(i).getTopicId().equals("100")) {
					createRadioButton(i);
				}
			}
		}
	}

	public void queryData() {
		// Shows the pull-to-refresh indicator; the result then arrives through mQueryCallback.
		ptrListView.setRefreshing();
		adapter.refleshAsync(mQueryCallback);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_listen_search:
				activity.startActivity(new Intent(activity, Listener_SearchActivity.class));
				break;
		}
	}


	class TabSelectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// tab is a child index in radioGroup. It must also fall below topics.size(), or the
			// broadcast is ignored.
			int tab = intent.getIntExtra("tab", 0);
			MyLog.e(tab + "-----------------------------------");
			if (radioGroup == null || topics == null || tab < 0
					|| tab >= radioGroup.getChildCount() || tab >= topics.size()) {
				return;
			}
			RadioButton rb = (RadioButton) radioGroup.getChildAt(tab);
			// Scrolls so the button's left edge sits 100 px from the view's left: a button at 340
			// scrolls to 240.
			int x = rb.getLeft() - 100;
			hsv.scrollTo(x, 0);
			rb.setChecked(true);
			// 按钮的 tag 是它的话题 id（第 0 个是固定的话题 100，其余的话题按钮跳过了 100，下标与 topics 错开）
			mNewListenerPresender.setCurrentTopicStr((String) rb.getTag());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads topics first, because checkRaidoButton and createRadioButton index into them.
		topics = getlistenerTopic();
		if (resultCode == REQUEST_CODE_CHANGE_TOPIC) {
			if (data != null) {
				if (data.getStringExtra("topic") != null) {
					// With a topic extra, checkByType runs for the current topic before the new
					// topic is set; then checkRaidoButton selects or creates that topic's button.
					checkByType();
					mNewListenerPresender.setCurrentTopicStr(data.getStringExtra("topic"));
					checkRaidoButton();
				}
			} else {
				// With no data, it goes back to the fixed button and reloads.
				radioGroup.check(R.id.rb_qinggan);
				adapter.clear();
				queryData();
			}
		}
	}

	/**
	 * Searches only the dynamic buttons, from index 1, comparing each tag with the current topic
	 * id. If none matches, it adds a button for the last topic in topics.
	 */
	public void checkRaidoButton() {
		boolean sign = false;
		if (radioGroup != null) {
			for (int i = 1; i < radioGroup.getChildCount(); i++) {
				if (radioGroup.getChildAt(i).getTag().equals(mNewListenerPresender.getCurrentTopicStr())) {
					radioGroup.check(radioGroup.getChildAt(i).getId());
					final View view = radioGroup.getChildAt(i);
					ViewTreeObserver vto = view.getViewTreeObserver();
					// Waits for the next layout pass so getLeft gives the laid-out position. The
					// listener removes itself, so it scrolls only once; that call needs API 16,
					// hence the annotation.
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						@TargetApi(16)
						public void onGlobalLayout() {
							view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							Log.d("TAG", "当前View的位置" + view.getLeft());
							int x = view.getLeft() - 100;
							hsv.scrollTo(x, 0);
						}
					});
					sign = true;
				}
			}
			if (!sign) {
				createRadioButton(topics.size() - 1);
			}
		}

	}

	/**
	 * Builds a button for topics[i] with the topic id as its tag and a transparent button drawable
	 * in place of the radio circle.
	 */
	private RadioButton createRadioButton(final int i) {
		final RadioButton radioButton = new RadioButton(getActivity());
		final RadioGroup.LayoutParams lp;
		lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp.setMargins(20, 0, 20, 0);
		radioButton.setText(topics.get(i).getTopic());
		radioButton.setTag(topics.get(i).getTopicId());
		radioButton.setTextSize(13);
		radioButton.setTextColor(getResources().getColor(R.color.gray_normal));
		radioButton.setPadding(30, 3, 30, 3);
		radioButton.setButtonDrawable(new ColorDrawable(0));
		radioButton.setBackgroundResource(R.drawable.sel_rb_listener_topic_selector);
		radioButton.setGravity(Gravity.CENTER);
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					MobclickAgent.onEvent(getActivity(), "qingtingzhe_search");//听众聊天话题点击
					// On check, resets the adapter and turns this label yellow. It reloads only
					// when the current topic string differs from the button text.
					adapter.resetData();
					radioButton.setTextColor(getResources().getColor(R.color.text_color_yellow_1));
					MyLog.v("-------id----" + topics.get(i).getTopicId());
					if (!mNewListenerPresender.getCurrentTopicStr().equals(buttonView.getText())) {
						// clearCheck unchecks this button as well, which calls this listener again
						// with isChecked false.
						radioGroup.clearCheck();
						mNewListenerPresender.setCurrentTopicStr(topics.get(i).getTopicId());
						adapter.clear();
						queryData();
					}
				} else {
					radioButton.setTextColor(getResources().getColor(R.color.gray_normal));
				}
			}
		});
		radioButton.setLayoutParams(lp);
		// Topic 100 goes at index 1; all others are appended at the end.
		if (topics.get(i).getTopicId().equals("100")) {//话题100放在第二位
			radioGroup.addView(radioButton, 1);
		} else {
			radioGroup.addView(radioButton);
		}
		// Checking a button whose id matches the current topic fires the listener above, so this
		// can start a query.
		if (StringUtil.equals(mNewListenerPresender.getCurrentTopicStr(), topics.get(i).getTopicId())) {
			radioButton.setChecked(true);
		}
		return radioButton;
	}


	@Override
	public void onPause() {
		// onStop repeats this check, in case playback was started again between pause and stop.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		MobclickAgent.onPageEnd("ListenerFragment"); //统计页面
		super.onPause();
	}

	@Override
	public void onStop() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses the popup, unregisters the receiver from onAttach and releases the player.
		closeDialog();
		activity.unregisterReceiver(tabSelectReceiver);
		destoryMediaPlay();
	}

	@Override
	public void openDialog(View view, String text) {
		// Keeps at most one popup open by dismissing any earlier one first.
		closeDialog();
		mOrangleDialog = PopWinHelper.createOrangePopWin(getActivity(), text);
		PopWinHelper.showDropDownAsHorizantaol(mOrangleDialog, view);
	}

	public void closeDialog() {
		if (mOrangleDialog != null) {
			mOrangleDialog.dismiss();
			mOrangleDialog = null;
		}
	}

	@Override
	public void showMediaPlaying(final ListenerEntity entity, final int postion) {
		// When adapter.isLast is false for this position, the old player is torn down and a new
		// one built. Otherwise a prepared player toggles between playing and paused.
		boolean islast = adapter.isLast(postion);
		if (!islast) {
			destoryMediaPlay();
			initMediaPlay(entity, postion);
		} else if (mediaPlayer != null && prepared) { // a tap while it loads waits for it
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			} else {
				mediaPlayer.start();
			}
		}
	}

	/**
	 * Builds a player only when none exists; showMediaPlaying releases the old one first, so each
	 * call there starts fresh.
	 */
	public void initMediaPlay(ListenerEntity entity, final int pos) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			prepared = false;
			try {
				mediaPlayer.setDataSource(entity.getUserIntroVoice().getVoiceIntro());
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						prepared = true;
						// prepared is set even when the fragment is not resumed, so a later tap
						// can still start playback.
						if (isResumed()) { // not when the screen was left while it loaded
							mp.start();
						}
					}
				});
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						showToast("声音签名已失效", false);
						// Returning false makes MediaPlayer go on to call the completion listener,
						// which resets the row's play view.
						return false;
					}
				});
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				// setOnCompletionListener below still runs after this catch.
				showToast("声音签名已失效", false);
			}
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					adapter.reflashPlayView(pos, false);
				}
			});
		}
	}

	@Override
	public void destoryMediaPlay() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			// Sets the field to null after release, so the next initMediaPlay builds a new player.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void showToast(String s) {
		showToast(s, false);
	}

	/**
	 * Pairs the names and ids arrays by index, so the ids array must be at least as long. A null
	 * names array gives an empty list.
	 */
	private List<Topic> getlistenerTopic() {
		List<Topic> topics = new ArrayList<Topic>();
		if (AppApplication.new_listnerTopicRequest != null) {
			for (int i = 0; i < AppApplication.new_listnerTopicRequest.length; i++) {
				Topic topic = new Topic();
				topic.setTopic(AppApplication.new_listnerTopicRequest[i]);
				topic.setTopicId(AppApplication.new_listnerTopicRequest_value[i]);
				topics.add(topic);
			}
		}
		return topics;
	}

	long lastClickTime;

}
