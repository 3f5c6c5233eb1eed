/*
 * Posts a notification for an incoming message, titled with the app name and showing "name:
 * content". The name comes from the message's "name" attribute, or the sender id when that
 * attribute is missing; the content comes from ImHelper.getMsgContent. Tapping it opens
 * ChatActivity with the sender as uid.
 */
package com.app.sxy.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.app.sxy.R;
import com.app.sxy.activity.ChatActivity;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

/**
 * 新消息通知栏提醒，点击进入与发送者的聊天
 */
public class HXNotifier {
    /**
     * Serves both as notification id and as PendingIntent request code, so each new message
     * replaces the previous notification instead of stacking.
     */
    private static final int NOTIFY_ID = 341;
    private final Context context;

    public HXNotifier(Context context) {
        this.context = context;
    }

    public void onNewMsg(EMMessage message) {
        String name;
        try {
            name = message.getStringAttribute("name");
        } catch (EaseMobException e) {
            name = message.getFrom();
        }
        String text = name + ": " + ImHelper.getInstance().getMsgContent(message);
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("uid", message.getFrom());
        // Required because the context may be the application context, as HXSDKHelper passes,
        // rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With the fixed request code, FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites
        // its uid extra, so a tap opens the chat of the latest sender.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification note = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.push_icon)
                .setTicker(text)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFY_ID, note);
    }
}
