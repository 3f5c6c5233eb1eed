/*
 * Shows one user's profile page. It reads the uid extra, fetches that user's voice-introduction
 * URL, and pages the visit-zone endpoint into a pull-to-refresh list whose row 0 is a profile
 * header and whose other rows use an empty trend holder. Each visit-zone response refills the
 * shared userEntity, isFocus and topicList, and binding the header reads those fields together
 * with path and the play counter. Header clicks follow or unfollow, toggle voice playback through
 * one MediaPlayer owned by the activity, share, and open chat, reviews and follower lists. Text
 * returned from edit screens updates the introduction locally and posts it back to the server.
 */
package com.app.sxy.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.Trends;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.logic.user.UserViewHelper;
import com.app.sxy.utils.MathUtil;
import com.app.sxy.utils.ShareHelper;
import com.app.sxy.utils.UIUtils;
import com.app.sxy.widget.TagListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the profile list. The inner adapter, view holders and query object read and
 * write its fields directly, so header binding, click handlers and network callbacks all share one
 * userEntity, isFocus, path, play counter and mUserInfoViewHolder, and all of them run on the main
 * thread through callbacks.
 */
@SuppressLint({"ClickableViewAccessibility", "CutPasteId"})
public class NewZoneActivitySxy extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView ptrListView;
    private ZoneAdapter adapter;
    // 标记添加项目和填加简介
    private final static int ADD_INTRODUCE = 5;
    // Request code for the project editor. onActivityResult handles it exactly like ADD_INTRODUCE
    // and writes the returned text into the introduction.
    private final static int ADD_PROJECT = -5;
    // The profile owner's uid, taken from the launching intent's "uid" extra. It is sent to
    // get-user-extra and visit-zone, and it is compared with the logged-in uid to decide whether
    // this is the viewer's own profile.
    private String mUid;
    // Filled only from the first successful visit-zone response. After that it is non-null, so
    // later pages and refreshes never parse topics again.
    private List<Topic> topicList;
    // Trend type codes, stored as string constants "1" through "13".
    private static final String TREND_FOCUS = "1";
    private static final String TREND_GIFT = "2";
    private static final String TREND_VOICE_TAG = "3";
    private static final String TREND_POST = "4";
    private static final String TREND_LONG_STORY = "5";
    private static final String TREND_SHARE_VEDIO = "6";
    private static final String TREND_SHARE_LONG_STORY = "7";
    private static final String TREND_SHARE_POST = "8";
    private static final String TREND_LIKE_LONG_STORY = "9";
    private static final String TREND_LIKE_POST = "10";
    private static final String TREND_COMMENT_LONG_STORY = "11";
    private static final String TREND_COMMENT_POST = "12";
    private static final String TREND_COMMENT_VEDIO = "13";
    // Follow state read from visit-zone. At bind time "1" draws the header as followed and any
    // other non-empty value as not followed. The focus click handler treats only "0" as not
    // followed.
    private String isFocus;
    // 160 dp converted to pixels in onCreate through dip2px.
    private int height;
    // 56 dp in pixels plus a fixed 50 px. At density 3.0 that is 168 + 50 = 218.
    private int weightPadding;
    // Captured each time row 0 is bound. Focus callbacks and onActivityResult write to it, so they
    // assume the header has been bound at least once before they run.
    UserInfoViewHolder mUserInfoViewHolder;
    // Voice-introduction URL from get-user-extra. Null or empty hides the header's voice button
    // when the header is bound.
    private String path;
    // Click counter for the voice button. Odd means playing and even means stopped. The completion
    // listener resets it to 0, so the next click counts as a first click again.
    int play = 0;
    // Second parity value that playAudio also checks. An odd value here lets playback start even
    // when play is even.
    int play1 = 0;
    // Profile data, refilled by userEntity.parse on every visit-zone response and read by header
    // binding, click handlers and the share and chat intents.
    private UserEntity userEntity = new UserEntity();
    private boolean isInit = true;// 判断是不是第一次来
    private boolean isRequestSuccess = true;// 上一次请求是否已结束
    // A single player reused for every voice click. playAudio resets it before each use and
    // onDestroy releases it.
    private MediaPlayer mediaPlayer = new MediaPlayer();
    // Shared by refreshes and page loads. Both outcomes end the pull-to-refresh indicator, and a
    // failure also shows the returned message as a toast.
    private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {
        @Override
        public void onDataQuerySuccess(int retSize) {
            ptrListView.onRefreshComplete();
        }

        @Override
        public void onDataQueryFail(String msg) {
            ptrListView.onRefreshComplete();
            showToast(msg, false);
        }
    };

    /**
     * dip转为PX
     */
    public static int dip2px(Context context, float dpValue) {
        // Scales by screen density and adds 0.5 before the int cast truncates, which rounds to the
        // nearest pixel. 160 dp at density 2.0 gives 320.5, which is returned as 320.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, including the ones in
        // initPtrListView.
        setContentView(R.layout.activity_new_zone);
        mUid = getIntent().getStringExtra("uid");
        // The voice URL request starts at once and independently of the list query. Whichever
        // finishes first, the header reads path only when it is bound.
        getRrecordData();
        initPtrListView();
        findViewById(R.id.back_btn).setOnClickListener(this);
        height = dip2px(this, 160);
        weightPadding = dip2px(this, 56) + 50;
    }

    private void initPtrListView() {
        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
        // Pull gestures are disabled, so loading is driven in code through queryData rather than
        // by the user dragging the list.
        ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 只有正在刷新才刷新
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
                    // Restarts the adapter from page one, then appends four empty Trends rows
                    // immediately, before the async result arrives.
                    adapter.refleshAsync(mQueryCallback); // 刷新
                    adapter.addItem(new Trends());
                    adapter.addItem(new Trends());
                    adapter.addItem(new Trends());
                    adapter.addItem(new Trends());
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 只有正在刷新才加载
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
                    // Loads the next page. Progress and errors both go through mQueryCallback.
                    adapter.queryDataAsync(mQueryCallback);// 加载
                }
            }
        });
        // The first query and the loading dialog run one second later on the main thread. The
        // Runnable therefore executes after initPtrListView has returned and the adapter below has
        // been assigned.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryData();
                showLoadingDialog();
            }
        }, 1000);
        // Page size 20 is handed to PageAdapter. The visit-zone request itself sends only the page
        // number, not this size.
        adapter = new ZoneAdapter(this, 20);
        ptrListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's start to Umeng analytics. It is paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void queryData() {
        // Puts the list into its refreshing state, then starts a page-one load directly. The
        // listener's REFRESHING check does not gate this call.
        ptrListView.setRefreshing();// 触发刷新
        adapter.refleshAsync(mQueryCallback);
    }

    // Sends the given text as the logged-in user's introduce field. Success is ignored and failure
    // shows the server message.
    private void postIntroduce(String introduce) {
        Map<String, String> map = new HashMap<String, String>();
        // Always edits the logged-in account's record, not the profile identified by mUid.
        map.put("uid", String.valueOf(Account.getInstance().getUid()));
        map.put("field", "introduce");
        map.put("value", introduce);
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.zone-service.example/user/edit-info", params,
                new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        showToast(msg, false);
                    }

                });
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Request code 5. A missing or empty result shows the add-introduction placeholder and
        // clears the stored introduction. Otherwise the text is stored on both userEntity and the
        // account. In either case the text being shown is then posted, placeholder included.
        if (arg0 == ADD_INTRODUCE) {
            String result = null;
            if (arg2 != null) {
                result = arg2.getStringExtra("result");
            }
            if (TextUtils.isEmpty(result)) {
                result = "添加简介\n\n"; // 空白占位
                userEntity.setIntroduceNormal("");
            } else {
                userEntity.setIntroduceNormal(result);
                Account.getInstance().setIntroduce(result);
            }
            // Requires the header to have been bound already so that mUserInfoViewHolder is set.
            mUserInfoViewHolder.introduce.setText(result + "");
            postIntroduce(result);
        }
        // Request code -5 runs the same steps as the introduction case, so a project result also
        // replaces the introduction text and the posted introduce field.
        if (arg0 == ADD_PROJECT) {
            String result = null;
            if (arg2 != null) {
                result = arg2.getStringExtra("result");
            }
            if (TextUtils.isEmpty(result)) {
                result = "添加简介\n\n"; // 空白占位
                userEntity.setIntroduceNormal("");
            } else {
                userEntity.setIntroduceNormal(result);
                Account.getInstance().setIntroduce(result);
            }
            mUserInfoViewHolder.introduce.setText(result + "");
            postIntroduce(result);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed to this listener. Header views use the adapter's or the
        // holder's own listeners.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    // Fetches the viewed user's extra data with page 1 and pageSize 1 and keeps only voiceIntro. A
    // missing key leaves path unchanged, and a JSON error is printed and otherwise ignored.
    private void getRrecordData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", mUid);
        map.put("page", "1");
        map.put("pageSize", "1");
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.zone-service.example/user/get-user-extra", params,
                new HttpResponseHandler() {

                    @Override
                    protected void onSuccess(JSONObject response) {
                        try {
                            JSONObject data = response.getJSONObject("data");
                            if (data.has("voiceIntro")) {
                                path = data.getString("voiceIntro");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {

                    }
                });
    }

    // Paging adapter whose row 0 is the profile header and whose other rows are plain trend rows.
    // It also handles header clicks for the photo, follow, share, reviews and chat.
    class ZoneAdapter extends PageAdapter<Trends, BaseViewHolder> implements View.OnClickListener {

        public ZoneAdapter(Context context, int pageSize) {
            super(context, pageSize);
        }

        @Override
        protected IDataQuery<Trends> getDataQuery() {
            // Creates a new query object on each call. Every instance shares the activity's
            // isRequestSuccess guard, so two instances cannot have visit-zone requests in flight
            // at the same time.
            return new ZoneDataQuery();
        }

        @Override
        protected int getItemLayoutViewId(int position) {
            // Row 0 always uses the user-info layout. Every other position uses item_zhibo.
            return position == 0 ? R.layout.item_zone_userinfo : R.layout.item_zhibo;
        }

        @Override
        protected BaseViewHolder getVieHolder(View view, int position) {
            // Must agree with getItemLayoutViewId so that the cast to UserInfoViewHolder in
            // setViewHanlder succeeds for row 0.
            return position == 0 ? new UserInfoViewHolder(view) : new TrendViewHolder(view);
        }

        @Override
        protected void setViewHanlder(final BaseViewHolder viewHolder, Trends entity, int position) {
            if (position == 0) {// 第一个userInfo详情
                final UserInfoViewHolder userInfoViewHolder = (UserInfoViewHolder) viewHolder;
                // Saved so that network callbacks and onActivityResult can update the header
                // later.
                mUserInfoViewHolder = userInfoViewHolder;
                if (userEntity != null) {
                    // An empty isFocus, or the literal text "null", leaves the follow icon and
                    // label as they were.
                    if (!TextUtils.isEmpty(isFocus) && !isFocus.equals("null")) {
                        if (isFocus.equals("1")) {
                            userInfoViewHolder.focusImg.setImageResource(R.drawable.zone_is_focus);
                            userInfoViewHolder.zone_focus_text.setText("已关注");
                        } else {
                            userInfoViewHolder.focusImg.setImageResource(R.drawable.zone_add_focus);
                            userInfoViewHolder.zone_focus_text.setText("未关注");
                        }
                    }
                    // 加载数据...
                    userInfoViewHolder.guohao.setText(userEntity.getUid());
					// Type "1" shows the creation date from extends followed by a certification
					// suffix. Other types hide the date view but keep its space.
					if (userEntity.getType().equals("1")) {
						userInfoViewHolder.apply_date_tv.setText(userEntity
								.getExtends().getCreate() + "认证");
					} else {
						userInfoViewHolder.apply_date_tv.setVisibility(View.INVISIBLE);
					}

                    userInfoViewHolder.name.setText(userEntity.getUsername());
                    // A photo click goes to the adapter's onClick, which opens ThumbActivity with
                    // the original picture URL.
                    userInfoViewHolder.thumb.setOnClickListener(this);

                    // 语音
                    if (TextUtils.isEmpty(path)) {
                        userInfoViewHolder.voiceBtn.setVisibility(View.GONE);
                    } else {
                        userInfoViewHolder.voiceBtn.setVisibility(View.VISIBLE);
                    }
                    // Registered again on every bind. On completion it resets play to 0 and
                    // restores the idle icon for the user's sex.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            play = 0;
                            if (userEntity.getSex().equals("0")) {
                                userInfoViewHolder.voiceBtn.setImageResource(R.drawable.zone_boy_voice);
                            } else {
                                userInfoViewHolder.voiceBtn.setImageResource(R.drawable.zone_girl_voice);
                            }
                        }
                    });
                    userInfoViewHolder.voiceBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Parity decides the state. The first click makes play 1, so playAudio
                            // starts playback and the pause icon shows. The second click makes it
                            // 2, so playAudio only resets the player and the idle icon returns.
                            play++;
                            if (path != null) {
                                playAudio(path);
                                if (userEntity.getSex().equals("0")) {
                                    if (play % 2 == 1) {
                                        userInfoViewHolder.voiceBtn.setImageResource(R.drawable.voice_m_pause);
                                    } else {
                                        userInfoViewHolder.voiceBtn.setImageResource(R.drawable.zone_boy_voice);
                                    }
                                } else {
                                    if (play % 2 == 1) {
                                        userInfoViewHolder.voiceBtn.setImageResource(R.drawable.voice_f_pause);
                                    } else {
                                        userInfoViewHolder.voiceBtn.setImageResource(R.drawable.zone_girl_voice);
                                    }
                                }
                            }
                        }
                    });
                    userInfoViewHolder.focusImg.setOnClickListener(this);
                    userInfoViewHolder.listner_share.setOnClickListener(this);
                    userInfoViewHolder.qingsuBtn.setOnClickListener(this);
                    userInfoViewHolder.rateArea.setOnClickListener(this);

                    // Sharing is offered only for type "1" users.
                    if (!userEntity.getType().equals("1")) {
                        userInfoViewHolder.listner_share.setVisibility(View.GONE);
                    }
                    // On the viewer's own profile, the follow area and chat button are hidden.
                    // INVISIBLE keeps their layout space.
                    if (mUid.equals(Account.getInstance().getUid())) {
                        userInfoViewHolder.focus_are.setVisibility(View.INVISIBLE);
                        userInfoViewHolder.qingsuBtn.setVisibility(View.INVISIBLE);
                    }
                    if (userEntity.getSex().equals("0")) {
                        userInfoViewHolder.voiceBtn.setImageResource(R.drawable.zone_boy_voice);
                    } else {
                        userInfoViewHolder.voiceBtn.setImageResource(R.drawable.zone_girl_voice);
                    }
                    UserViewHelper.loadAllUserHead(
                            userEntity.getUid(), userEntity.getPic()
                                    .getNormal(), userInfoViewHolder.thumb);
                    userInfoViewHolder.scoreNum.setText(userEntity.getScoreTotal());
                    userInfoViewHolder.fansNum.setText(userEntity.getFansTotal());
                    userInfoViewHolder.focusNum.setText(userEntity.getFocuTotal());
                    userInfoViewHolder.giftNum.setText(userEntity.getGiftTotal());
                    // vLabel
                    UserViewHelper.loadAllUserTypeLevelImg(userInfoViewHolder.vLabel,
                            userEntity.getUid(), userEntity.getType(),
                            userEntity.getIsV());
                    // Type "1" branch. It fills the consultant block (price, counts, rating, tags,
                    // topic, introduction and project) and hides the normal-user area.
                    if (userEntity.getType().equals("1")) {
                        userInfoViewHolder.startPayPrice.setText(userEntity.getExtends().getMiniCharge());
                        userInfoViewHolder.sumCallTime.setText(userEntity.getExtends().getRankNum());
                        userInfoViewHolder.sumTextTimes.setText(userEntity.getExtends().getCourseNum());
						// An empty score leaves rank at 0 instead of being parsed. The shown rate
						// is rank multiplied by 10, followed by a percent sign.
						double rank = 0;
						if (!TextUtils.isEmpty(userEntity.getExtends().getScore())) {
							rank = Double.parseDouble(userEntity.getExtends()
									.getScore());
						}
                        userInfoViewHolder.goodRate.setText(MathUtil.floatMultiply(10, rank) + "%");
                        userInfoViewHolder.pingjiaNum.setText(userEntity.getExtends().getComment());
                        userInfoViewHolder.qingsuBtn.setImageResource(R.drawable.icon_new_call);
                        userInfoViewHolder.consultant1Layout.setVisibility(View.VISIBLE);
                        userInfoViewHolder.rateArea.setVisibility(View.VISIBLE);
                        userInfoViewHolder.tagArea.setVisibility(View.VISIBLE);
                        userInfoViewHolder.introduceArea.setVisibility(View.VISIBLE);
                        userInfoViewHolder.normalUserArea.setVisibility(View.GONE);
                        // The age goes on the label matching the user's sex, with "0" using the
                        // boy label, and the other label is hidden.
                        if (userEntity.getSex().equals("0")) {
                            userInfoViewHolder.boyLabel.setText(userEntity.getAge());
                            userInfoViewHolder.girlLabel.setVisibility(View.GONE);
                        } else {
                            userInfoViewHolder.boyLabel.setVisibility(View.GONE);
                            userInfoViewHolder.girlLabel.setText(userEntity.getAge());
                        }
						// Work age and the space-separated tag string become one array. Work age 5
						// with tags "A B" gives "从业5年", "A" and "B", and each is added with its
						// index.
						String[] tagArr = ("从业" + userEntity.getExtends().getWorkAge()
								+ "年 " + userEntity.getExtends().getTag()).split(" ");
                        // Cleared first because rows are rebound, and addView would otherwise pile
                        // up duplicate tags.
                        userInfoViewHolder.tagListView.removeAllViews();
                        for (int i = 0; i < tagArr.length; i++) {
                            userInfoViewHolder.tagListView.addView(UIUtils.getTagView(getContext(), tagArr[i], i));
                        }
                        userInfoViewHolder.zoneTopic.setText(userEntity.getExtends().getTopic());
                        String introString;
                        if (TextUtils.isEmpty(userEntity.getIntroduceNormal())) {
                            introString = "个人简介";
                        } else {
                            introString = userEntity.getIntroduceNormal();
                        }
                        userInfoViewHolder.introduce.setText("个人简介：" + introString);
                        // The project view is made visible only when a project value exists.
                        String projectString = null;
                        if (!TextUtils.isEmpty(userEntity.getProject())) {
                            projectString = userEntity.getProject();
                            userInfoViewHolder.zone_project.setVisibility(View.VISIBLE);
                        }
                        userInfoViewHolder.project.setText("项目：" + projectString);
                    } else {
                        userInfoViewHolder.normalUserArea.setVisibility(View.VISIBLE);
                        if (userEntity.getSex().equals("0")) {
                            userInfoViewHolder.userBoyLabel.setText(userEntity.getAge());
                            userInfoViewHolder.userGirlLabel.setVisibility(View.GONE);
                        } else {
                            userInfoViewHolder.userGirlLabel.setText(userEntity.getAge());
                            userInfoViewHolder.userBoyLabel.setVisibility(View.GONE);
                            // For any sex other than "0", the sign label also takes the girl
                            // colour and background.
                            userInfoViewHolder.xingzuo.setBackgroundResource(R.drawable.btn_listener_girl_shape);
                            userInfoViewHolder.xingzuo.setTextColor(getResources().getColor(R.color.girl_label));
                        }
                        userInfoViewHolder.introduce.setGravity(Gravity.CENTER_HORIZONTAL); // 设置居中
                        String introString;
                        if (TextUtils.isEmpty(userEntity.getIntroduceNormal())) {
                            // With no introduction, the text depends on the viewer: the profile
                            // owner sees the add prompt and others see the plain label. The
                            // trailing newlines pad the text.
                            introString = "个人简介\n\n";
                            if (userEntity.getUid().equals(Account.getInstance().getUid())) {
                                introString = "添加简介\n\n";
                            }
                        } else {
                            introString = userEntity.getIntroduceNormal();
                        }
                        userInfoViewHolder.introduce.setText(introString);
                        userInfoViewHolder.introduce.setTextSize(15);
                        userInfoViewHolder.qingsuBtn.setImageResource(R.drawable.zone_normol_chat);
                        // 让某些区域不显示
                        userInfoViewHolder.consultant1Layout.setVisibility(View.GONE);
                        userInfoViewHolder.rateArea.setVisibility(View.GONE);
                        userInfoViewHolder.tagArea.setVisibility(View.GONE);
                        userInfoViewHolder.topicArea.setVisibility(View.GONE);
                    }
                }
            }
        }

        // 关注用户
        public void focusUser() {
            // Posts the logged-in uid and the viewed uid to the follow endpoint. On success the
            // account's follow count goes up by one and the header switches to followed.
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", Account.getInstance().getUid());
            map.put("fuid", userEntity.getUid());
            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync("http://www.zone-service.example/follow/do", params,
                    new HttpResponseHandler() {
                        @Override
                        protected void onSuccess(JSONObject response) {
                            showToast("关注成功", false);
                            try {
                                // Both the user object's field and the account setter receive the
                                // count plus one. A non-numeric count is caught and logged, and
                                // isFocus still becomes "1" afterwards.
                                Account.getInstance().getUser().focuTotal = (Integer.parseInt(Account.getInstance().getFocuTotal()) + 1) + "";
                                Account.getInstance().setFocuTotal(
                                        (Integer.parseInt(Account.getInstance().getFocuTotal()) + 1) + "");
                            } catch (Exception e) {
                                MyLog.e("出错了");
                            }
                            isFocus = "1";
                            mUserInfoViewHolder.focusImg.setImageResource(R.drawable.zone_is_focus);
                            mUserInfoViewHolder.zone_focus_text.setText("已关注");
                        }

                        @Override
                        protected void onFail(Throwable error, String code, String msg) {
                            showToast("关注失败", false);
                        }

                    });
        }

        /**
         * 取消关注用户
         */
        private void deleteFocus() {
            // Sends the same uid and fuid pair to the same follow endpoint as focusUser. onClick
            // has already switched the header icon before this call.
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", Account.getInstance().getUid());
            map.put("fuid", userEntity.getUid());
            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync("http://www.zone-service.example/follow/do", params,
                    new HttpResponseHandler() {
                        @Override
                        protected void onSuccess(JSONObject response) {
                            try {
                                // Shows the server's data.info message. A missing field is
                                // printed, and the count update still runs.
                                showToast(response.getJSONObject("data").getString("info"), false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The count drops by one, so "3" becomes "2". An empty value becomes
                            // 0.
                            String lastFoucu = Account.getInstance().getFocuTotal();
                            int i = 0;
                            if (!TextUtils.isEmpty(lastFoucu)) {
                                i = Integer.parseInt(lastFoucu) - 1;
                            }
                            Account.getInstance().getUser().focuTotal = i + "";
                            Account.getInstance().setFocuTotal(i + "");
                            isFocus = "0";
                        }

                        @Override
                        protected void onFail(Throwable error, String code, String msg) {
                            showToast("取消关注失败", false);
                        }

                    });
        }

        // 播放语音
        private void playAudio(String path) {
            // reset stops any current playback and returns the player to the idle state, which
            // setDataSource requires.
            if (mediaPlayer.isPlaying() || mediaPlayer != null) {
                mediaPlayer.reset();
            }
            // Only an odd counter starts playback. On an even click the reset above is the whole
            // effect, and that is how the button stops the audio.
            if (play % 2 == 1 || (play1 % 2 == 1)) {
                try {
                    mediaPlayer.setDataSource(path);
                    // Preparation runs asynchronously and playback starts once the player reports
                    // it is prepared, so the UI thread is not blocked while the source loads.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.thumb:
                    Intent thumbIntent = new Intent(NewZoneActivitySxy.this, ThumbActivity.class);
                    thumbIntent.putExtra("url", userEntity.getPic().getOrigin());
                    startActivity(thumbIntent);
                    break;
                case R.id.zone_focus_btn:// 关注
                    // Any isFocus other than "0" counts as followed, so the icon flips to
                    // unfollowed before deleteFocus sends its request. isFocus must already have
                    // been set by a visit-zone response.
                    if (isFocus.equals("0")) {
                        focusUser();
                    } else {
                        mUserInfoViewHolder.focusImg.setImageResource(R.drawable.zone_add_focus);
                        mUserInfoViewHolder.zone_focus_text.setText("未关注");
                        deleteFocus();
                    }
                    break;
                case R.id.listner_share: {

                    // 在这里写分享功能
                    if (userEntity.getIntroduceNormal().length() > 0) {
                        ShareHelper.getInstance().shareListner(getContext(), userEntity.getUid(),
                                userEntity.getUsername(), userEntity.getIntroduceNormal());

                    } else {
                        ShareHelper.getInstance().shareListner(getContext(), userEntity.getUid(),
                                userEntity.getUsername(), "暂无简介");
                    }
                }
                break;
                case R.id.zone_rate_area:// 用户点评
                    Intent intent = new Intent(NewZoneActivitySxy.this, UserReplyActivity.class);
                    intent.putExtra("uid", userEntity.getUid());
                    startActivity(intent);
                    break;
                // Chat opens with the viewed uid and chatType 1.
                case R.id.zone_qingsubtn:
                    Intent intentChat = new Intent(NewZoneActivitySxy.this, ChatActivity.class);
                    intentChat.putExtra("uid", userEntity.getUid());
                    intentChat.putExtra("chatType", 1);
                    startActivity(intentChat);
                    break;
                default:
                    break;
            }


        }
    }

    // Holder for rows after the header. It binds no views, and setViewHanlder does nothing for
    // those positions.
    class TrendViewHolder extends BaseViewHolder {

        public TrendViewHolder(View view) {
            super(view);
        }
    }

    class RadioViewHolder extends BaseViewHolder {
        TextView radioLabel;

        public RadioViewHolder(View view) {
            super(view);
        }
    }

    class StoryViewHolder extends BaseViewHolder {
        TextView storyLabel;

        public StoryViewHolder(View view) {
            super(view);
        }
    }

    // Looks up the mood-area views and hides all four thumbnails when the holder is constructed.
    class PostViewHolder extends BaseViewHolder {
        LinearLayout postBtn;
        TextView postLabel;
        TextView postNum;
        ImageView postView1, postView2, postView4, postView3;

        public PostViewHolder(View view) {
            super(view);
            postBtn = (LinearLayout) view.findViewById(R.id.xinqing_area);
            postLabel = (TextView) view.findViewById(R.id.post_label);
            postNum = (TextView) view.findViewById(R.id.xinqing_num);
            postView1 = (ImageView) view.findViewById(R.id.xinqing_1);
            postView2 = (ImageView) view.findViewById(R.id.xinqing_2);
            postView4 = (ImageView) view.findViewById(R.id.xinqing_4);
            postView3 = (ImageView) view.findViewById(R.id.xinqing_3);
            postView1.setVisibility(View.GONE);
            postView2.setVisibility(View.GONE);
            postView3.setVisibility(View.GONE);
            postView4.setVisibility(View.GONE);
        }
    }

    // Header holder. It looks up every profile view once and handles the tab and count clicks
    // itself.
    class UserInfoViewHolder extends BaseViewHolder implements View.OnClickListener {
        LinearLayout focus_are;
        RelativeLayout fans_num_tv;
        RelativeLayout focus_num_tv;
        RelativeLayout score_num_tv;
		RelativeLayout gift_num_tv;
		ImageView vLabel;
		TextView boyLabel, girlLabel;
		TagListView tagListView;
		TextView zoneTopic, zoneIntroduce, zoneProject;
		TextView startPayPrice, sumCallTime, sumTextTimes,fansNum, goodRate, pingjiaNum;
		RelativeLayout normalUserArea;
		TextView xingzuo, userBoyLabel, userGirlLabel;
		ImageView thumb;
		TextView introduce, zone_project, project, name;
		ImageButton voiceBtn;
		TextView guohao,apply_date_tv;
		ImageView focusImg;
		TextView zone_focus_text;
		TextView listner_share;
		TextView focusNum, giftNum, scoreNum;
		ImageButton qingsuBtn;
		RelativeLayout consultant1Layout;
		LinearLayout rateArea;
		LinearLayout tagArea;
		LinearLayout topicArea;
		LinearLayout introduceArea;

        TextView tvZhibo;
        TextView tvDongtai;
        TextView tvHuodong;
        View zone_project_area;

        public UserInfoViewHolder(View view) {
            super(view);
            focus_are=(LinearLayout)view.findViewById(R.id.focus_are);
            fans_num_tv=(RelativeLayout)view.findViewById(R.id.fans_num_tv);
            focus_num_tv=(RelativeLayout) view.findViewById(R.id.focus_num_tv);
            score_num_tv=(RelativeLayout)view.findViewById(R.id.score_num_tv);
            gift_num_tv=(RelativeLayout) view.findViewById(R.id.gift_num_tv);
            fans_num_tv.setOnClickListener(this);
            focus_num_tv.setOnClickListener(this);
            gift_num_tv.setOnClickListener(this);
            vLabel = (ImageView) view.findViewById(R.id.vLabel);
            boyLabel = (TextView) view.findViewById(R.id.boyLabel);
            girlLabel = (TextView) view.findViewById(R.id.girlLabel);
            tagListView = (TagListView) view.findViewById(R.id.zone_tag);
            zoneTopic = (TextView) view.findViewById(R.id.zone_topic);
            zoneIntroduce = (TextView) view.findViewById(R.id.zone_introduce);
            zoneProject = (TextView) view.findViewById(R.id.zone_project);
            zoneIntroduce.setOnClickListener(this);
            startPayPrice = (TextView) view.findViewById(R.id.start_pay_price);
            sumCallTime = (TextView) view.findViewById(R.id.sum_call_time);
            sumTextTimes = (TextView) view.findViewById(R.id.sum_text_times);
            fansNum=(TextView) view.findViewById(R.id.myfans_tv);
			goodRate = (TextView) view.findViewById(R.id.goodRate_tv);
			pingjiaNum = (TextView) view.findViewById(R.id.pingjia_tv);
			normalUserArea = (RelativeLayout) view.findViewById(R.id.normal_user_area);
			xingzuo = (TextView) view.findViewById(R.id.xingzuoLabel);
			userBoyLabel = (TextView) view.findViewById(R.id.userboyLabel);
			userGirlLabel = (TextView) view.findViewById(R.id.usergirlLabel);
			thumb = (ImageView) view.findViewById(R.id.thumb);
			// This is the same view as zoneIntroduce. zone_project and project below also share
			// zoneProject's id.
			introduce = (TextView) view.findViewById(R.id.zone_introduce);
			zone_project = (TextView) view.findViewById(R.id.zone_project);
			project = (TextView) view.findViewById(R.id.zone_project);
			name = (TextView) view.findViewById(R.id.name);
			voiceBtn = (ImageButton) view.findViewById(R.id.voice_btn);
			guohao = (TextView) view.findViewById(R.id.guohao_tv);
			apply_date_tv = (TextView) view.findViewById(R.id.apply_date_tv);
			focusImg = (ImageView) view.findViewById(R.id.zone_focus_btn);
			zone_focus_text=(TextView) view.findViewById(R.id.zone_focus_text);
			listner_share =(TextView)view.findViewById(R.id.listner_share);
			focusNum = (TextView) view.findViewById(R.id.focus_tv);
			giftNum = (TextView) view.findViewById(R.id.gift_tv);
			scoreNum = (TextView) view.findViewById(R.id.score_tv);
			qingsuBtn = (ImageButton) view.findViewById(R.id.zone_qingsubtn);
			consultant1Layout = (RelativeLayout) view
					.findViewById(R.id.consultan_area_1);
			rateArea = (LinearLayout) view.findViewById(R.id.zone_rate_area);
			tagArea = (LinearLayout) view.findViewById(R.id.zone_tag_area);
			topicArea = (LinearLayout) view.findViewById(R.id.zone_topic_area);
			introduceArea = (LinearLayout) view.findViewById(R.id.zone_introduce_area);
			introduceArea.setOnClickListener(this);
            introduce.setOnClickListener(this);
            zone_project.setOnClickListener(this);
            tvZhibo = (TextView) view.findViewById(R.id.tv_zhibo);
            tvDongtai = (TextView) view.findViewById(R.id.tv_dongtai);
            tvHuodong = (TextView) view.findViewById(R.id.tv_huodong);
            // Looked up in the activity's content view rather than in this row's view.
            zone_project_area= NewZoneActivitySxy.this.findViewById(R.id.zone_project_area);
            tvZhibo.setOnClickListener(this);
			tvDongtai.setOnClickListener(this);
			tvHuodong.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The three tabs are exclusive. The clicked one gets white text and the enabled
            // background, and the other two get gray text and the normal background.
            switch (v.getId()){
                case R.id.tv_zhibo:
                    tvZhibo.setTextColor(Color.WHITE);
                    tvZhibo.setBackground(getDrawable(R.drawable.shape_text_bg_enable));
                    tvDongtai.setTextColor(Color.GRAY);
                    tvDongtai.setBackground(getDrawable(R.drawable.shape_text_bg_normal));
                    tvHuodong.setTextColor(Color.GRAY);
                    tvHuodong.setBackground(getDrawable(R.drawable.shape_text_bg_normal));
                    break;
                case R.id.tv_dongtai:
                    tvZhibo.setTextColor(Color.GRAY);
                    tvZhibo.setBackground(getDrawable(R.drawable.shape_text_bg_normal));
                    tvDongtai.setTextColor(Color.WHITE);
                    tvDongtai.setBackground(getDrawable(R.drawable.shape_text_bg_enable));
                    tvHuodong.setTextColor(Color.GRAY);
                    tvHuodong.setBackground(getDrawable(R.drawable.shape_text_bg_normal));
                    break;
                case R.id.tv_huodong:
                    tvZhibo.setTextColor(Color.GRAY);
                    tvZhibo.setBackground(getDrawable(R.drawable.shape_text_bg_normal));
                    tvDongtai.setTextColor(Color.GRAY);
                    tvDongtai.setBackground(getDrawable(R.drawable.shape_text_bg_normal));
                    tvHuodong.setTextColor(Color.WHITE);
                    tvHuodong.setBackground(getDrawable(R.drawable.shape_text_bg_enable));
                    break;
					// The count areas open the follow, fan or gift list for the viewed uid.
					case R.id.focus_num_tv:
						Intent focusintent = new Intent();
						focusintent.setClass(NewZoneActivitySxy.this, MyConcernActivity.class);
						focusintent.putExtra("uid",userEntity.getUid());
						startActivity(focusintent);
						break;
					case R.id.fans_num_tv:
						Intent zoneintent = new Intent();
						zoneintent.setClass(NewZoneActivitySxy.this, MyFansActivity.class);
						zoneintent.putExtra("uid",userEntity.getUid());
						startActivity(zoneintent);
						break;
					case R.id.gift_num_tv:
						Intent intentGift=new Intent(NewZoneActivitySxy.this,MyGiftActivity.class)	;
						intentGift.putExtra("uid",userEntity.getUid());
						startActivity(intentGift);
						break;
            }
        }
    }

    // Loads one visit-zone page. Each response also refreshes the profile state that the header
    // reads.
    class ZoneDataQuery implements IDataQuery<Trends> {

        @Override
        public List<Trends> query(int page, int pageSize) {
            // Returns null. Results come only through queryAsync.
            return null;
        }

        @Override
        public void queryAsync(int page, int pageSize,
                               final IQueryDataResponse<List<Trends>> iResponse) {
            // While a request is in flight, another call returns without calling iResponse. The
            // flag is reset on both success and failure.
            if (isRequestSuccess) {
                isRequestSuccess = false;
                Map<String, String> map = new HashMap<String, String>();
                map.put("loginUid", Account.getInstance().getUid());
                map.put("uid", mUid);
                map.put("page", page + "");
				RequestParams params = HttpClient.getRequestParams(map);
                HttpClient.postAsync("http://www.zone-service.example/user-zone/visit-zone", params,
                        new HttpResponseHandler() {
                            @Override
                            protected void onSuccess(JSONObject response) {
                                try {
                                    // The dialog is dismissed and the guard reset before parsing,
                                    // so a parse error still unlocks the next request.
                                    cancelLoadingDialog();
									isRequestSuccess = true;
									MyLog.e(response+"");
                                    JSONObject data = response.getJSONObject("data");
                                    // getString throws if isFocus is missing, which ends the parse
                                    // in the catch below.
                                    isFocus = data.getString("isFocus");
                                    userEntity.parse(data);
                                    if (topicList == null) {
                                        topicList = new ArrayList<Topic>();
                                        if (data.has("topic")) {
                                            JSONArray jsaTopic = data.getJSONArray("topic");
                                            for (int i = 0; i < jsaTopic.length(); i++) {
                                                Topic topic = new Topic();
                                                topic.prase(jsaTopic.getJSONObject(i));
                                                topicList.add(topic);
                                            }
                                        }

                                    }
                                    List<Trends> trendList = new ArrayList<Trends>();
                                    // Trends are parsed only when userTrends exists and trendsNum
                                    // is above 0. Otherwise an empty page is passed to iResponse.
                                    int trendsNum = Integer.parseInt(data.getString("trendsNum"));
                                    if (data.has("userTrends") && trendsNum > 0) {
                                        JSONArray jsaTrend = data.getJSONArray("userTrends");
                                        for (int i = 0; i < jsaTrend.length(); i++) {
                                            Trends trends = new Trends();
                                            trends.parse(jsaTrend.getJSONObject(i));
                                            trendList.add(trends);
                                        }
                                    }
                                    // The first successful response adds one empty Trends so the
                                    // list has a row for the header.
                                    if (isInit) {
                                        isInit = false;
                                        adapter.addItem(new Trends());
                                    }
                                    // Notified before iResponse so the header rebinds with the
                                    // newly parsed user data.
                                    adapter.notifyDataSetChanged();
                                    iResponse.onSuccess(trendList);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // JSON errors go through the same failure path, reported as no
                                    // more data, which also hands iResponse the message.
                                    onFail(null, "", "无更多数据");
                                }
                            }

                            @Override
                            protected void onFail(Throwable error, String code, String msg) {
                                iResponse.onFail(msg);
                                isRequestSuccess = true;
                            }

                        });
            }
        }
    }

    // Topic entry with an icon and an id. prase throws JSONException if either key is missing,
    // which aborts the whole visit-zone parse.
    class Topic {
        private String icon;
        private String topicId;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void prase(JSONObject jso) throws JSONException {
            icon = jso.getString("icon");
            topicId = jso.getString("topicId");
        }
    }
    @Override
    protected void onDestroy() {
        // Stops and releases the player so its native resources are freed when the screen closes.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onDestroy();
    }

}
