/*
 * Holds one page of the live list as parsed by fastjson. The page wraps a list of rows, and each
 * row gives one live's id, user id and name, title, cover, state, start time, popularity and
 * price.
 */
package com.app.sxy.data.entity;

import java.util.List;

/**
 * 直播列表一页
 */
public class MessageLive {
    /**
     * Stays null when the reply carries no list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so fastjson can create rows without an outer instance.
     */
    public static class ListBean {
        /**
         * Each field is filled by name through its setter. A field missing from the reply stays
         * null, while status stays 0, so a row with no status reads as a preview.
         */
        private String id;
        private String uid;
        private String username;
        private String title;
        private String capture;
        /** 0 预告，1 回放，2 直播中 */
        private int status;
        /** 开始时间（秒） */
        private String startTime;
        /**
         * Popularity and price are kept as text as sent; price is not turned into a number here.
         */
        private String popularity;
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCapture() {
            return capture;
        }

        public void setCapture(String capture) {
            this.capture = capture;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getPopularity() {
            return popularity;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
