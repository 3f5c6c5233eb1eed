/*
 * Shows either a live stream or a recorded replay in a player view at the top, with a four-page
 * tabbed pager of fragments below and a chat input bar that can swap to an attachable panel.
 * setUpContentView binds the views. setUpView builds the player and wires the keyboard, panel,
 * text and click handling. setUpData injects the presenter and configures the player, so it relies
 * on setUpView having already created it. The overridden view methods such as
 * initViewUseVideoData, showPlayController and showMainLoading feed data in from outside, and the
 * presenter is registered as the player's listener. Orientation changes switch between a
 * full-screen player and the portrait layout, and a CountDownTimer advances the seek bar during
 * replay.
 */
package com.app.sxy.ui.video.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;

import com.app.sxy.R;
import com.app.sxy.cppphone.CCPHelper;
import com.app.sxy.data.entity.MessageDetails;
import com.app.sxy.data.entity.MessageLiveBean;
import com.app.sxy.injection.util.Config;
import com.app.sxy.ui.base.core.RBaseActivity;
import com.app.sxy.ui.video.presenter.ActivityLiveVideoPlayerPresenter;
import com.app.sxy.utils.ToastHelper;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.talkfun.media.player.TFVideoPlayer;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the view contract the presenter drives, and the VideoSourceChange callback through
 * which the replay page asks for another recording via changeSource.
 */
