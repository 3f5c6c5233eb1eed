/*
 * Holds the state of the chat that is currently open: the IM conversation, the peer's profile,
 * service settings and current orders. getInstance keeps one shared instance and replaces it,
 * dropping all loaded state, whenever the peer uid or chat type changes. Profile and service
 * fields stay null until setUser and setService run; monitorLimit starts at "0". Helper methods
 * notify the online reception account, add the peer to the local message list, and report
 * monitored messages to the server.
 */
package com.app.sxy.activity.model;

import com.app.sxy.entity.Account;
import com.app.sxy.entity.OrderEntity;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.im.ImHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个聊天（单聊 chatType 1，群聊 2）的会话数据，同一时间只保留当前聊天对象的一份
 */
public class ChatModel {
    /**
     * The single cached model, so only one chat's state exists at a time.
     */
    private static ChatModel instance;

    private final String uid;
    private final int chatType;
    private EMConversation conversation;
    /** 聊天对象的资料（ChatActivity 加载后填入），加载前为 null */
    private UserEntity user;
    /** 服务信息（ChatActivity 加载后填入） */
    private String blackType;
    private String onlineUid;
    private String isMonitor;
    private String monitorLimit = "0";
    private String commendMsg;
    private String dTMsg;
    /** 当前的订单，按订单类型（"1" 通话，"2" 文字，"3" 视频） */
    private final Map<String, OrderEntity> orders = new HashMap<String, OrderEntity>();

    private ChatModel(String uid, int chatType) {
        this.uid = uid;
        this.chatType = chatType;
    }

    /** 与 uid 的聊天；换了聊天对象或类型时重新建一份 */
    public static synchronized ChatModel getInstance(String uid, int chatType) {
        // Both uid and chatType must match for reuse. Switching from chat A to chat B and back to
        // A builds a fresh model for A, without its earlier user, service and orders.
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
        // Fetched anew on each call, so calling again refreshes the stored reference.
        conversation = EMChatManager.getInstance().getConversation(uid);
        if (markRead == 1) {
            conversation.markAllMessagesAsRead();
        }
    }

    public EMConversation getConversation() {
        if (conversation == null) {
            // The lazy fetch passes 0, so merely reading the conversation never marks its messages
            // read.
            initConversation(0);
        }
        return conversation;
    }

    public int getChatType() {
        return chatType;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public String getBlackType() {
        return blackType;
    }

    /**
     * 服务信息：拉黑状态、在线接待的 uid、消息监控的设置、首次发言的推荐语和动态提示
     */
    public void setService(JSONObject service) {
        // Every missing key gets a default: blackType "0", onlineUid the peer's uid, monitoring
        // "0", and empty messages. After setService none of these fields is null.
        blackType = service.optString("blackType", "0");
        onlineUid = service.optString("onlineUid", uid);
        isMonitor = service.optString("isMonitor", "0");
        monitorLimit = service.optString("monitorLimit", "0");
        commendMsg = service.optString("commendMsg", "");
        dTMsg = service.optString("DTMsg", "");
    }

    public String getOnlineUid() {
        return onlineUid;
    }

    public String getIsMonitor() {
        return isMonitor;
    }

    public String getMonitorLimit() {
        return monitorLimit;
    }

    public String getCommendMsg() {
        return commendMsg;
    }

    public String getDTMsg() {
        return dTMsg;
    }

    /** 该类型的当前订单，没有为 null */
    public OrderEntity getOrder(String orderType) {
        return orders.get(orderType);
    }

    /** 当前订单有变化（null：没有订单） */
    public void setOrder(OrderEntity order) {
        // Cleared first so at most one order is held. Setting a text order drops a held call
        // order, and null drops everything.
        orders.clear();
        if (order != null) {
            orders.put(order.getOrderType(), order);
        }
    }

    /** 通知在线接待的帐号刷新会话列表 */
    public void sendMsgToOnlineUser() {
        // onlineUid is null only before setService; after it, onlineUid falls back to the peer
        // uid, so the refresh command is then always sent.
        if (onlineUid != null) {
            ImHelper.getInstance().sendCMDMsg(onlineUid, "push_chat_list_refresh");
        }
    }

    /** 本地会话列表里还没有这个聊天对象时加进去 */
    public void refreshLocalMsgList() {
        // Runs only once the peer profile is loaded, and skips the update when a message entry for
        // this uid already exists, which avoids duplicates.
        if (user != null && !com.app.sxy.model.Msg.isExistByUid(uid)) {
            com.app.sxy.model.User.updateUserByPost(uid);
        }
    }

    /** 监控中的会话：把本次发言报给服务器 */
    public void postIMListener() {
        // Sends the current user and the peer. Both callbacks are empty, so the server's answer is
        // not used.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        map.put("toUid", uid);
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.app.example/chat/monitor", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
            }
        });
    }
}
