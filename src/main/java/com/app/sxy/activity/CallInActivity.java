/*
 * Runs one voice-call screen in two modes chosen by the launching intent's "isPlayer" extra: when
 * it is set this side dials once the order has been fetched from the server, otherwise an incoming
 * tone plays until Accept is pressed. onCreate must run initialize before setViewStatus, because
 * setViewStatus needs the presenter that setCallUserInfo creates and then builds the call
 * presenter that every later step uses. The call layer reports progress through the ICallInView
 * callbacks, which feed updateViewByState; an answered call starts a one-second counter that
 * stores seconds per order in SharePref and a thread that reports time every five minutes. Every
 * hang-up path ends in setCallRelease, which reports time, may open rating and finishes; onDestroy
 * releases the call, receiver and timer.
 */
package com.app.sxy.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.activity.presender.AgoraCallPresnder;
import com.app.sxy.activity.presender.CallInPresnder;
import com.app.sxy.activity.presenter.ChatPresenter;
import com.app.sxy.cppphone.CCPHelper;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.OrderEntity;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.fragment.IPresender.ICallInPresender;
import com.app.sxy.fragment.IPresender.ICallPresender;
import com.app.sxy.fragment.view.ICallInView;
import com.app.sxy.service.CallBackService;
import com.app.sxy.utils.ThreadHelper;
import com.app.sxy.utils.ToastHelper;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:所有来电页面
 * video_call_pause receiver未接收
 *
 */
public class CallInActivity extends BaseActivity implements ICallInView, View.OnClickListener, SensorEventListener {
    private static final String TAG = CallInActivity.class.getSimpleName();
    private static final String KEY_NAME = "nickname";
    private static final String KEY_TEL = "tel";
    /**
     * Static, so the current call id is shared by every instance of this screen and is nulled by
     * setCallRelease; onNewIntent does not read the new intent, so a second launch into an
     * existing instance keeps it.
     */
    public static String mCurrentCallId;
    private String sid;
    /**
     * True only between callAnswerd and setCallRelease; it decides whether hang-up asks for
     * confirmation or rejects, and whether the timer adds earlier seconds.
     */
    private boolean isCalling;

    private boolean isShield = true;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock wakeLock;
    private String mNickName;
    private String mPhoneNumber;
    private ImageView thumb;
    private TextView nameLabel;
    private RelativeLayout videoLayout;
    private RelativeLayout rootLayout;
    private TextView statusLabel;

    private boolean isTrumpet;

    private LinearLayout ll_start;
    private LinearLayout ll_SLstart;

    private RelativeLayout closeVideo;
    private ImageView btnHandup;
    private ImageView btnAccept;
    private ImageView btnSLAccept;

    private LinearLayout llHandup;
    private RelativeLayout ll_layout;
    private TextView callTimeLabel;
    private ImageView ivChangePlay;
    private String phoneNumber;

    private AudioManager audioManager;
    private Sensor mSensor;
    private SensorManager mSensorManager;


    /**
     * True when this side places the call (outgoing), false for an incoming call; it is read from
     * the "isPlayer" extra.
     */
    private boolean isPlayed;
    private OrderEntity orderEntity;

    private String isVideoVersion;
    private ICallInPresender iCallInPresender;
    private String agoraKey;
    private String toAgoraKey;
    private ICallPresender iCallPresender;

    /**
     * Count of failed attempts before answer; callFailedManage allows five redials before giving
     * up.
     */
    private int errorNum;
    private UserEntity user;
    private String uid;
    private static final String UPDATE_TIME = "2";
    private static final String ENDCALL = "3";
    private MediaPlayer mediaPlayer;
    private Timer mTimer;
    private TimerTask mTask;
    private long beginTime;
    /**
     * Seconds already used on this order before this call, added to the live elapsed time.
     */
    private int timeUsed;
    /**
     * Set when Accept is pressed and cleared by callAnswerd or callRelased; if still set after ten
     * seconds the accept attempt is abandoned.
     */
    private boolean hasException;
    private boolean isBefore = true;
    /**
     * Ensures the "about to finish" tone plays only once per screen.
     */
    private boolean isMp3Player;
    private boolean isSLine;
    /**
     * Total seconds of the order so far (earlier plus this call), reported by updateTime.
     */
    private int timeCurrent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks a call as active app-wide; onDestroy sets it back to false.
        AppApplication.isCalling = true;
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        setContentView(R.layout.activity_call_in);

