/*
 * Parses promotion-slot sale data with fastjson into a tree. The root lists topics, each topic
 * lists its days, and each day carries an id, date, price and sold flag. objectFromData is the
 * entry point, and the nested classes are static so fastjson can create them on their own.
 */
package com.app.sxy.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 推广位的销售信息：每个分类（topic）可买的日期（show）
 */
public class ADSaleInfoEntity {
    /**
     * Null when the JSON has no topic key.
     */
    private List<TopicEntity> topic;

    public static ADSaleInfoEntity objectFromData(String str) {
        // fastjson matches keys to setters by name and skips keys with no matching property.
        return JSON.parseObject(str, ADSaleInfoEntity.class);
    }

    public List<TopicEntity> getTopic() {
        return topic;
    }

    public void setTopic(List<TopicEntity> topic) {
        this.topic = topic;
    }

    public static class TopicEntity {
        /**
         * An int, so a missing topicId reads as 0.
         */
        private int topicId;
        private String topicName;
        private List<ShowEntity> show;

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

        public List<ShowEntity> getShow() {
            return show;
        }

        public void setShow(List<ShowEntity> show) {
            this.show = show;
        }

        /** 一天的推广位：日期、价格、是否已售出（"1"） */
        public static class ShowEntity {
            private String id;
            private String date;
            private String price;
            /**
             * Kept as text, so a sold check must compare with the string "1".
             */
            private String isUsed;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getIsUsed() {
                return isUsed;
            }

            public void setIsUsed(String isUsed) {
                this.isUsed = isUsed;
            }
        }
    }
}
