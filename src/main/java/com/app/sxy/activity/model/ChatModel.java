package com.app.sxy.activity.model;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

/**
 * 一个聊天（单聊 chatType 1，群聊 2）的会话数据，同一时间只保留当前聊天对象的一份
 */
public class ChatModel {
    private static ChatModel instance;

    private final String uid;
    private final int chatType;
    private EMConversation conversation;

    private ChatModel(String uid, int chatType) {
        this.uid = uid;
        this.chatType = chatType;
    }

    /** 与 uid 的聊天；换了聊天对象或类型时重新建一份 */
    public static synchronized ChatModel getInstance(String uid, int chatType) {
        if (instance == null || !instance.uid.equals(uid) || instance.chatType != chatType) {
            instance = new ChatModel(uid, chatType);
        }
        return instance;
    }

    /**
     * 取出与聊天对象的会话
     *
     * @param markRead 1 时把会话中的消息全部标为已读
     */
    public void initConversation(int markRead) {
        conversation = EMChatManager.getInstance().getConversation(uid);
        if (markRead == 1) {
            conversation.markAllMessagesAsRead();
        }
    }
}