        currIntent = getIntent();
        initView();
        initialize(currIntent);
        setViewStatus();
        initReward();
        // These restored values are applied after initialize and setViewStatus have already run,
        // so they do not change which mode those calls took.
        if (savedInstanceState != null) {
            isPlayed = savedInstanceState.getBoolean("isPlayed");
            beginTime = savedInstanceState.getLong("beginTime");
            timeUsed = savedInstanceState.getInt("timeUsed");
            timeCurrent = savedInstanceState.getInt("timeCurrent");
            isCalling = savedInstanceState.getBoolean("isCalling");
        }
    }

    private void initReward() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("video_call_open");
        intentFilter.addAction("video_call_pause");
        intentFilter.addAction("video_gift_remind");
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction("closeAgoraCallInView");
        // From API 33 a dynamically registered receiver must declare whether it is exported; these
        // actions are sent from inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    private void initView() {

        ivChangePlay = (ImageView) findViewById(R.id.ivChangePlay);
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        ll_layout = (RelativeLayout) findViewById(R.id.ll_layout);
        ll_SLstart = (LinearLayout) findViewById(R.id.ll_SLstart);

        statusLabel = (TextView) findViewById(R.id.statusLabel);
        ll_start = (LinearLayout) findViewById(R.id.ll_start);
        callTimeLabel = (TextView) findViewById(R.id.callTimeLabel);
        thumb = (ImageView) findViewById(R.id.thumb);
        nameLabel = (TextView) findViewById(R.id.nameLabel);

        btnHandup = (ImageView) findViewById(R.id.btnHandup);
        llHandup = (LinearLayout) findViewById(R.id.llHandup);
        btnAccept = (ImageView) findViewById(R.id.btnAccept);
        btnSLAccept = (ImageView) findViewById(R.id.btnSLAccept);


        btnHandup.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        btnSLAccept.setOnClickListener(this);

        ivChangePlay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivChangePlay:
                // isTrumpet starts false, so the first tap switches to hand-free and shows the
                // earpiece icon; each tap flips the state.
                if (!isTrumpet) {
                    // 听筒
                    ivChangePlay.setImageResource(R.drawable.image_change_tingtong);
                    isTrumpet = true;
                    iCallPresender.setHandFree(true);
                } else {
                    // 喇叭
                    ivChangePlay.setImageResource(R.drawable.image_change_laba);
                    isTrumpet = false;
                    iCallPresender.setHandFree(false);
                }
                break;
            case R.id.btnHandup:
                // During an answered call a confirmation dialog is shown first; before answer the
                // call is rejected and closed at once.
                if (isCalling) {
                    showStopService();
                } else {
                    btnHandup();
                }
                break;
            case R.id.btnAccept:
                showLoadingDialog("电话连接中");
                // Watchdog: the delayed task below releases the call and closes the screen unless
                // an answer or release clears this flag within 10 seconds.
                hasException = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasException) {
                            cancelLoadingDialog();
                            iCallPresender.releaseCall(mCurrentCallId);
                            finish();
                        }
                    }
                }, 10000);
                // Accepts with the key taken from the intent, since incoming calls do not fetch
                // the order.
                iCallPresender.acceptCall(agoraKey, mCurrentCallId);
                break;
            default:
                break;
        }
    }

    private void showStopService() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否挂断通话？挂断将停止计时，后续仍可继续拨打。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        btnHandup();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    private void btnHandup() {
        stopCall();
    }

    /**
     * 初始化所有界面
     */
    private void setViewStatus() {
        // uid stays null when no nickname data is present, and null is then passed to both
        // presenters.
        if (mNickName != null && mNickName.length() > 0) {
            // mNickName is read as "-"-separated fields: uid, thumbnail URL, nickname, seconds
            // already used. For example "42-x-Amy-90" gives uid 42, name Amy and timeUsed 90. A
            // field containing "-" shifts the later ones, and a non-numeric fourth field is
            // ignored.
            String[] ss = mNickName.split("-");
            if (ss.length > 0) {
                uid = ss[0];
                if (ss.length > 1) {
                    String thumbUrl = ss[1];
                    // Only a plain "http:" prefix loads an image; any other scheme leaves the
                    // thumbnail unchanged.
                    if (thumbUrl.startsWith("http:")) {
                        Picasso.with(mActivity).load(thumbUrl).into(thumb);
                    }

                    if (ss.length > 2) {
                        String nickname = ss[2];
                        nameLabel.setText(nickname);
                    }

                    if (ss.length > 3) {
                        try {
                            timeUsed = Integer.parseInt(ss[3]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } else if (mPhoneNumber != null && mPhoneNumber.length() > 0) {
            if (mPhoneNumber.startsWith("http:")) {
                Picasso.with(mActivity).load(mPhoneNumber).into(thumb);
            } else {
                nameLabel.setText(mPhoneNumber);
            }
        } else {
            nameLabel.setText("未知联系人");
        }

        // The call presenter must be built and its SDK initialised before any call step; outgoing
        // calls then fetch the order, which in turn dials.
        iCallInPresender.setToUid(uid);
        iCallPresender = new AgoraCallPresnder(this, uid);
        iCallPresender.initCallSDK();
        if (isPlayed)
            getOrderEntity();
    }

    /**
     * 获取服务器Order
     */
    private void getOrderEntity() {
        // The order, earlier used seconds and both keys are only valid inside this success
        // callback, so dialing is started from here rather than after the call returns.
        iCallInPresender.refreshOrderEntity(new ChatPresenter.GetChatInfoCallBack() {
            @Override
            public void getChatInfoSuccess() {
                orderEntity = iCallInPresender.getOrderEntity();
                timeUsed = iCallInPresender.getUsedTime(orderEntity);
                agoraKey = iCallInPresender.getKeyAgora();
                toAgoraKey = iCallInPresender.getToKeyAgora();
                callManage();
            }
        }, mCurrentCallId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The floating button service is stopped because the call screen is going away.
        super.onDestroy();
        stopService(new Intent(this, CallBackService.class));
        AppApplication.isCalling = false;
        AppApplication.callOrder = "0";
        // The delayed reset lets the five-minute reporter thread leave its loop if isCalling was
        // still true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isCalling = false;
            }
        }, 10000);
        if (iCallInPresender != null) {
            iCallInPresender.stopTipMap3();
            iCallInPresender.releaseMediaPlay();
        }
        // Remembers the last call id; setCallRelease saves it too before clearing the static id.
        if (mCurrentCallId != null)
            SharePref.getInstance().saveString("lastCallNum", mCurrentCallId);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (iCallPresender != null) {
            iCallPresender.releaseCall(mCurrentCallId);
            iCallPresender.removeCallSDK();
        }
        if (mBroadcastReceiver != null)
            unregisterReceiver(mBroadcastReceiver);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 设置电话参数
     */
    private void setCallUserInfo() {
        mNickName = this.getIntent().getStringExtra("userName");
        mCurrentCallId = this.getIntent().getStringExtra("voipAccount");
        sid = this.getIntent().getStringExtra("sid");
        user = this.getIntent().getParcelableExtra("user");
        // An outgoing call takes its key from the server in getOrderEntity instead of the intent.
        if (!isPlayed) {
            agoraKey = this.getIntent().getStringExtra("agoraKey");
        }
        // The app-wide current call order is set to this call id and reset to "0" in onDestroy.
        AppApplication.callOrder = mCurrentCallId;
        // This presenter must exist before setViewStatus runs, which is why both branches of
        // initialize call setCallUserInfo.
        iCallInPresender = new CallInPresnder(this, user,sid);
    }

    private void initialize(Intent currIntent) {

        Bundle bundle = currIntent.getExtras();
        if (bundle != null) {
            // The extra is read under the key "isPlayer" into isPlayed.
            isPlayed = bundle.getBoolean("isPlayer");
            if (isPlayed) {
                ll_start.setVisibility(View.GONE);
                statusLabel.setText("正在呼叫...");
            }

            setCallUserInfo();
            if (!isPlayed) {
                iCallInPresender.playTipMap3("homecallincome.mp3", true);
            }
        } else {
            // Opened without call details (CallBackService's float button when no call screen
            // is open): the rest of onCreate still needs the presenter, then the screen closes.
            setCallUserInfo();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same keys are restored in onCreate.
        outState.putLong("beginTime", beginTime);
        outState.putInt("timeUsed", timeUsed);
        outState.putInt("timeCurrent", timeCurrent);
        outState.putBoolean("isCalling", isCalling);
        outState.putBoolean("isPlayed", isPlayed);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Same keys as the single-argument overload, for the persistable save path.
        outState.putLong("beginTime", beginTime);
        outState.putInt("timeUsed", timeUsed);
        outState.putInt("timeCurrent", timeCurrent);
        outState.putBoolean("isCalling", isCalling);
        outState.putBoolean("isPlayed", isPlayed);
    }

    private void startCountDown() {
        // One Timer is kept for the screen's lifetime; a fresh task replaces any earlier one so
        // two tasks never tick together.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        // Restarting resets the elapsed base, so timeUsed alone carries time from earlier calls.
        beginTime = System.currentTimeMillis();
        mTask = new TimerTask() {
            @Override
            public void run() {
                long timeTotalUsed;
                if (isCalling) {
                    // Example: timeUsed 90 and 5000 ms elapsed give 95000 ms, stored as 95 seconds
                    // for the order and kept in timeCurrent.
                    timeTotalUsed = System.currentTimeMillis() - beginTime + timeUsed * 1000;
                    if (orderEntity != null) {
                        SharePref.getInstance().setCallTime(orderEntity.getId(), (int) (timeTotalUsed / 1000));
                    }
                    timeCurrent = (int) (timeTotalUsed / 1000);
                } else {
                    timeTotalUsed = System.currentTimeMillis() - beginTime;
                }
                // Runs on the timer thread; the label and tone checks are posted to the UI thread.
                final String time = CCPHelper.fromDuration((int) timeTotalUsed);
                final long t1 = timeTotalUsed;
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callTimeLabel.setText(time);
                        if (!isPlayed) {
                            if (t1 > 10 * 1000) {
                            }
                        } else {
                            // Outgoing only; orderEntity has been set by getOrderEntity before
                            // dialing. Example: a 600-second service plays the warning once after
                            // 600 seconds and hangs up after 660.
                            int durationSecond = orderEntity.getServiceDuationSecond();
                            if (t1 / 1000 > durationSecond) {
                                if (!isMp3Player) {
                                    iCallInPresender.playTipMap3("call_ready_to_finish.mp3", false);
                                    isMp3Player = true;
                                }
                            }

                            if (t1 / 1000 > (durationSecond + 60)) {
                                autoHandup();
                            }
                        }
                    }
                });

            }
        };
        // First tick after one second, then every second until the task or timer is cancelled.
        mTimer.scheduleAtFixedRate(mTask, 1000, 1000);
    }


    private void stopTipMap3() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    private void autoHandup() {
        // Without a call id there is nothing to release, so the screen is left open.
        if (mCurrentCallId != null) {
            iCallPresender.releaseCall(mCurrentCallId);
            setCallRelease();
        }
    }

    /**
     * release call interface
     */
    public void setCallRelease() {
        stopTipMap3();
        CCPHelper.CallEntity callEntity = null;
        CCPHelper.getInstance().setCallEntity(callEntity);
        // The final time is reported only for an answered call, using the same type as the
        // periodic report.
        if (isCalling)
            iCallPresender.updateTime("" + timeCurrent, "" + timeCurrent, mCurrentCallId, UPDATE_TIME);
        isCalling = false;
        if (orderEntity != null) {
            // Uses the seconds stored by the timer; rating is offered only for outgoing calls that
            // used the full service duration.
            int usedTime = SharePref.getInstance().getCallTime(orderEntity.getId());
            if (usedTime >= orderEntity.getServiceDuationSecond()) {
                if (isPlayed)
                    gotoPingjia();
            }
            if (mCurrentCallId != null)
                SharePref.getInstance().saveString("lastCallNum", mCurrentCallId);
            // Cleared only when an order is loaded, so incoming calls keep the static id until
            // another call sets it.
            mCurrentCallId = null;
        }
        finish();
    }

    private void callProceedByNet() {
        // Registers this screen for call state callbacks before dialing, then adopts the id
        // returned by the dial.
        iCallPresender.checkCallState(this);
        mCurrentCallId = iCallPresender.onNetCall(toAgoraKey, agoraKey, mCurrentCallId, timeUsed);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The proximity listener is registered while the screen is in the foreground.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        // The floating button is not needed while this screen is visible; onPause starts it again.
        stopService(new Intent(this, CallBackService.class));
    }

    @Override
    public void onPause() {
        mSensorManager.unregisterListener(this);
        // The call goes on behind other screens: the floating button brings this screen back.
        if (!isFinishing()) {
            startService(new Intent(this, CallBackService.class));
        }
        super.onPause();
    }


    /**
     * 呼叫处理
     */
    private void callManage() {
        // Only outgoing calls dial; incoming calls wait for the Accept button.
        if (isPlayed) {
            ll_start.setVisibility(View.GONE);
            statusLabel.setText("正在呼叫...");
            // Device and connection errors are treated like a failed call, so they go through the
            // same redial limit.
            if (iCallPresender.isDeviceError()) {
                ToastHelper.toast(CallInActivity.this, "通话异常！请尝试重启应用");
                callFailedManage();
            } else if (iCallPresender.isConnectError()) {
                ToastHelper.toast(CallInActivity.this, "连接出错！");
                callFailedManage();
            } else {
                if (!TextUtils.isEmpty(mCurrentCallId)) {
                    callProceedByNet();
                }
            }
        }
    }

    /**
     * 释放电话
     *
     * @param callid
     */
    @Override
    public void callRelased(String callid) {
        try {
            // Only a release for the current call id runs stopCall, which runs setCallRelease
            // itself; setCallRelease below runs for any other id.
            if (callid != null && callid.equals(mCurrentCallId)) {
                // Clearing the flag stops the accept watchdog from releasing the call a second
                // time.
                hasException = false;
                iCallPresender.finish();
                stopCall();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setCallRelease();
    }


    @Override
    public void callAlerting(String callid) {
        // State 2 is the inviting state; the callback's id becomes the current call id.
        updateViewByState(2);
        mCurrentCallId = callid;
    }

    @Override
    public void callFailed(String callid, int errorCode) {
        // The error code goes through CCPHelper.isStateError, so codes it does not flag as errors
        // are handled as ordinary states.
        updateViewByState(errorCode);
    }

    @Override
    public void callProceeding(String callid) {
        updateViewByState(4);
    }

    @Override
    public void callAnswerd(String callid) {
        // Records the answered call in the CCPHelper singleton; setCallRelease clears it.
        CCPHelper.CallEntity entity = new CCPHelper.CallEntity(callid, 4);
        CCPHelper.getInstance().setCallEntity(entity);
        hasException = false;
        isCalling = true;
        updateViewByState(1);
        // Counting starts only on answer, so time before pickup is not charged.
        startCountDown();
        cancelLoadingDialog();
    }


    private void stopCall() {
        // A call that was never answered is rejected before being released.
        if (!isCalling) iCallPresender.rejectCall(mCurrentCallId);
        iCallPresender.releaseCall(mCurrentCallId);
        setCallRelease();
    }


    private void callFailedManage() {
        // Failures after answer are ignored here; the release path ends such calls.
        if (!isCalling) {
            // errorNum is checked before it is incremented: values 0 to 4 schedule a redial after
            // 5 seconds with the intent's original call id, and the sixth failure stops the call
            // after 8 seconds.
            if (errorNum < 5) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentCallId = getIntent().getStringExtra("voipAccount");
                        callProceedByNet();
                        statusLabel.setText("正在呼叫...");
                    }
                }, 5 * 1000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopCall();
                        finish();
                    }
                }, 8 * 1000);
            }
            errorNum++;
        }
    }

    // 状态：4 连接中，2 邀请中，1 通话中，8 呼叫结束；其余为错误码
    private void updateViewByState(int callState) {
        if (CCPHelper.isStateError(callState)) {
            switch (callState) {
                case 171408:
                case 171504:
                case 171506:
                case 175480:
                    // The error text appears only on the failure that reaches the redial limit;
                    // the two groups differ only in that text.
                    if (errorNum >= 5) {
                        statusLabel.setText("通话异常");
                    }
                    callFailedManage();
                    break;
                default:
                    if (errorNum >= 5) {
                        statusLabel.setText("网络异常");
                    }
                    callFailedManage();
                    break;
            }

        } else {
            switch (callState) {
                case 4:
                    statusLabel.setText("正在连接通话...");
                    break;
                case 2:
                    statusLabel.setText("邀请通话中");
                    iCallInPresender.playTipMap3("callvideo_dengdai.mp3", true);
                    break;
                case 1:
                    // Starts the five-minute time reporter, which runs until isCalling turns
                    // false.
                    new Thread(updateThread).start();
                    callTimeLabel.setVisibility(View.VISIBLE);
                    ll_start.setVisibility(View.GONE);
                    ll_SLstart.setVisibility(View.GONE);
                    statusLabel.setText("通话中...");
                    statusLabel.setVisibility(View.GONE);
                    // Only the caller gets a hang-up button once the call is connected.
                    if (isPlayed) {
                        llHandup.setVisibility(View.VISIBLE);
                    } else {
                        llHandup.setVisibility(View.GONE);
                    }

                    iCallInPresender.stopTipMap3();
                    break;
                case 8:
                    statusLabel.setText("呼叫结束");
                    break;
                default:
                    break;
            }
        }

    }

    private void gotoPingjia() {
        if (orderEntity.isBuyUser()){
            // Whole minutes, truncated: 125 seconds gives 2.
            int t= timeCurrent/60;
            // Status "3" marks the order finished; the stored call time and timeCurrent are reset
            // only after the server accepts it, then the rating screen opens.
            iCallInPresender.updateOrderStatus(isPlayed, mCurrentCallId, timeCurrent, "3", new ChatActivity.UpdateOrderStateCallBack() {
                @Override
                public void onUpdateSuccess(String status) {
                    isPlayed = false;
                    orderEntity.setServiceStatus("3");
                    orderEntity.setActualDuration(String.valueOf(t));
                    SharePref.getInstance().setCallTime(orderEntity.getId(), 0);
                    timeCurrent = 0;
                    iCallInPresender.gotoPinjiaImpl(CallInActivity.this);
                }

                @Override
                public void onUpdateFail(String status) {
                }
            });
        }else {
            // Without an order purchase, no server update is made; the stored time is reset
            // locally and completion is shown.
            SharePref.getInstance().setCallTime(orderEntity.getId(), 0);
            timeUsed = 0;
            statusLabel.setText("服务已完成");
        }
    }


    /**
     * 广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                if (intent.hasExtra("state")) {
                    // Headset state 0 means unplugged, so audio goes to the loudspeaker; 1 means
                    // plugged, so hand-free is turned off.
                    if (intent.getIntExtra("state", 0) == 0) {
                        iCallPresender.setHandFree(true);
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        iCallPresender.setHandFree(false);
                    }
                }
            } else if (intent.getAction().equals("closeAgoraCallInView")) {
                // The close request applies only when its "type" extra equals the current call id.
                if (!TextUtils.isEmpty(intent.getStringExtra("type")) && intent.getStringExtra("type").equals(mCurrentCallId)) {
                    int postTime = 0;
                    // An unanswered outgoing call shows a busy message and closes after 8 seconds;
                    // otherwise it closes at once.
                    if (!isCalling && isPlayed) {
                        postTime = 8000;
                        statusLabel.setText("对方忙碌中，请稍后重试！");
                    }
                    ThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iCallPresender.releaseCall(mCurrentCallId);
                            setCallRelease();
                        }
                    }, postTime);
                }
            }
        }
    };

    Intent currIntent;
    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            // Sleeps first, so the first report comes five minutes after answer; the second check
            // skips a report if the call ended during the sleep.
            while (isCalling) {
                try {
                    Thread.sleep(5 * 60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isCalling){
                    Message.obtain(handler, 1).sendToTarget();
                }
            }
        }
    };

    /**
     * Created on the main thread, so the time report runs there rather than on the reporter
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                iCallPresender.updateTime(timeCurrent + "", timeCurrent + "", mCurrentCallId, UPDATE_TIME);
            }
        }
    };
    @Override
    public void onSensorChanged(SensorEvent event) {
        // For a proximity sensor values[0] is the measured distance, often only near or the
        // maximum range.
        float distance = event.values[0];

        if (!iCallInPresender.isHeadset()) {
            // A proximity reading at the sensor's maximum range selects hand-free and any nearer
            // value selects the earpiece. A connected headset overrides the sensor.
            if (distance >= event.sensor.getMaximumRange()) {
                iCallPresender.setHandFree(true);
            } else {
                iCallPresender.setHandFree(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
