/*
 * Stores topic placement as ActiveAndroid rows keyed by topicId. update() writes one topic's
 * position and lock flag, and getAllData() reads back every topic stored at a given position.
 */
package com.app.sxy.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 倾听者话题在标签栏中的位置：每个话题一行，pos 为位置，canMove 为 false 时位置被锁定
 */
@Table(name = "ListenerTopic")
public class ListenerTopic extends Model {

    @Column(name = "topicId")
    public String topicId;

    @Column(name = "pos")
    public String pos;

    @Column(name = "canMove")
    public boolean canMove;

    /** 位置为 pos 的全部话题 */
    public static List<ListenerTopic> getAllData(String pos) {
        return new Select().from(ListenerTopic.class).where("pos = ?", pos).execute();
    }

    /** 把话题 id 放到位置 pos，并设置能否移动；没有这个话题时新建一行 */
    public static void update(String id, String pos, boolean canMove) {
        // Looking up by topicId first makes update an upsert, so repeated calls for one id change
        // its row instead of adding another.
        ListenerTopic topic = new Select().from(ListenerTopic.class).where("topicId = ?", id).executeSingle();
        if (topic == null) {
            topic = new ListenerTopic();
            topic.topicId = id;
        }
        topic.pos = pos;
        topic.canMove = canMove;
        topic.save();
    }
}
