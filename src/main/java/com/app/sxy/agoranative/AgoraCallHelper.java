/*
 * Runs voice calls over one shared RTC engine: a caller or callee joins a channel, engine events
 * become codes posted to AgoraOnCallhandler, and stopCall leaves and reports the local hang-up.
 * Invites and close requests reach the other side as chat messages. Call start and durations go to
 * the server with the order id taken from the channel name. The joined flag, guarded by the
 * instance lock, lets leaving happen once per join, whether the local side hangs up or the remote
 * user goes offline.
 */
package com.app.sxy.agoranative;

import android.content.Context;

import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.model.Msg;
import com.app.sxy.model.User;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * 声网语音通话：进出频道、通过聊天消息邀请和挂断对方、上报通话时长。状态经 AgoraOnCallhandler 通知
 */
public class AgoraCallHelper {
    private static final String APP_ID = "YOUR_AGORA_APP_ID";
    /**
     * Created on the first getmInstance call; later calls ignore the context they pass.
     */
    private static AgoraCallHelper mInstance;

    private final RtcEngine engine;
    /** 本方是呼叫方（onAgoraCall）还是接听方（onAgoraAcceptCall） */
    private boolean isCaller;
    private boolean joined;

    private AgoraCallHelper(Context context) {
        // The engine is built with the application context because it lives as long as the
        // singleton. Each event callback only posts a code to AgoraOnCallhandler, which hands it
        // to listeners on the main thread.
        engine = RtcEngine.create(context.getApplicationContext(), APP_ID, new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                send(AgoraOnCallhandler.CALL_JOINED, channel);
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                // Only the caller reports acceptance when a remote user joins; on the callee side
                // this event posts nothing.
                if (isCaller) {
                    send(AgoraOnCallhandler.CALL_ACCEPTED, null);
                }
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                // Leaving before CALL_ENDED is posted resets joined, so a later stopCall finds
                // nothing to leave and posts no CALL_HANDUP.
                leave();
                send(AgoraOnCallhandler.CALL_ENDED, null);
            }

            @Override
            public void onError(int err) {
                send(AgoraOnCallhandler.CALL_ERROR, "agora error " + err);
            }
        });
    }

    public static synchronized AgoraCallHelper getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AgoraCallHelper(context);
        }
        return mInstance;
    }

    /**
     * obtainMessage fills both what and obj, e.g. CALL_ERROR together with the error text;
     * listeners read them in onCallEvents.
     */
    private static void send(int what, Object obj) {
        AgoraOnCallhandler handler = AgoraOnCallhandler.getIntance();
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /**
     * 呼叫方进入频道
     *
     * @param key            本方的声网 key
     * @param actualDuration 本订单已通话秒数
     */
    public void onAgoraCall(String key, String channel, String actualDuration, String toUid) {
        isCaller = true;
        join(key, channel);
    }

    /**
     * 接听方进入频道
     */
    public void onAgoraAcceptCall(String key, String channel) {
        isCaller = false;
        join(key, channel);
    }

    /**
     * joined is set before joinChannel is requested, so a leave that follows right after still
     * leaves the channel.
     */
    private synchronized void join(String key, String channel) {
        joined = true;
        engine.joinChannel(key, channel, null, 0);
    }

    /**
     * Returns whether a channel was actually joined, so callers can tell a real hang-up from a
     * repeat; a second call returns false and does nothing.
     */
    private synchronized boolean leave() {
        boolean was = joined;
        if (joined) {
            engine.leaveChannel();
            joined = false;
        }
        return was;
    }

    /**
     * 通话邀请：给对方发一条语音通话邀请消息，对方收到后打开来电界面
     *
     * @param toKey          对方的声网 key
     * @param actualDuration 本订单已通话秒数
     */
    public void sendVoiceCallMsg(String toKey, String channel, String actualDuration, String toUid) {
        Account account = Account.getInstance();
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setReceipt(toUid);
        message.addBody(new TextMessageBody(Msg.SPECIAL_WORD_INVITE_CALL));
        // Concatenating with an empty string turns a null username into the text null instead of
        // failing.
        message.setAttribute("name", account.getUsername() + "");
        try {
            JSONObject ext = new JSONObject();
            ext.put("em_push_title", account.getUsername() + ":" + Msg.SPECIAL_WORD_INVITE_CALL);
            ext.put("agoraCall", "1");
            ext.put("channel", channel);
            ext.put("uid", account.getUid());
            ext.put("pic", User.getUserPic(account.getUid(), "big.png"));
            ext.put("username", account.getUsername());
            ext.put("actualDuration", actualDuration);
            ext.put("agoraDynamicKey", toKey);
            message.setAttribute("em_apns_ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EMChatManager.getInstance().sendMessage(message, null);
    }

    /**
     * 已进入频道，开始通话：通知服务器开始计时
     */
    public void startCall(String channel) {
        Map<String, String> map = new HashMap<String, String>();
        // The order id is the channel text before the first underscore, e.g. channel 812_1700
        // gives 812; a channel without an underscore is used whole.
        map.put("orderId", channel.split("_")[0]);
        map.put("channel", channel);
        map.put("uid", Account.getInstance().getUid());
        post("http://www.app-service.example/agora-duration/start-call", map);
    }

    /**
     * 离开频道（本方挂断）
     */
    public void stopCall() {
        // CALL_HANDUP is posted only when this call actually left a channel.
        if (leave()) {
            send(AgoraOnCallhandler.CALL_HANDUP, null);
        }
    }

    /**
     * 通知对方关闭通话界面
     */
    public void sendStopVoip(String channel, String toUid) {
        // A command message rather than text, carrying the channel under close, so the other side
        // can tell which call view to shut.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setReceipt(toUid);
        message.addBody(new CmdMessageBody("closeAgoraCallInView"));
        message.setAttribute("close", channel);
        EMChatManager.getInstance().sendMessage(message, null);
    }

    public void setHandFree(boolean handFree) {
        engine.setEnableSpeakerphone(handFree);
    }

    /**
     * 上报通话时长
     *
     * @param duration    已通话秒数
     * @param netDuration 网络通话秒数
     * @param channel     频道（订单号_时间）
     * @param type        2 通话中，3 结束
     */
    public void updateTime(String duration, String netDuration, String channel, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", channel.split("_")[0]);
        map.put("channel", channel);
        map.put("duration", duration);
        map.put("actualNetDuration", netDuration);
        map.put("type", type);
        post("http://www.app-service.example/agora-duration/update-dur", map);
    }

    private static void post(String url, Map<String, String> map) {
        // Success and failure are both ignored, so a report is sent once and its outcome is never
        // surfaced.
        HttpClient.postAsync(url, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
            }

            @Override
            protected void onFail(Throwable throwable, String failCode, String failMsg) {
            }
        });
    }
}
