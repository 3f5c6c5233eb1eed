/*
 * Keeps one ActiveAndroid row per chat partner uid. insert() copies a MsgEntity's fields into that
 * row, and getMsg2MsgEntity() rebuilds a MsgEntity from it. delArray() removes both the rows and
 * the chat SDK's stored messages for the given partners. The uid lookup in insert is what stops a
 * partner from getting duplicate rows.
 */
package com.app.sxy.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.app.sxy.entity.MsgEntity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地的会话列表，每个聊天对象(uid)一行
 */
@Table(name = "Msgs")
public class Msg extends Model {
    // 语音通话邀请消息的内容
    public static String SPECIAL_WORD_INVITE_CALL = "[语音通话邀请]";
    // 视频通话邀请消息的内容
    public static String SPECIAL_VIDEO_INVITE_CALL = "[视频通话邀请]";

    @Column(name = "uid")
    public String uid;

    @Column(name = "username")
    public String username;

    @Column(name = "isV")
    public String isV;

    @Column(name = "type")
    public String type;

    @Column(name = "userType")
    public String userType;

    @Column(name = "sid")
    public String sid;

    @Column(name = "status")
    public String status;

    @Column(name = "tag")
    public String tag;

    @Column(name = "addTime")
    public long addTime;

    /**
     * 保存会话；该 uid 已有一行时更新这一行
     */
    public static void insert(MsgEntity msgEntity) {
        String uid = msgEntity.getUserInfo().getUid();
        // Update-or-create: an existing row for this uid is overwritten field by field rather than
        // a second row being added.
        Msg msg = new Select().from(Msg.class).where("uid = ?", uid).executeSingle();
        if (msg == null) {
            msg = new Msg();
            msg.uid = uid;
        }
        msg.username = msgEntity.getUserInfo().getName();
        msg.isV = msgEntity.getUserInfo().getIsV();
        msg.type = msgEntity.getUserInfo().getType();
        msg.userType = msgEntity.getUserType();
        msg.sid = msgEntity.getSid();
        msg.status = msgEntity.getStatus();
        msg.tag = msgEntity.getTag();
        msg.addTime = msgEntity.getAddTime();
        msg.save();
    }

    /**
     * True when a local row exists for the uid; it does not look at the chat SDK's conversation.
     */
    public static boolean isExistByUid(String uid) {
        Msg msg = new Select().from(Msg.class).where("uid = ?", uid).executeSingle();
        return msg != null;
    }

    /**
     * 该 uid 的会话资料；本地没有这一行时取用户缓存(User)，并向服务器补取
     */
    public static MsgEntity getMsg2MsgEntity(String uid) {
        Msg msg = new Select().from(Msg.class).where("uid = ?", uid).executeSingle();
        if (msg == null) {
            return User.makeUserToMsgEntity(User.getUserFromUid(uid), uid);
        }
        // Copies back the same fields that insert() stored, so a save followed by this call
        // returns the stored user info, user type, sid, status, tag and add time.
        MsgEntity msgEntity = new MsgEntity();
        MsgEntity.UserInfo userInfo = new MsgEntity.UserInfo();
        userInfo.setUid(msg.uid);
        userInfo.setName(msg.username);
        userInfo.setIsV(msg.isV);
        userInfo.setType(msg.type);
        msgEntity.setUserInfo(userInfo);
        msgEntity.setUserType(msg.userType);
        msgEntity.setSid(msg.sid);
        msgEntity.setStatus(msg.status);
        msgEntity.setTag(msg.tag);
        msgEntity.setAddTime(msg.addTime);
        return msgEntity;
    }

    /**
     * 删除这些会话的本地记录：会话资料和会话中的消息
     */
    public static void delArray(List<MsgEntity> msgEntities) {
        for (MsgEntity msgEntity : msgEntities) {
            String uid = msgEntity.getUserInfo().getUid();
            Msg msg = new Select().from(Msg.class).where("uid = ?", uid).executeSingle();
            if (msg != null) {
                msg.delete();
            }
            EMConversation conversation = EMChatManager.getInstance().getConversation(uid);
            // The loop walks a copy, so removing messages cannot disturb the list being looped
            // over.
            for (EMMessage message : new ArrayList<EMMessage>(conversation.getAllMessages())) {
                conversation.removeMessage(message.getMsgId());
            }
            // Marking all as read after the loop resets the conversation's unread state as well as
            // removing its messages.
            conversation.markAllMessagesAsRead();
        }
    }
}
