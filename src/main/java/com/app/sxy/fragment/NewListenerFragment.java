/*
 * Shows a pull-to-refresh list of listener entries filtered by a topic, picked from a horizontal
 * row of radio buttons, with a sort popup, search and topic-change screens, and playback of an
 * entry's voice intro. Topic state lives in mNewListenerPresender; onViewCreated binds the views,
 * selects the current topic (which starts a load) and only then attaches the click and refresh
 * listeners. Loads begin in queryData or a pull gesture, pass through the adapter into
 * DataQuery.queryAsync, which posts a page request with the current topic and sort and returns the
 * parsed entries, and mQueryCallback then ends the refresh animation. isRequestSuccess lets only
 * one request run at a time, and a single MediaPlayer field is shared by every row.
 */
package com.app.sxy.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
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
import com.app.sxy.activity.ChangeTopicActivity;
import com.app.sxy.activity.Listener_SearchActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.RandomTalkActivity;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.ListenerEntity;
import com.app.sxy.fragment.adapter.ListnerAdapter;
import com.app.sxy.fragment.presender.NewListenerPresender;
import com.app.sxy.fragment.view.INewListenerView;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.NetworkStatusHelper;
import com.app.sxy.utils.StringUtil;
import com.app.sxy.widget.PopFilterWindow;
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

public class NewListenerFragment extends BaseFragment implements View.OnClickListener, INewListenerView {
    private ImageView backBtn;
    private boolean isDisplayBackBtn;
    private LinearLayout item_are;
    /**
     * rb_qinggan is the fixed first button, child 0 of radioGroup, and stands for topic 1;
     * checkByType checks it for that topic.
     */
    RadioButton rb_qinzi, rb_qinggan, rb_qita;
    RadioButton btn_zhichang, btn_jiating;//职场、家庭
    private TextView noDate;
    private ProgressBar loadingBar;//加载动画
    private ArrayList<ListenerEntity> list;
    private ListnerAdapter adapter;
    private ImageButton joinButton;//发起语聊
    private PullToRefreshListView ptrListView;//滚动列表
    private PopupWindow mOrangleDialog; // 语音鸡蛋黄
    private MediaPlayer mediaPlayer;
    private boolean prepared; // the player has its clip loaded and can start
    private RadioGroup radioGroup; // 切换组
    private LinearLayout layout;
    private MainActivity activity;
    private Button shuaixuanButton;
    private HorizontalScrollView hsv;
    /**
     * Time of the last accepted tap on joinButton, used for its two-second debounce.
     */
    long lastClickTime;
    /**
     * Sent with startActivityForResult, and onActivityResult also compares the result code against
     * it, so the topic screen's result is handled only when it finishes with code 111.
     */
    private static final int REQUEST_CODE_CHANGE_TOPIC = 111;
    /**
     * Rebuilt from the AppApplication arrays in updateRadioButton and onActivityResult;
     * createRadioButton and its listeners index into it by position, so an index must be valid for
     * the list that is current.
     */
    private List<ChangeTopicActivity.Topic> topics;
    /**
     * Request gate: true means no request is in flight. queryAsync drops calls while it is false,
     * both response callbacks set it back, and a pull-down forces it open.
     */
    private boolean isRequestSuccess = true;
    /**
     * Sent as sortType; replaced by AppApplication.appSort after a choice in the filter popup.
     * With "0", parsed pages are not appended to zongheList.
     */
    private String sort = "1";//列表排列方式
    /**
     * Grows by every page parsed while sort is not "0"; this class never clears it.
     */
    private List<ListenerEntity> zongheList = new ArrayList<>();
    private NewListenerPresender mNewListenerPresender;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onViewCreated calls initData on it.
        mNewListenerPresender = new NewListenerPresender(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_listener, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initData runs first so checkByType reads a topic; initView must come before checkByType,
        // which does nothing while radioGroup is null; initListener comes after, so checking
        // rb_qinggan during checkByType fires no rb_qinggan listener and does not load twice.
        mNewListenerPresender.initData();
        initView(view);
        checkByType();
        initListener(view);
    }

