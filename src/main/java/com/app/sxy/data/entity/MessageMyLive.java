/*
 * Holds one page of the "my lives" list. Time header rows and live rows share one bean type and
 * are told apart by the type string.
 */
package com.app.sxy.data.entity;

import java.util.List;

/**
 * 我的直播一页：type 为 "1" 的是时间标题行，"2" 的是直播行
 */
public class MessageMyLive {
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

    public static class ListBean {
        private String id;
        /**
         * Compared as text, "1" or "2", not as a number.
         */
        private String type;
        private String title;
        private String capture;
        /** 审核状态 -1 拒绝，0 未审核，1 通过 */
        private String status;
        /** 0 预告，1 回放，2 直播中 */
        private String liveStatus;
        /**
         * Every state here is text, so comparisons use strings such as "-1" rather than ints. This
         * differs from MessageLive, where the live state is an int.
         */
        private String startTime;
        /**
         * Preview duration as sent, not converted.
         */
        private String foreDuration;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getForeDuration() {
            return foreDuration;
        }

        public void setForeDuration(String foreDuration) {
            this.foreDuration = foreDuration;
        }
    }
}
