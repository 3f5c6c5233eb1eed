/*
 * Drives one side of an Agora voice call for a screen that is the passed Context. The outgoing
 * path starts in onNetCall and the incoming path in acceptCall. Both then react to call-state
 * messages that reach onCallEvents once initCallSDK has registered this listener. The fields
 * isPlayed, number and isCalling are shared between those entry points and the event handler, so
 * the caller or callee role and the channel must be set before events arrive. Outgoing calls also
 * start a background timer that hangs up unanswered calls, and removeCallSDK unregisters the
 * listener and cuts that timer's wait short.
 */
package com.app.sxy.activity.presender;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.app.sxy.agoranative.AgoraCallHelper;
import com.app.sxy.agoranative.AgoraOnCallStateListener;
import com.app.sxy.agoranative.AgoraOnCallhandler;
import com.app.sxy.entity.Account;
import com.app.sxy.fragment.IPresender.ICallPresender;
import com.app.sxy.fragment.view.ICallInView;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AgoraCallPresnder implements ICallPresender, AgoraOnCallStateListener {
    private Context mContext;
    private ICallInView iCallInView;
    /**
     * True after onNetCall, when this side placed the call, and false after acceptCall; it picks
     * the branches in onCallEvents and decides whether a hang-up notice is sent to the other
     * party.
     */
    private boolean isPlayed;
    /**
     * Channel name of the current call; loadError also splits it to get the order id.
     */
    private String number;
    private String toUid;
    private boolean isCalling;//正在通话中
    private boolean isFinish;//关闭callingActivity;

    public AgoraCallPresnder(Context mContext, String toUid) {
        this.mContext = mContext;
        // The Context must also implement ICallInView, or this cast throws ClassCastException.
        this.iCallInView = (ICallInView) mContext;
        this.toUid = toUid;
    }

    @Override
    public void initCallSDK() {
        AgoraOnCallhandler.getIntance().addCallListner(this);
    }

    @Override
    public void login() {

    }

    @Override
    public void finish() {

    }

    @Override
    public void onCallEvents(Message msg) {
        switch (msg.what) {
            //正常挂断，或者对方挂断
            case 0x2020:
                isCalling = false;
                iCallInView.callRelased(number);
                break;

            //主动挂断
            case 0x2021:
                isCalling = false;
                iCallInView.callRelased(number);
                // Only the side that placed the call (isPlayed true) tells the other party it hung
                // up; the callee just updates its view.
                if (isPlayed)
                    //挂断后，通知对方
                    AgoraCallHelper.getmInstance(mContext).sendStopVoip(number, toUid);
                break;
            //收到了呼叫
            case 0x2022:
                // As callee (isPlayed false) the view goes straight to the answered state; as
                // caller it shows alerting, starts the call on the channel and arms the 25-second
                // unanswered-call timer.
                if (!isPlayed) {
                    iCallInView.callAnswerd(number);
                } else {
                    iCallInView.callAlerting(number);
                    //发送声网消息，开始通话
                    AgoraCallHelper.getmInstance(mContext).startCall(number);
                    startPlayTime();
                }
                break;
            //对方接收了
            case 0x2019:
                isCalling = true;
                iCallInView.callAnswerd(number);
                break;
            //对方拒绝
            case 0x2023:
                iCallInView.callRelased(number);
                break;
            //错误信息
            case 0x2024:
                // msg.obj is turned into text by string concatenation, so a null object is
                // reported as the text "null".
                loadError("" + msg.obj);
                break;
            default:
                break;
        }
    }

    // 等待最多25秒，仍未接通则挂断
    private void startPlayTime() {
        new Thread() {
            @Override
            public void run() {
                // Checks once per second for up to 25 seconds; an InterruptedException is only
                // printed and the count carries on.
                for (int i = 0; i < 25; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // isFinish is set by removeCallSDK, which ends the wait on the next one-second
                    // tick.
                    if (isFinish)
                        break;
                }
                // Runs after both a full wait and an early break, so a call that was never
                // answered (isCalling still false) is stopped even when the screen is closing.
                if (!isCalling)
                    releaseCall(number);
            }
        }.start();
    }


    @Override
    public void initCamera() {

    }

    @Override
    public void setNeetCapture(boolean neetCapture) {

    }

    @Override
    public void selectCamera(boolean isBefore) {

    }

    @Override
    public void setVideoView(SurfaceView big, SurfaceView small) {

    }

    @Override
    public void checkCallState(Context context) {

    }

    @Override
    public void removeCallSDK() {
        AgoraOnCallhandler.getIntance().removeCallListner(this);
        // Setting this flag makes a pending startPlayTime thread stop waiting on its next tick.
        isFinish = true;
    }

    @Override
    public void releaseCall(String callId) {
        AgoraCallHelper.getmInstance(mContext).stopCall();
    }

    @Override
    public String onNetCall(String myUserId, String agoraKey, String channelName, int uidCall) {
        // Marks this side as caller and records the channel before joining it and sending the
        // invite, so later events take the caller branches; uidCall is passed to the helper as a
        // decimal string.
        isPlayed = true;
        number = channelName;
        AgoraCallHelper.getmInstance(mContext).onAgoraCall(agoraKey, channelName, uidCall + "", toUid);
        AgoraCallHelper.getmInstance(mContext).sendVoiceCallMsg(myUserId, channelName, uidCall + "", toUid);
        return channelName;
    }

    @Override
    public String onNetCallVideo(String toUid, int uidCall) {
        return null;
    }

    @Override
    public String onSLCall(String callNumber, int time) {
        return null;
    }

    @Override
    public void rejectCall(String callId) {
        AgoraCallHelper.getmInstance(mContext).sendStopVoip(callId, toUid);
    }

    @Override
    public void acceptCall(String toUid, String callId) {
        // Records the channel and marks this side as callee; the toUid parameter goes to the
        // helper, while the toUid field from the constructor stays unchanged and is still what
        // rejectCall and hang-up notices use.
        number = callId;
        isPlayed = false;
        AgoraCallHelper.getmInstance(mContext).onAgoraAcceptCall(toUid, callId);
    }

    @Override
    public void setHandFree(boolean handFree) {
        AgoraCallHelper.getmInstance(mContext).setHandFree(handFree);
    }

    @Override
    public void updateTime(String sign, String chanle, String timeuse, String time) {
        AgoraCallHelper.getmInstance(mContext).updateTime(sign, chanle, timeuse, time);
    }

    public void loadError(String data) {
        // Reports only when a channel is known; the order id is the text before the first
        // underscore, e.g. channel "123_abc" gives orderId "123", and the whole channel is sent as
        // well.
        if (!TextUtils.isEmpty(number)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("buy_uid", Account.getInstance().getUid());
            map.put("sell_uid", toUid);
            map.put("orderId", number.split("_")[0]);
            map.put("channel", number);
            map.put("remark", data);
            RequestParams requestParams = HttpClient.getRequestParams(map);
            // The server reply is ignored on both success and failure.
            HttpClient.postAsync("http://api.example/agora-duration/error-callback", requestParams, new HttpResponseHandler() {
                @Override
                protected void onSuccess(JSONObject response) {

                }

                @Override
                protected void onFail(Throwable throwable, String failCode, String failMsg) {
                }
            });
        }
    }

    @Override
    public boolean isDeviceError() {
        return false;
    }

    @Override
    public boolean isConnectError() {
        return false;
    }

}