    /**
     * Topic 1 is loaded directly and the fixed button checked; any other topic goes to
     * checkRaidoButton, which checks the matching dynamic button (its listener loads) or appends a
     * button for the last topic.
     */
    public void checkByType() {
        if (radioGroup != null) {
            switch (mNewListenerPresender.getCurrentTopic()) {
                case 1:
                    // The rb_qinggan listener only loads when isQinGanTopic() is false, so this
                    // explicit call makes sure topic 1 is loaded when the check alone would not
                    // trigger it.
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
        MobclickAgent.onPageStart("ListenerFragment");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity or this cast throws; the back button uses it to call
        // checkHomeFragment.
        this.activity = (MainActivity) activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void initView(View view) {
        hsv = (HorizontalScrollView) view.findViewById(R.id.hsv);
        layout = (LinearLayout) view.findViewById(R.id.top_bar);
        shuaixuanButton = (Button) view.findViewById(R.id.filterBtn1);
        shuaixuanButton.setEnabled(true);
        noDate = (TextView) view.findViewById(R.id.noDate);
        view.findViewById(R.id.add_topic).setOnClickListener(this);
        item_are = (LinearLayout) view.findViewById(R.id.item_are);
        backBtn = (ImageView) view.findViewById(R.id.backBtn);
        rb_qinggan = (RadioButton) view.findViewById(R.id.rb_qinggan);
        rb_qinzi = (RadioButton) view.findViewById(R.id.rb_qinzi);
        rb_qita = (RadioButton) view.findViewById(R.id.rb_qita);
        loadingBar = (ProgressBar) view.findViewById(R.id.loadingBar);
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group1);
        joinButton = (ImageButton) view.findViewById(R.id.join_listener_btn);
        // Hidden at start; its click handler is still attached in initListener.
        joinButton.setVisibility(View.GONE);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptrListView);
        // The adapter pulls every page through this DataQuery, whose queryAsync sends the request.
        DataQuery dataQuery = new DataQuery();
        adapter = new ListnerAdapter(getActivity(), 20, dataQuery, this);
        ptrListView.setAdapter(adapter);
        loadingBar.setVisibility(View.GONE);
        // displayBackBtn may run before the view exists; it then only records the flag, and the
        // flag is applied here.
        if (isDisplayBackBtn) {
            backBtn.setVisibility(View.VISIBLE);
        }
        // Building the topic buttons here attaches their check listeners before initListener runs,
        // so checkByType's later checks on them do trigger loads.
        updateRadioButton();
    }

    private void initListener(View view) {
        noDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-data text empties the list and requests it again.
                adapter.clear();
                NewListenerFragment.this.queryData();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back shows the bottom navigation again, checks the home tab and asks
                // MainActivity to switch to its home fragment.
                RadioGroup mRadioGroup = (RadioGroup) getActivity().findViewById(R.id.rg_main_bottom_navigation_bar);
                getActivity().findViewById(R.id.layout_bottom_navigation).setVisibility(View.VISIBLE);
                mRadioGroup.check(R.id.rb_home_page);
                activity.checkHomeFragment();
            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 2000 ms of the last accepted one is ignored: taps at 0 ms and 1500
                // ms open one screen, a third at 2100 ms opens another. lastClickTime starts at 0,
                // so the first tap always passes.
                if ((System.currentTimeMillis() - lastClickTime) < 2000L) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                Intent intent = new Intent(getActivity(), RandomTalkActivity.class);
                getActivity().startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "kuaisupipei");
            }
        });

        TextView tv = (TextView) view.findViewById(R.id.img_listen_search);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Listener_SearchActivity.class);
                startActivity(intent);
            }
        });

        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The gate is forced open so a refresh is not dropped behind a stalled request;
                // unLoadCahce runs before the refresh so queryAsync's page offset reads the new
                // state.
                isRequestSuccess = true;
                mNewListenerPresender.unLoadCahce();
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
                    adapter.refleshAsync(mQueryCallback);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks the adapter for the next page; the gate is left as it is, so a
                // pull-up while a request is in flight is dropped by queryAsync.
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
                    adapter.queryDataAsync(mQueryCallback);
                }
            }
        });

        rb_qinggan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Loads only when the button becomes checked and the presenter does not already
                // report the topic 1 state, then sets topic 1.
                if (isChecked && !mNewListenerPresender.isQinGanTopic()) {
                    mNewListenerPresender.setCurrentTopic(1);
                    loadListenerData();

                }
            }
        });

        shuaixuanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopFilterWindow addPopWindow = new PopFilterWindow(getActivity());
                addPopWindow.setListener(new PopFilterWindow.OnSelectedListener() {
                    @Override
                    public void onSelectedSuccess(String type) {
                        // The popup passes only display text in type; the sort value itself is
                        // read from AppApplication.appSort.
                        sort = AppApplication.appSort;
                        shuaixuanButton.setText(type);
                        // Reloads the list so the new sortType takes effect.
                        queryData();
                    }

                    @Override
                    public void onSelectedFail() {

                    }
                });
                // The popup is anchored to the top bar.
                addPopWindow.showPopupWindow(layout);
            }
        });
    }

    public void loadListenerData() {
        // Local list that shadows the field of the same name.
        ArrayList<ListenerEntity> list = null;
        // The cache is read only when the network is down; online, or offline with no cache, it
        // falls through to queryData.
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

    /**
     * 返回键显示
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
     * Rebuilds the dynamic topic buttons only when there is more than one topic. Child 0 is the
     * fixed first button (情感, topic 1) and is kept, so topic "1" is skipped here (the topic arrays must hold
     * topic 1 first: the home grid's 倾诉 cell reads it).
     */
    public void updateRadioButton() {
        // With zero or one topic nothing is rebuilt and the existing buttons stay.
        topics = getlistenerTopic();
        if (topics.size() > 1) {
            // 刷新radioGroup
            if (radioGroup.getChildCount() > 1) {
                // Child 0 is kept; with 5 children this removes the 4 starting at index 1.
                radioGroup.removeViews(1, radioGroup.getChildCount() - 1);
            }
            for (int i = 0; i < topics.size(); i++) {
                // Example: ids ["1","2","100"] give buttons for "2" and "100", and
                // createRadioButton inserts "100" at index 1, so the row reads fixed, 100, 2.
                if (!topics.get(i).getTopicId().equals("1")) {
                    createRadioButton(i);
                }
            }
        }
    }

    public void queryData() {
        // setRefreshing shows the pull-to-refresh spinner, which mQueryCallback closes when the
        // request ends.
        ptrListView.setRefreshing();
        adapter.refleshAsync(mQueryCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_topic://加号进入推荐界面
                MobclickAgent.onEvent(getActivity(), "qingtingzheAdd");
                Intent intent = new Intent(getActivity(), ChangeTopicActivity.class);
                // The result comes back in onActivityResult under this request code.
                startActivityForResult(intent, REQUEST_CODE_CHANGE_TOPIC);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-read so that checkRaidoButton's fallback index topics.size() - 1 points at the
        // current last entry.
        topics = getlistenerTopic();
        if (resultCode == REQUEST_CODE_CHANGE_TOPIC) {
            if (data != null) {
                if (data.getStringExtra("topic") != null) {
                    // the chosen topic first: 情感 is the fixed button, any other a topic button
                    mNewListenerPresender.setCurrentTopicStr(data.getStringExtra("topic"));
                    checkByType();
                }
            } else {
                // A result with no data returns to the fixed first button and reloads from
                // scratch.
                radioGroup.check(R.id.rb_qinggan);
                adapter.clear();
                queryData();
            }
        }
    }

    /**
     * 推荐回来时选中对应的radioButton
     */
    public void checkRaidoButton() {
        if (radioGroup != null) {
            boolean sign = false;
            // Starts at 1 to skip the fixed button; the dynamic buttons carry their topic id as
            // tag, set in createRadioButton.
            for (int i = 1; i < radioGroup.getChildCount(); i++) {
                if (radioGroup.getChildAt(i).getTag().equals(mNewListenerPresender.getCurrentTopicStr())) {
                    // Checking fires that button's listener, which may reload the list.
                    radioGroup.check(radioGroup.getChildAt(i).getId());
                    final View view = radioGroup.getChildAt(i);
                    // The button's position is only known after layout, so the scroll waits for a
                    // layout pass; the listener removes itself on the first call and runs once.
                    view.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                // 避免重复回调
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                public void onGlobalLayout() {
                                    view.getViewTreeObserver().removeOnGlobalLayoutListener(
                                            this);
                                    Log.d("TAG", "当前View的位置" + view.getLeft());
                                    // Puts the button 100 px from the left edge: left 460 gives
                                    // scrollTo(360); HorizontalScrollView clamps values below 0 or
                                    // past the end.
                                    int x = view.getLeft() - 100;
                                    hsv.scrollTo(x, 0);
                                }
                            });
                    sign = true;
                }
            }
            // No button matched the topic, so one is added for the last entry of topics;
            // createRadioButton checks it when its id equals the current topic.
            if (!sign) createRadioButton(topics.size() - 1);
        }
    }

    /**
     * 创建radiobutton
     */
    private RadioButton createRadioButton(final int i) {
        // Builds a styled button tagged with the topic id; id "100" goes to index 1 right after
        // the fixed button, others are appended, and it is checked when it matches the current
        // topic.
        final RadioButton radioButton = new RadioButton(getActivity());
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.FILL_PARENT);
        lp.setMargins(12, 0, 12, 0);
        radioButton.setText(topics.get(i).getTopic());
        radioButton.setTag(topics.get(i).getTopicId());
        radioButton.setTextSize(13);
        radioButton.setTextColor(getResources().getColor(R.color.gray_normal));
        radioButton.setPadding(30, 3, 30, 3);
        // A transparent ColorDrawable hides the radio circle; the background selector draws the
        // checked state.
        radioButton.setButtonDrawable(new ColorDrawable(0));
        radioButton.setBackgroundResource(R.drawable.sel_rb_listener_topic_selector);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    MobclickAgent.onEvent(getActivity(), "qingtingzhe_search");
                    // On check it resets the adapter's data and recolors, then reloads unless the
                    // stored topic string equals the button's text.
                    adapter.resetData();
                    radioButton.setTextColor(getResources().getColor(R.color.bg_default_color));
                    MyLog.v("-------id----" + topics.get(i).getTopicId());
                    if (!mNewListenerPresender.getCurrentTopicStr().equals(buttonView.getText())) {
                        // clearCheck unchecks every button, this one too, so this listener runs
                        // again with false and turns its text gray.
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
        if (topics.get(i).getTopicId().equals("100")) {
            radioGroup.addView(radioButton, 1);
        } else {
            radioGroup.addView(radioButton);
        }
        //判断当前话题
        if (StringUtil.equals(mNewListenerPresender.getCurrentTopicStr(), topics.get(i).getTopicId())) {
            radioButton.setChecked(true);
        }
        return radioButton;
    }

    @Override
    public void onPause() {
        // pause() without release() keeps the player object. destoryMediaPlay() is what frees it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        MobclickAgent.onPageEnd("ListenerFragment");
        super.onPause();
    }

    @Override
    public void onStop() {
        // Pauses in onStop as well, for the case where playback is still running at that point.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup and the player are released together with the view.
        closeDialog();
        destoryMediaPlay();
    }

    @Override
    public void openDialog(View v, String s) {
        // Only one popup exists at a time; the previous one is dismissed first.
        closeDialog();
        mOrangleDialog = PopWinHelper.createOrangePopWin(getActivity(), s);
        PopWinHelper.showDropDownAsHorizantaol(mOrangleDialog, v);
    }

    public void closeDialog() {
        if (mOrangleDialog != null) {
            mOrangleDialog.dismiss();
            mOrangleDialog = null;
        }
    }

    @Override
    public void showMediaPlaying(ListenerEntity entity, int postion) {
        boolean islast = adapter.isLast(postion);
        if (!islast) {
            // For a position the adapter does not report as last, the old player is released and a
            // new one built for this entry.
            destoryMediaPlay();
            initMediaPlay(entity, postion);
        } else {
            if (mediaPlayer != null && prepared) { // a tap while it loads waits for it
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
        }
    }

    public void initMediaPlay(ListenerEntity entity, final int pos) {
        // Only builds when no player exists; showMediaPlaying destroys the old one first, so each
        // new entry gets a fresh player with prepared reset to false.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            prepared = false;
            try {
                // If setDataSource or prepareAsync throws, the error is shown and the player stays
                // unprepared, so later taps on that row do nothing until it is destroyed.
                mediaPlayer.setDataSource(entity.getUserIntroVoice().getVoiceIntro());
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        prepared = true;
                        if (isResumed()) { // not when the screen was left while it loaded
                            mp.start();
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        showToast("声音签名已失效", false);
                        // Returning false makes MediaPlayer call the OnCompletionListener next, so
                        // the row's play state is reset after an error too.
                        return false;
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                showToast("声音签名已失效", false);
            }
            // Set after the try block, so it is attached even when loading failed; it marks the
            // row at pos as not playing.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    adapter.reflashPlayView(pos, false);
                }
            });
        }
    }

    @Override
    public void destoryMediaPlay() {
        if (mediaPlayer != null) {
            // Nulled after release so the next initMediaPlay builds a new player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void showToast(String s) {
        showToast(s, false);
    }

    /**
     * Shared by pull-down, pull-up and queryData: success or failure hides the loading bar and
     * ends the refresh animation.
     */
    private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {
        @Override
        public void onDataQuerySuccess(int count) {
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
     * Data source for the adapter; only the async path sends requests.
     */
    class DataQuery implements IDataQuery<ListenerEntity> {
        @Override
        public List<ListenerEntity> query(int page, int pageSize) {
            return null;
        }

        @Override
        public void queryAsync(int page, int pageSize, final IQueryDataResponse<List<ListenerEntity>> iResponse) {
            // While a request is in flight this returns at once and iResponse is never called.
            if (isRequestSuccess) {
                isRequestSuccess = false;
                int requestPage = page;
                // When isLoadCache() is true the server page is one ahead: adapter page 1 is sent
                // as page 2.
                if (mNewListenerPresender.isLoadCache()) {
                    requestPage++;
                }
                Map<String, String> map = new HashMap<>();
                map.put("pageSize", String.valueOf(pageSize));
                map.put("topicType", mNewListenerPresender.getCurrentTopicStr());
                map.put("uid", Account.getInstance().getUid());
                // list_version is always sent as "-1".
                map.put("list_version", "-1");
                map.put("page", "" + requestPage);
                map.put("sortType", sort);
                RequestParams params = HttpClient.getRequestParams(map);
                HttpClient.postAsync("http://www.app.example/newUser/userListV13", params, new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        loadingBar.setVisibility(View.GONE);
                        noDate.setVisibility(View.GONE);
                        // The gate reopens before parsing, so a parse failure does not leave it
                        // closed.
                        isRequestSuccess = true;
                        List<ListenerEntity> list = new ArrayList<>();
                        try {
                            JSONArray dataList = response.getJSONObject("data").getJSONArray("list");
                            // The raw array is cached before any entry is parsed, so a later parse
                            // error still leaves it cached.
                            mNewListenerPresender.saveCache(dataList);
                            for (int i = 0; i < dataList.length(); i++) {
                                JSONObject jso = dataList.getJSONObject(i);
                                ListenerEntity entity = new ListenerEntity();
                                entity.parse(jso);
                                list.add(entity);
                            }
                            if (!sort.equals("0")) {
                                for (int i = 0; i < list.size(); i++) {
                                    zongheList.add(list.get(i));
                                }
                            }
                            // An empty list is still reported as success.
                            iResponse.onSuccess(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body is routed through onFail with error null and code
                            // "", so the no-data text shows and this message reaches the adapter.
                            onFail(null, "", "数据格式错误！");
                        }
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        noDate.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.GONE);
                        isRequestSuccess = true;
                        // When AppApplication.isConnected is false, a fixed offline message
                        // replaces the server's message.
                        if (!AppApplication.isConnected) {
                            iResponse.onFail("貌似没网络哦~");
                        } else {
                            iResponse.onFail(msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * Pairs entry i of new_listnerTopicRequest (name) with entry i of
     * new_listnerTopicRequest_value (id); the value array must be at least as long as the name
     * array.
     */
    private List<ChangeTopicActivity.Topic> getlistenerTopic() {
        List<ChangeTopicActivity.Topic> topics = new ArrayList<>();
        for (int i = 0; i < AppApplication.new_listnerTopicRequest.length; i++) {
            ChangeTopicActivity.Topic topic = new ChangeTopicActivity.Topic();
            topic.setTopic(AppApplication.new_listnerTopicRequest[i]);
            topic.setTopicId(AppApplication.new_listnerTopicRequest_value[i]);
            topics.add(topic);
        }
        return topics;
    }
}
