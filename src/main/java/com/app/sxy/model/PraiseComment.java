/*
 * An ActiveAndroid table row that records a like on a comment, stored on the device. It comes with
 * a lookup that checks whether a row already exists for a given topic, comment and user.
 */
package com.app.sxy.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * 本机记下的评论点赞：comment_id 为话题 id，praise_id 为评论 id，uid 为点赞的用户
 */
@Table(name = "PraiseComment")
public class PraiseComment extends Model {

    @Column(name = "comment_id")
    public String comment_id;

    @Column(name = "praise_id")
    public String praise_id;

    @Column(name = "uid")
    public String uid;

    /** 用户 uid 是否已赞过话题 topicId 下的评论 commentId */
    public static boolean getIsPraise(String topicId, String commentId, String uid) {
        // All three columns are matched through bound parameters, and the first hit is taken. Any
        // match, even among duplicate rows, counts as liked; no row gives false.
        return new Select().from(PraiseComment.class)
                .where("comment_id = ? and praise_id = ? and uid = ?", topicId, commentId, uid)
                .executeSingle() != null;
    }
}
