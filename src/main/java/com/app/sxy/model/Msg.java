package com.app.sxy.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.app.sxy.entity.MsgEntity;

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

    public static boolean isExistByUid(String uid) {
        Msg msg = new Select().from(Msg.class).where("uid = ?", uid).executeSingle();
        return msg != null;
    }
}
