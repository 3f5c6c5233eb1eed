/*
 * Backs the in-call screen with order and media work. refreshOrderEntity loads the order and both
 * Agora keys for a channel, and updateOrderStatus reports status and duration. getUsedTime
 * reconciles elapsed time with a local store, and the gotoPinjia methods open a rating screen
 * afterwards. Whenever no order is loaded yet, the order id is taken from the channel name's
 * prefix. A looping tip sound from assets is started with playTipMap3, stopped with stopTipMap3
 * and freed with releaseMediaPlay, in that order.
 */
package com.app.sxy.activity.presender;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.EvaluateActivity;
import com.app.sxy.activity.EvaluatePhoneActivity;
import com.app.sxy.activity.presenter.ChatPresenter;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.OrderEntity;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.fragment.IPresender.ICallInPresender;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallInPresnder implements ICallInPresender {

    private Context mContext;
    private OrderEntity orderEntity;
    private String toUid;
    private UserEntity user;
    private String sid;
    private String agoraKey;
    private String toAgoraKey;

    public static final String IS_VIDEO_CLOSE="closeOneToOneVideo";//触发挂断视频通话
    public static final String IS_STOPVIOP="closeAgoraCallInView";//触发声网语音挂断

    public CallInPresnder(Context mContext, UserEntity user, String sid) {
        this.mContext = mContext;
        this.user = user;
        this.sid = sid;
    }

    @Override
    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    @Override
    public OrderEntity getOrderEntity() {
        return orderEntity;
    }

    /**
     * 刷新订单信息
     */
    @Override
    public void refreshOrderEntity(final ChatPresenter.GetChatInfoCallBack callback, String channel) {
        Map<String, String> map = new HashMap<String, String>();
        // The order id is the channel text before the first underscore, e.g. "123_abc" gives
        // "123"; toUid is whatever setToUid last stored.
        map.put("orderId", channel.split("_")[0]);
        map.put("uid", Account.getInstance().getUid());
        map.put("toUid", toUid);
        map.put("channel", channel);
        RequestParams requestParams = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://api.example/new-order/get-order-info", requestParams, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    // The entity is replaced before parsing, so a JSONException leaves a new,
                    // partly filled order in place, keeps the earlier keys and skips the callback;
                    // a network failure changes nothing.
                    orderEntity = new OrderEntity();
                    orderEntity.parse(response.getJSONObject("data").getJSONObject("orderInfo"));
                    agoraKey=response.getJSONObject("data").getString("fromAgoraKey");
                    toAgoraKey=response.getJSONObject("data").getString("toAgoraKey");
                    if (callback != null) {
                        callback.getChatInfoSuccess();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            protected void onFail(Throwable throwable, String failCode, String failMsg) {
            }
        });

    }

    /**
     * 获取当前使用时间
     */
    @Override
    public int getUsedTime(OrderEntity order) {
        // Uses the larger of the server duration and the stored one, saves it and clamps negatives
        // to 0. For example, server "30" and stored 45 give 45, while server "-5" and stored -10
        // save -5 and then reset it to 0. A non-numeric duration throws NumberFormatException.
        int dur = Integer.valueOf(order.getActualDuration());
        int dur_shared = SharePref.getInstance().getCallTime(order.getId());
        dur = dur < dur_shared ? dur_shared : dur;
        SharePref.getInstance().setCallTime(order.getId(), dur);
        if (dur <= 0) {
            dur = 0;
            SharePref.getInstance().setCallTime(order.getId(), 0);
        }
        return dur;
    }

    /**
     * @param isPlayed 订单状态，已经开始播放
     * @param channel  channel
     * @param time     net time
     * @param status   状态
     */
    @Override
    public void updateOrderStatus(boolean isPlayed, String channel, int time, final String status, final ChatActivity.UpdateOrderStateCallBack callback) {
        Map<String, String> map = new HashMap<String, String>();
        // Until refreshOrderEntity succeeds the order id comes from the channel prefix; after that
        // the loaded order's id is used.
        if (orderEntity == null) {
            map.put("orderid", channel.split("_")[0]);
        } else {
            map.put("orderid", orderEntity.getId());
        }
        map.put("status", status);
        // The same time value is sent as both duration and actualNetDuration.
        map.put("duration", time + "");
        map.put("actualNetDuration", time + "");
        RequestParams requestParams = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://api.example/order/update-order", requestParams, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                // The cached order's status changes only after the server accepts the update, so
                // on failure the local status stays as before.
                if (orderEntity != null) {
                    orderEntity.setServiceStatus(status);
                }
                if (status.equals("4")) {
                }
                if (callback != null)
                    callback.onUpdateSuccess(status);
            }

            @Override
            protected void onFail(Throwable throwable, String failCode, String failMsg) {
                if (callback != null) {
                    callback.onUpdateFail(status);
                }
            }
        });
    }

    @Override
    public void gotoPinjiaImpl(Context mContext) {
        // Orders of type "2" go to the order rating screen, and only for the buyer. Every other
        // case, including no loaded order, opens the phone rating screen with a possibly null
        // order.
        if (orderEntity != null && orderEntity.getOrderType().equals("2")) {
            gotoPingjia(orderEntity.getId(), orderEntity.getBuy_uid(), mContext);
        } else {
            Intent intent = new Intent(mContext, EvaluatePhoneActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("order", orderEntity);
            intent.putExtra("sid", sid);
            mContext.startActivity(intent);
        }
    }

    public void gotoPingjia(String orderId, String uid, Context context) {
        // Only the buyer of the order is sent to rating; for anyone else this method does nothing.
        if (Account.getInstance().getUid().equals(uid)) {
            Intent intent = new Intent(context, EvaluateActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("orderId", orderId);
            intent.putExtra("sid", sid);
            context.startActivity(intent);
            // Resets to "0" the stored unread count for this chat, whose key joins the own uid,
            // "_msgCount_" and the other user's uid.
            SharePref.getInstance().saveString(Account.getInstance().getUid() + "_msgCount_" + user.getUid(), "0");
        }
    }

    @Override
    public boolean isHeadset() {
        // Only wired headsets are detected.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
       return  (audioManager).isWiredHeadsetOn();
    }

    private MediaPlayer mediaPlayer;
    private boolean isPlaying;

    /**
     * 播放提示音频
     *
     * @param path
     */
    @Override
    public void playTipMap3(String path,boolean isVoip) {
        try {
            // isPlaying decides looping: the completion listener restarts playback only while it
            // is true and the player still exists, so passing false plays the sound once.
            isPlaying=isVoip;
            AssetManager assetManager = mContext.getAssets();
            AssetFileDescriptor fileDescriptor = assetManager.openFd(path);
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            } finally {
                // The descriptor is closed once setDataSource returns or throws.
                fileDescriptor.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//循环播放
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (isPlaying&&mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            });
        } catch (IllegalArgumentException | IOException | IllegalStateException e) {
            // A missing asset or a player state error is only printed, and no sound plays.
            e.printStackTrace();
        }
    }

    /**
     * 停止播放音频
     */
    @Override
    public void stopTipMap3() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Clearing isPlaying stops the completion listener from restarting playback, and the
            // player is kept until releaseMediaPlay; if the sound is not playing at that moment
            // nothing changes.
            isPlaying=false;
            mediaPlayer.stop();
        }
    }

    /**
     * 释放音频播放资源
     */
    @Override
    public void releaseMediaPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field lets stopTipMap3 and the completion listener see that no player
            // exists.
            mediaPlayer=null;
        }
    }

    @Override
    public String getKeyAgora() {
        return agoraKey;
    }

    @Override
    public String getToKeyAgora() {
        return toAgoraKey;
    }
}
