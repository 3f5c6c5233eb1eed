/*
 * Reads and writes the listener-list topic. It lives in the static AppApplication.listenerType
 * field, so all instances share one value and a write through any of them is seen by every other.
 */
package com.app.sxy.model;

import com.app.sxy.AppApplication;

/**
 * 倾诉师列表当前选中的话题。话题保存在 AppApplication.listenerType 中，
 * 首页选择话题后切到倾诉师标签时读到的就是那个话题。
 */
public class NewListenerTopicModel {
    /** 情感话题 */
    public static final int TOPIC_QINGGAN = 1;

    public NewListenerTopicModel() {
    }

    public int getCurrentTopic() {
        return AppApplication.listenerType;
    }

    public void setCurrentTopic(int currentTopic) {
        AppApplication.listenerType = currentTopic;
    }

    public String getCurrentTopicStr() {
        return String.valueOf(AppApplication.listenerType);
    }

    public void setCurrentTopicStr(String topic) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, and the
        // stored topic then stays unchanged.
        AppApplication.listenerType = Integer.parseInt(topic);
    }

    public boolean isQinGanTopic() {
        return AppApplication.listenerType == TOPIC_QINGGAN;
    }
}
