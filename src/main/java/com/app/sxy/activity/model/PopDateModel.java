/*
 * Wraps one sale slot's show entry and adds a topic id and name that are set after construction. A
 * null entry stands for a topic with no purchasable date, and each getter has a fallback for it,
 * so callers need no null checks.
 */
package com.app.sxy.activity.model;

import com.app.sxy.entity.ADSaleInfoEntity;

/**
 * 推广位的一天（所属分类、日期、价格、是否已售）；分类没有可买日期时 entity 为 null
 */
public class PopDateModel {
    private final ADSaleInfoEntity.TopicEntity.ShowEntity entity;
    private int topicId;
    private String topicName;

    public PopDateModel(ADSaleInfoEntity.TopicEntity.ShowEntity entity) {
        this.entity = entity;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /** 没有日期或已售出 */
    public boolean isUsed() {
        // Only "1" means sold; any other value, including null, counts as available.
        return entity == null || "1".equals(entity.getIsUsed());
    }

    /** 推广位 id */
    public String getId() {
        return entity == null ? null : entity.getId();
    }

    public String getDate() {
        return entity == null ? null : entity.getDate();
    }

    public String getPrice() {
        // Falls back to "0" rather than null, so the price can be shown or parsed directly.
        return entity == null ? "0" : entity.getPrice();
    }
}
