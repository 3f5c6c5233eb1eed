/*
 * Adapts the conversation for one uid into list rows. refresh copies all messages, marks the
 * conversation read, sends any outgoing message still in CREATE status and redraws; send's
 * callbacks redraw again on the UI thread so status changes appear. refreshSeekTo and
 * refreshSelectLast refresh first, then scroll the ListView given to setListView. Each row shows
 * the time and ImHelper.getMsgContent text, and voice rows add a length suffix and a play handler
 * for the local file.
 */
package com.app.sxy.im;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.utils.ThreadHelper;
import com.easemob.EMCallBack;
import com.app.sxy.widget.BubbleTextView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 单聊消息列表：自己发的靠右，对方的靠左
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final String uid;
    /**
     * SimpleDateFormat is not thread-safe; it is used only from getView on the UI thread.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    /**
     * Replaced by a fresh copy on each refresh, so the rows change only when refresh runs.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    /**
     * Only stored and returned; row rendering does not read them.
     */
    private boolean isCallPaid, isTextPaid, isVideoPaid;
    private ListView listView;
    /** 发给顾问的第几条消息（ChatMessagePresenter 计数） */
    private int msgCount;
    /** 系统提示对方下单时列表的位置 */
    private int displayPos = -1;

    public MessageAdapter(Context context, String uid) {
        this.context = context;
        this.uid = uid;
    }

    /** 重新读取会话中的消息；自己新建（CREATE）的消息在这里发出 */
    public void refresh() {
        // The copy keeps getCount unchanged if the SDK conversation grows, until the next refresh
        // calls notifyDataSetChanged.
        messages = new ArrayList<EMMessage>(EMChatManager.getInstance().getConversation(uid).getAllMessages());
        EMChatManager.getInstance().getConversation(uid).markAllMessagesAsRead();
        for (EMMessage message : messages) {
            // Each refresh sends every outgoing message still in CREATE status, so a newly added
            // message is sent by the first refresh after it enters the conversation.
            if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.CREATE) {
                send(message);
            }
        }
        notifyDataSetChanged();
    }

    private void send(EMMessage message) {
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // SDK callbacks may run off the main thread, while notifyDataSetChanged must run
                // on it.
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** 显示本列表的 ListView（refreshSelectLast/refreshSeekTo 滚动它） */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /** 刷新并停在最后一条 */
    public void refreshSelectLast() {
        // Integer.MAX_VALUE is clamped to getCount() - 1 by refreshSeekTo.
        refreshSeekTo(Integer.MAX_VALUE);
    }

    /** 刷新并停在 position */
    public void refreshSeekTo(int position) {
        refresh();
        if (listView != null) {
            // Example: position 50 with 10 messages selects 9; with no messages the value passed
            // is -1.
            listView.setSelection(Math.min(position, getCount() - 1));
        }
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    /** 记下下单提示出现的位置（当前最后一条之后） */
    public void setDisplayPos() {
        // Example: with 12 messages, displayPos becomes 12, the index the next message will take.
        displayPos = getCount();
    }

    public boolean isCallPaid() {
        return isCallPaid;
    }

    public void setIsCallPaid(boolean isCallPaid) {
        this.isCallPaid = isCallPaid;
    }

    public boolean isTextPaid() {
        return isTextPaid;
    }

    public void setIsTextPaid(boolean isTextPaid) {
        this.isTextPaid = isTextPaid;
    }

    public boolean isVideoPaid() {
        return isVideoPaid;
    }

    public void setIsVideoPaid(boolean isVideoPaid) {
        this.isVideoPaid = isVideoPaid;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused without a holder, so every view is looked up and every
            // property reset below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_msg, parent, false);
        }
        EMMessage message = getItem(position);
        boolean send = message.direct == EMMessage.Direct.SEND;
        ((LinearLayout) convertView).setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
        TextView time = (TextView) convertView.findViewById(R.id.tv_time);
        time.setText(format.format(new Date(message.getMsgTime())));
        BubbleTextView content = (BubbleTextView) convertView.findViewById(R.id.tv_content);
        // Set on every bind because a recycled row may come from a message of the other direction.
        content.setSend(send);
        content.setText(ImHelper.getInstance().getMsgContent(message));
        // 语音消息：显示时长，点一下播放
        VoicePlayClickListener play = null;
        if (message.getType() == EMMessage.Type.VOICE) {
            VoiceMessageBody voice = (VoiceMessageBody) message.getBody();
            // Example: a voice message of length 5 shows its content text followed by " 5\"".
            content.append(" " + voice.getLength() + "\"");
            play = new VoicePlayClickListener(voice.getLocalUrl());
        }
        // Null for non-voice rows, so a recycled voice row loses its listener. setClickable
        // follows because setOnClickListener(null) leaves the view clickable.
        content.setOnClickListener(play);
        content.setClickable(play != null);
        return convertView;
    }
}