public class ActivityLiveVideoPlayer extends RBaseActivity implements ActivityLiveVideoPlayerView,
        FragmentVideoPlayerPlayBack.VideoSourceChange
{
    /**
     * 说明:Activity类名称
     */
    public static final String TAG = ActivityLiveVideoPlayer.class.getSimpleName();
    /**
     * 说明:参数和键
     */
    public static final String PARAM_LIVEID = "com.app.sxy.ui.video.view" +
            ".ActivityLiveVideoPlayer.PARAM_LIVEID";
    /**
     * Extra that carries a playback URL. When it is non-empty, initViewUseVideoData plays that
     * recording instead of the live stream and switches the player out of live mode.
     */
    public static final String PARAM_FORE = "com.app.sxy.ui.video.view" +
            ".ActivityLiveVideoPlayer.PARAM_FORE";

    @Bind(R.id.video_player_container_fl)
    FrameLayout      videoPlayerContainerFl;

    @Bind(R.id.video_player_sbr)
    SeekBar          videoPlayerSbr;
    @Bind(R.id.player_time_tv)
    TextView         playerTimeTv;
    @Bind(R.id.prev_iv)
    ImageView        prevIv;
    @Bind(R.id.resume_iv)
    ImageView        resumeIv;
    @Bind(R.id.next_iv)
    ImageView        nextIv;
    @Bind(R.id.video_player_controller_ll)
    LinearLayout     videoPlayerControllerLl;
    @Bind(R.id.player_time_end_tv)
    TextView         playerTimeEndTv;
    @Bind(R.id.play_back_controller_rl)
    RelativeLayout   playBackControllerRl;
    @Bind(R.id.progress_bar_video)
    ProgressBar      progressBarVideo;
    @Bind(R.id.progress_bar_video_tv)
    TextView         progressBarVideoTv;
    @Bind(R.id.video_loading_rl)
    RelativeLayout   videoLoadingRl;
    @Bind(R.id.video_player_error_mes_tv)
    TextView         videoPlayerErrorMesTv;
    @Bind(R.id.video_player_error_container_rl)
    RelativeLayout   videoPlayerErrorContainerRl;
    @Bind(R.id.full_screen_iv)
    ImageView        fullScreenIv;
    @Bind(R.id.toolbar_title)
    TextView         toolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar          toolbar;
    @Bind(R.id.divider_v)
    View             dividerV;
    @Bind(R.id.tabs_tl)
    TabLayout        tabsTl;
    @Bind(R.id.viewpager_header_fl)
    FrameLayout      viewpagerHeaderFl;
    @Bind(R.id.divider_v_1)
    View             dividerV1;
    @Bind(R.id.content_vp)
    ViewPager        contentVp;
    @Bind(R.id.send_et)
    EditText         sendEt;
    @Bind(R.id.plus_iv)
    ImageView        plusIv;
    @Bind(R.id.send_btn)
    TextView         sendBtn;
    @Bind(R.id.container_input_ll)
    LinearLayout     containerInputLl;
    @Bind(R.id.send_img_tv)
    TextView         sendImgTv;
    @Bind(R.id.panel_content)
    LinearLayout     panelContent;
    @Bind(R.id.panel_root)
    KPSwitchPanelLinearLayout panelRoot;
    @Bind(R.id.rootView)
    KPSwitchRootLinearLayout rootView;

    @Inject
    ActivityLiveVideoPlayerPresenter mPresenter;

    /**
     * Created in setUpView, configured in setUpData, given its data source in
     * initViewUseVideoData, and stopped and released in onDestroy.
     */
    private TFVideoPlayer         mVideoPlayer;
    private Dialog                mainLodingDialog;
    /**
     * Countdown that moves the seek bar while a replay plays; resetTimer cancels and replaces it
     * on every seek, skip and resume, so at most one timer reports at a time.
     */
    private CountDownTimer        mTask;
    //与Activity有相同的生命周期
    private CompositeSubscription compositeSubscription;
    /**
     * Stays null until initViewUseVideoData runs, which is why the page listener and the send
     * button check it before use.
     */
    private PlayerPageAdapter     playerPageAdapter;

    /**
     * Upper bound on EditText length for one chat message; a 61-character message is rejected with
     * a toast and the text is kept.
     */
    private static final int MAX_SEND_CHAR = 60;

    /**
     * Live variant: only the live id is passed, so PARAM_FORE stays absent and
     * initViewUseVideoData picks the live stream URL.
     */
    public static Intent getStartIntent(Context context, String liveID)
    {
        Intent intent = new Intent(context, ActivityLiveVideoPlayer.class);
        Bundle arg = new Bundle();
        arg.putString(PARAM_LIVEID, liveID);
        intent.putExtras(arg);
        return intent;
    }

    /**
     * Replay variant: the extra playUrl under PARAM_FORE makes the screen play that recording
     * directly.
     */
    public static Intent getStartIntent(Context context, String liveID, String playUrl)
    {
        Intent intent = new Intent(context, ActivityLiveVideoPlayer.class);
        Bundle arg = new Bundle();
        arg.putString(PARAM_LIVEID, liveID);
        arg.putString(PARAM_FORE, playUrl);
        intent.putExtras(arg);
        return intent;
    }

    @Override
    protected void setUpContentView()
    {
        setContentView(R.layout.activity_activity_live_video_player, R.string.title_none);
        // Binding must follow setContentView, because the view lookups need the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void setUpView()
    {
        // Created before anything is subscribed below, and unsubscribed as a whole in onDestroy.
        compositeSubscription = new CompositeSubscription();
        toolbar.inflateMenu(R.menu.activity_live_dieo_player);
        mVideoPlayer = new TFVideoPlayer(this);
        // The player is added to the container at full size, so resizing videoPlayerContainerFl in
        // onConfigurationChanged resizes the video as well.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoPlayer.setLayoutParams(lp);
        videoPlayerContainerFl.addView(mVideoPlayer);

        //判断是显示播放控制视图还是显示输入框
        KeyboardUtil.attach(this, panelRoot, new KeyboardUtil.OnKeyboardShowingListener()
        {
            @Override
            public void onKeyboardShowing(boolean isShowing)
            {
                // Collapsing only happens in portrait; in landscape the input bar is already
                // hidden, so keyboard changes leave the full-screen layout alone.
                if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration()
                        .orientation)
                {
                    if (isShowing)
                    {
                        // Hides the video area and its controls while the soft keyboard is up,
                        // leaving the space for the chat pages and input bar.
                        videoPlayerContainerFl.setVisibility(View.GONE);
                        playBackControllerRl.setVisibility(View.GONE);
                        fullScreenIv.setVisibility(View.GONE);
                        toolbar.setVisibility(View.GONE);
                    } else
                    {
                        // Views are restored only when the attachment panel is also closed; if the
                        // keyboard closed because the user switched to the panel, the video stays
                        // hidden.
                        if (View.GONE == panelRoot.getVisibility())
                        {
                            videoPlayerContainerFl.setVisibility(View.VISIBLE);
                            if (!mVideoPlayer.isLive())
                            {
                                playBackControllerRl.setVisibility(View.VISIBLE);
                            }
                            fullScreenIv.setVisibility(View.VISIBLE);
                            toolbar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // plusIv toggles panelRoot against the soft keyboard of sendEt; the callback reports which
        // side is now showing.
        KPSwitchConflictUtil.attach(panelRoot, plusIv, sendEt, new KPSwitchConflictUtil
                .SwitchClickListener()
        {
            @Override
            public void onClickSwitch(boolean switchToPanel)
            {
                if (switchToPanel)
                {
                    // Focus is dropped so the keyboard stays down while the panel is shown, and
                    // the video and toolbar are hidden to give the panel room.
                    sendEt.clearFocus();
                    videoPlayerContainerFl.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                } else
                {
                    sendEt.requestFocus();
                }
            }
        });

        // A tap released on the pager closes both panel and keyboard and brings the video and
        // toolbar back.
        contentVp.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                    videoPlayerContainerFl.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the event to the ViewPager, so swiping still works after
                // the panel is closed.
                return false;
            }
        });

        contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Only page 0 gets the chat input bar; every other page hides it.
                if (position != 0)
                {
                    containerInputLl.setVisibility(View.GONE);
                } else
                {
                    containerInputLl.setVisibility(View.VISIBLE);
                }
                //刷新成员数据
                if (2 == position && playerPageAdapter != null)
                {
                    // getItem returns the adapter's cached fragment, not a new one, so this
                    // refreshes the instance actually shown on page 2; the cast depends on page 2
                    // holding that member fragment.
                    FragmentVideoPlayerMember fragmentVideoPlayerMember = (FragmentVideoPlayerMember)
                            playerPageAdapter.getItem(2);
                    fragmentVideoPlayerMember.getPullRecycler().setRefreshing();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // The player toggles videoLoadingRl itself while it buffers.
        mVideoPlayer.setBufferingIndicator(videoLoadingRl);

        compositeSubscription.add(RxTextView.textChanges(sendEt).subscribe(new Action1<CharSequence>
                () {
            @Override
            public void call(CharSequence charSequence)
            {
                // Keeps the send button enabled and styled only while the field holds text; the
                // empty-text check in the click handler still guards against other paths.
                if (!TextUtils.isEmpty(charSequence))
                {
                    sendBtn.setEnabled(true);
                    sendBtn.setBackgroundResource(R.drawable.chatting_send_bg);
                } else
                {
                    sendBtn.setEnabled(false);
                    sendBtn.setBackgroundResource(R.drawable.chatting_send_disable);
                }
            }
        }));

        compositeSubscription.add((RxView.clicks(sendBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid)
            {
                // Checks run in order: empty text, then length over MAX_SEND_CHAR, then whether
                // the interactive page's presenter has a conversation; each failure shows its own
                // toast and sends nothing.
                if (!TextUtils.isEmpty(sendEt.getText().toString()))
                {
                    if (sendEt.getText().length() > MAX_SEND_CHAR)
                    {
                        ToastHelper.toast(ActivityLiveVideoPlayer.this, "最多只能发送60个字");
                    } else
                    {
                        if (playerPageAdapter != null && playerPageAdapter.getFragmentInteractive().getmPresenter()
                                .getConversation() != null)
                        {
                            playerPageAdapter.getFragmentInteractive().getmPresenter()
                                    .sendMes(sendEt.getText().toString());
                            // Clearing the field fires the textChanges subscription above, which
                            // disables the send button again.
                            sendEt.setText("");
                        } else
                        {
                            ToastHelper.toast(ActivityLiveVideoPlayer.this, "暂时无法发送消息");
                        }
                    }
                } else
                {
                    ToastHelper.toast(ActivityLiveVideoPlayer.this, "发送内容不能为空");
                }
            }
        })));

        //全屏切换
        compositeSubscription.add(RxView.clicks(fullScreenIv).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void aVoid)
            {
                // Only the requested orientation changes here; the layout switch itself is done in
                // onConfigurationChanged when the new configuration arrives.
                if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration()
                        .orientation)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }));

        //隐藏或显示播放控制视图
        compositeSubscription.add(RxView.clicks(videoPlayerContainerFl).subscribe(new Action1<Void>()
        {
            @Override
            public void call(Void aVoid)
            {
                // fullScreenIv's visibility serves as the flag for whether the overlay controls
                // are showing, so a tap on the video toggles them all together.
                if (View.GONE == fullScreenIv.getVisibility())
                {
                    fullScreenIv.setVisibility(View.VISIBLE);
                    // The replay controller belongs to recordings only (see showPlayController).
                    if (!mVideoPlayer.isLive())
                    {
                        playBackControllerRl.setVisibility(View.VISIBLE);
                    }
                    showToolBar();
                } else
                {
                    fullScreenIv.setVisibility(View.GONE);
                    playBackControllerRl.setVisibility(View.GONE);
                    hideToolBar();
                    if (Configuration.ORIENTATION_LANDSCAPE == getResources()
                            .getConfiguration().orientation)
                    {
                        // In landscape the system bars are hidden again along with the controls,
                        // keeping full screen after they were shown.
                        hideSystemUI();
                    }
                }

            }
        }));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation)
        {
            //全屏
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Sets the full-screen window flag by OR-ing it into the current flags and adds
            // no-limits layout so the player can cover the status bar area.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            //界面部分组件隐藏
            containerInputLl.setVisibility(View.GONE);
            playBackControllerRl.setVisibility(View.GONE);
            contentVp.setVisibility(View.GONE);
            dividerV1.setVisibility(View.GONE);
            tabsTl.setVisibility(View.GONE);
            dividerV.setVisibility(View.GONE);

            //设置播放器容器全屏
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    videoPlayerContainerFl.getLayoutParams();
            // The cast requires the container's parent to be a RelativeLayout; a different parent
            // in the layout would throw ClassCastException here.
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoPlayerContainerFl.setLayoutParams(params);
            hideToolBar();
            fullScreenIv.setVisibility(View.GONE);
            hideSystemUI();

        } else
        {
            //退出全屏 即竖屏
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Clears only the full-screen bit with AND NOT, leaving the other window flags as they
            // were.
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            //界面部分组件显示
            containerInputLl.setVisibility(View.VISIBLE);
            contentVp.setVisibility(View.VISIBLE);
            // In portrait the replay controller comes back only for recordings, matching the live
            // check used elsewhere.
            if (!mVideoPlayer.isLive())
            {
                playBackControllerRl.setVisibility(View.VISIBLE);
            }
            dividerV1.setVisibility(View.VISIBLE);
            tabsTl.setVisibility(View.VISIBLE);
            dividerV.setVisibility(View.VISIBLE);

            //设置播放器容器大小
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    videoPlayerContainerFl.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Restores the fixed portrait height from dimens, undoing the MATCH_PARENT height set
            // for landscape.
            params.height = getResources().getDimensionPixelSize(R.dimen.video_player_height);
            videoPlayerContainerFl.setLayoutParams(params);
            showToolBar();
            fullScreenIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setUpData()
    {
        // Injection must come first, because mPresenter is null until it runs and attachView is
        // called on it right after.
        getActivityComponent().inject(this);
        mPresenter.attachView(this);
        // Defaults to live mode with no auto play and scale mode 1; initViewUseVideoData later
        // switches to replay when PARAM_FORE is set.
        mVideoPlayer.setAppId(Config.appid)
                .setAccessKey(Config.accessKey)
                .setAutoPlay(false)
                .setVideoScaleMode(1)
                .setIsLive(true);
    }

    @Override
    protected void onDestroy()
    {
        // Tear-down order: detach the presenter, stop Rx callbacks, stop the timer, then stop and
        // release the player.
        super.onDestroy();
        mPresenter.detachView();
        compositeSubscription.unsubscribe();
        // The seek-bar timer and the player would otherwise keep reporting to the detached presenter.
        if (mTask != null)
        {
            mTask.cancel();
        }
        mVideoPlayer.stop();
        mVideoPlayer.release();
    }

    @Override
    public void showMainLoading(boolean isShowing)
    {
        if (isShowing)
        {
            // The dialog is built once with a transparent background, wrap-content size and
            // centred gravity, and later calls reuse it.
            if (mainLodingDialog == null)
            {
                mainLodingDialog = new Dialog(this);
                Window window = mainLodingDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager
                        .LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            } else
            {
                // A reused dialog is cancelled before its content is set again, so a second show
                // call does not stack onto one already showing.
                mainLodingDialog.cancel();
            }
            mainLodingDialog.setContentView(R.layout.dialog_main_loading);
            // Not cancelable, so back presses cannot dismiss the loading state; only
            // showMainLoading(false) closes it.
            mainLodingDialog.setCancelable(false);
            mainLodingDialog.show();
        } else
        {
            if (mainLodingDialog != null)
            {
                mainLodingDialog.cancel();
            }
        }
    }

    @Override
    public void showPlayErrorView(boolean isShowing, String mes)
    {
        if (isShowing)
        {
            // The message is set only when showing; hiding leaves the old text in place but
            // invisible.
            videoPlayerErrorContainerRl.setVisibility(View.VISIBLE);
            videoPlayerErrorMesTv.setText(mes);
        } else
        {
            videoPlayerErrorContainerRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViewUseVideoData(MessageLiveBean messageLiveBean)
    {
        //判断是否是播放直播或者回放
        if (!TextUtils.isEmpty(getIntent().getStringExtra(ActivityLiveVideoPlayer.PARAM_FORE)))
        {
            //默认为直播 设置false为回放
            mVideoPlayer.setIsLive(false);
            // A non-empty PARAM_FORE means replay: the player leaves live mode and plays that URL,
            // and the bean's live URL is ignored.
            showPlayErrorView(false, "");
            mVideoPlayer.setDataSource(getIntent().getStringExtra(ActivityLiveVideoPlayer
                    .PARAM_FORE));
        } else
        {
            showPlayErrorView(false, "");
            // Live path: the player keeps the live mode set in setUpData and plays the bean's HDL
            // URL.
            mVideoPlayer.setDataSource(messageLiveBean.getHdlUrl());
        }

        // The presenter receives every player event (validation failure, live not found, prepared,
        // completion, error), so reactions such as showing the controller are expected to come
        // from it.
        mVideoPlayer.setValidateFailListener(mPresenter);
        mVideoPlayer.setOnLiveNotFoundListener(mPresenter);
        mVideoPlayer.setOnPreparedListener(mPresenter);
        mVideoPlayer.setOnCompletionListener(mPresenter);
        mVideoPlayer.setOnErrorListener(mPresenter);

        toolbarTitle.setText(messageLiveBean.getTitle());
        playerPageAdapter = new PlayerPageAdapter(getSupportFragmentManager(), messageLiveBean);

        //设置缓存 所有子页面保持加载
        contentVp.setOffscreenPageLimit(playerPageAdapter.getCount());
        contentVp.setAdapter(playerPageAdapter);
        // Tabs are built from the adapter's getPageTitle, so they follow the order of the title
        // array.
        tabsTl.setupWithViewPager(contentVp);
    }

    /**
     * 重置计时器
     *
     * @param duration  时长
     * @param cduration 计时器剩余的时长
     */
    private void resetTimer(final int duration, final int cduration)
    {
        // Cancelling first keeps two countdowns from moving the same seek bar.
        if (mTask != null)
        {
            //先取消之前的计时器
            mTask.cancel();
        }

        // cduration is the remaining time in milliseconds and ticks arrive every 100 ms; progress
        // is measured against the full duration, so a timer started mid-video resumes the bar from
        // the right place.
        mTask = new CountDownTimer(cduration, 100)
        {
            @Override
            public void onTick(final long millisUntilFinished)
            {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // Example: duration 60000 and 40000 ms left give wastTime 20000, precent
                        // (20000/60000)*100 = 33, and the time label shows 20000 ms.
                        int wastTime = duration - (int) millisUntilFinished;
                        int precent = (int) (((double) wastTime / (double) duration) * 100.0);
                        videoPlayerSbr.setProgress(precent);
                        playerTimeTv.setText(CCPHelper.fromDuration(wastTime));
                    }
                });
            }

            @Override
            public void onFinish()
            {
                // Ticks may stop short of the exact end, so the bar is forced to 100 when the
                // countdown finishes.
                videoPlayerSbr.setProgress(100);
            }
        }.start();
    }

    @Override
    public void showPlayController()
    {
        //显示播放信息
        if (!mVideoPlayer.isLive())
        {
            // The whole block runs only for replays; for a live stream the controller stays hidden
            // and no listeners are attached.
            playBackControllerRl.setVisibility(View.VISIBLE);
            // The duration is read once here, and the seek and skip listeners below capture it;
            // the resume handler instead reads getDuration again.
            final int duration = mVideoPlayer.getDuration();
            playerTimeEndTv.setText(CCPHelper.fromDuration(duration));
            resetTimer(duration, duration);
            // Progress runs 0 to 100 as a percentage, so every seek maps back to milliseconds by
            // progress / 100.0 * duration.
            videoPlayerSbr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    //显示当前时间
                    playerTimeTv.setText(CCPHelper.fromDuration((int) ((seekBar.getProgress() /
                            100.0) * duration)));

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                    // The timer stops while the thumb is dragged so ticks do not move the bar
                    // under the user's finger.
                    if (mTask != null)
                    {
                        mTask.cancel();
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    //拖动滑动块
                    mVideoPlayer.seekTo((int) ((seekBar.getProgress() / 100.0) *
                            duration));
                    // Example: releasing at progress 25 of a 60000 ms video seeks to 15000 ms,
                    // then playback resumes and the timer restarts with duration minus the current
                    // position.
                    mVideoPlayer.start();
                    resetTimer(duration, duration - mVideoPlayer.getCurrentPosition());
                    resumeIv.setImageResource(R.drawable.player_pause);
                }
            });

            prevIv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mVideoPlayer != null)
                    {
                        //减少5秒
                        if ((mVideoPlayer.getCurrentPosition() - 5 * 1000) <= 0)
                        {
                            // Example: at 3000 ms, 3000 - 5000 is not positive, so the jump clamps
                            // to 0 rather than seeking to a negative position.
                            mVideoPlayer.seekTo(0);
                        } else
                        {
                            mVideoPlayer.seekTo(mVideoPlayer.getCurrentPosition() - 5 * 1000);
                        }
                        mVideoPlayer.start();
                        resetTimer(duration, duration - mVideoPlayer.getCurrentPosition());
                        resumeIv.setImageResource(R.drawable.player_pause);
                    }
                }
            });

            nextIv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mVideoPlayer != null)
                    {
                        // Skipping past the end is treated as finishing playback: the bar is set
                        // to 100, the timer is cancelled and the player is paused.
                        if ((mVideoPlayer.getCurrentPosition() + 5 * 1000) >
                                mVideoPlayer.getDuration())
                        {
                            if (mTask != null)
                            {
                                mTask.cancel();
                            }
                            videoPlayerSbr.setProgress(100);
                            mVideoPlayer.pause();
                            resumeIv.setImageResource(R.drawable.play_back_pb);
                        } else
                        {
                            // Example: at 20000 ms of 60000, the player seeks to 25000 and the
                            // timer restarts from the remaining time read back from the player.
                            mVideoPlayer.seekTo(mVideoPlayer.getCurrentPosition() + 5 * 1000);
                            resetTimer(duration, duration - mVideoPlayer.getCurrentPosition());
                            mVideoPlayer.start();
                            resumeIv.setImageResource(R.drawable.player_pause);
                        }
                    }
                }
            });

            resumeIv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mVideoPlayer != null)
                    {
                        // The play state comes from the player itself, and the icon is swapped to
                        // match on each branch.
                        if (mVideoPlayer.isPlaying())
                        {
                            mVideoPlayer.pause();
                            resumeIv.setImageResource(R.drawable.play_back_pb);
                            mTask.cancel();
                        } else
                        {
                            mVideoPlayer.start();
                            resumeIv.setImageResource(R.drawable.player_pause);
                            // The remaining time is the player's duration minus its position, so
                            // the bar continues from where it was paused.
                            resetTimer(mVideoPlayer.getDuration(), mVideoPlayer.getDuration() -
                                    mVideoPlayer.getCurrentPosition());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void disappearVideoController()
    {
        // Only hides the replay controller; the listeners set in showPlayController stay attached.
        playBackControllerRl.setVisibility(View.GONE);
    }

    @Override
    public void changeSource(String url)
    {
        // The new URL is used only when the player reports it can pause; otherwise the request is
        // dropped and the current source keeps playing.
        if (mVideoPlayer.canPause())
        {
            // A source chosen from the replay page always plays as a recording, so live mode is
            // turned off before the new data source is set.
            mVideoPlayer.setIsLive(false);
            mVideoPlayer.pause();
            mVideoPlayer.stop();
            showPlayErrorView(false, "");
            mVideoPlayer.setDataSource(url);
        }

    }

    //返回键：先收起面板，横屏时切回竖屏
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean res;
        // Only the key-up of BACK is intercepted; the key-down and all other keys go to the
        // default handling.
        if ((event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent
                .KEYCODE_BACK))
        {
            // Back has three steps: close the open panel, else leave landscape, else fall through
            // to the default back behaviour.
            if (panelRoot.getVisibility() == View.VISIBLE)
            {
                KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                videoPlayerContainerFl.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                res = true;
            } else if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration()
                    .orientation)
            {
                // Requesting portrait leads into onConfigurationChanged, which restores the
                // portrait layout instead of closing the screen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                res = true;
            } else
            {
                res = super.dispatchKeyEvent(event);
            }

        } else
        {
            res = super.dispatchKeyEvent(event);
        }
        return res;
    }

    /**
     * 说明：vp页面fragmentpageradapter
     */
    private class PlayerPageAdapter extends FragmentPagerAdapter
    {
        /**
         * The array length sets getCount, so the number of titles must match the cases in getItem.
         */
        private final String[] title = new String[]{"互动", "详情", "成员", "回放"};
        //要缓存数据 申明为成员变量
        private FragmentVideoPlayerPlayBack fragmentVideoPlayerPlayBack;
        private FragmentVideoDetails        fragmentVideoDetails;
        private FragmentInteractive         fragmentInteractive;
        private FragmentVideoPlayerMember   fragmentVideoPlayerMember;

        /**
         * All four fragments are created once here and held in fields, so getItem always hands
         * back the same instances for the pager and for the lookups in the activity.
         */
        public PlayerPageAdapter(FragmentManager fm, MessageLiveBean messageLiveBean)
        {
            super(fm);
            //为互动fragment添加信息
            MessageDetails messageDetails = new MessageDetails();
            // The interactive page gets a MessageDetails built from the bean's uid and id, plus
            // the bean's group id.
            messageDetails.setUid(messageLiveBean.getUid());
            messageDetails.setId(messageLiveBean.getId());//直播的id
            fragmentInteractive = FragmentInteractive.newInstance(messageLiveBean.getGroupId(),
                    messageDetails);
            // The raw ArrayList cast requires getReplay to return an ArrayList at runtime.
            fragmentVideoPlayerPlayBack = FragmentVideoPlayerPlayBack.newInstance((ArrayList)
                    messageLiveBean.getReplay());
            fragmentVideoDetails = FragmentVideoDetails.newInstance(messageLiveBean
                    .getDescription());
            fragmentVideoPlayerMember = FragmentVideoPlayerMember
                    .newInstance(messageLiveBean.getId());
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment;
            // Positions map 0 interactive, 1 details, 2 members, 3 replay; onPageSelected relies
            // on position 2 and the input-bar logic on position 0.
            switch (position)
            {
                case 0:
                    fragment = fragmentInteractive;
                    break;
                case 1:
                    fragment = fragmentVideoDetails;
                    break;
                case 2:
                    fragment = fragmentVideoPlayerMember;
                    break;
                case 3:
                    fragment = fragmentVideoPlayerPlayBack;
                    break;
                default:
                    // Positions outside 0 to 3 return null; the pager never asks for them while
                    // getCount is 4.
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return title[position];
        }


        /**
         * Lets the send button reach the chat page's presenter to check its conversation and send
         * the message.
         */
        public FragmentInteractive getFragmentInteractive()
        {
            return fragmentInteractive;
        }
    }

}
