// Stand-in for the Easemob chat SDK (2.x): the messages exchanged with one peer (or group), oldest first, kept in
// memory for the signed-in user.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EMConversation {
    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private final Set<String> unread = new HashSet<String>(); // ids of received messages not read yet

    EMConversation(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return messages;
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        return unread.size();
    }

    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    /** All messages of the conversation (all are in memory). */
    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized void markMessageAsRead(String msgId) {
        unread.remove(msgId);
    }

    public synchronized void markAllMessagesAsRead() {
        unread.clear();
    }

    /** Null when the conversation is empty. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(int position) {
        return messages.get(position);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) {
                return m;
            }
        }
        return null;
    }

    public synchronized void addMessage(EMMessage message) {
        if (getMessage(message.getMsgId()) == null) {
            messages.add(message);
            if (message.direct == EMMessage.Direct.RECEIVE) {
                unread.add(message.getMsgId());
            }
        }
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage m = getMessage(msgId);
        if (m != null) {
            messages.remove(m);
            unread.remove(msgId);
        }
    }

    /** Everything is in memory: older messages are already in getAllMessages(), so there are none to add. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }
}
