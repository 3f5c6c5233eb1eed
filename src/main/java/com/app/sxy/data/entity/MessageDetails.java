/*
 * Carries a live's purchase-page details as parsed from the detail endpoint, and lets them move
 * between Android components as a Parcelable. The Parcel writes and reads every field in one fixed
 * order: the twelve strings first, then the purchase flag as a byte.
 */
package com.app.sxy.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一场直播的详情（购买页）；isPayMent 表示当前用户是否已购买
 */
public class MessageDetails implements Parcelable {
    /**
     * All values stay as text as they arrive, including price, time and status. Callers must parse
     * them wherever numbers are needed.
     */
    private String id;
    private String uid;
    private String title;
    private String description;
    private String capture;
    /** 价格（元，小数文本） */
    private String price;
    /** 开始时间（秒） */
    private String startTime;
    /** "0" 未开始，"1" 已结束（回放），"2" 直播中 */
    private String status;
    /** 预告片封面 */
    private String foreCapture;
    /** 预告片时长 */
    private String foreDuration;
    /** 预告片地址 */
    private String foreUrl;
    /** 回放地址 */
    private String aipaiUrl;
    /**
     * A primitive, so it is false when the reply leaves it out.
     */
    private boolean isPayMent;

    /**
     * The no-argument constructor lets fastjson create the object before filling it through the
     * setters.
     */
    public MessageDetails() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or moving a field in one method
     * without the other shifts every later value.
     */
    protected MessageDetails(Parcel in) {
        id = in.readString();
        uid = in.readString();
        title = in.readString();
        description = in.readString();
        capture = in.readString();
        price = in.readString();
        startTime = in.readString();
        status = in.readString();
        foreCapture = in.readString();
        foreDuration = in.readString();
        foreUrl = in.readString();
        aipaiUrl = in.readString();
        // Any non-zero byte counts as true; writeToParcel only writes 1 or 0.
        isPayMent = in.readByte() != 0;
    }

    /**
     * The Android framework rebuilds single instances and arrays through this field, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<MessageDetails> CREATOR = new Creator<MessageDetails>() {
        @Override
        public MessageDetails createFromParcel(Parcel in) {
            return new MessageDetails(in);
        }

        @Override
        public MessageDetails[] newArray(int size) {
            return new MessageDetails[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. For example, status is the
        // eighth string read back, so inserting a field before it would put another value in
        // status.
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(capture);
        dest.writeString(price);
        dest.writeString(startTime);
        dest.writeString(status);
        dest.writeString(foreCapture);
        dest.writeString(foreDuration);
        dest.writeString(foreUrl);
        dest.writeString(aipaiUrl);
        dest.writeByte((byte) (isPayMent ? 1 : 0));
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCapture() {
        return capture;
    }

    public void setCapture(String capture) {
        this.capture = capture;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getForeCapture() {
        return foreCapture;
    }

    public void setForeCapture(String foreCapture) {
        this.foreCapture = foreCapture;
    }

    public String getForeDuration() {
        return foreDuration;
    }

    public void setForeDuration(String foreDuration) {
        this.foreDuration = foreDuration;
    }

    public String getForeUrl() {
        return foreUrl;
    }

    public void setForeUrl(String foreUrl) {
        this.foreUrl = foreUrl;
    }

    public String getAipaiUrl() {
        return aipaiUrl;
    }

    public void setAipaiUrl(String aipaiUrl) {
        this.aipaiUrl = aipaiUrl;
    }

    public boolean IsPayMent() {
        return isPayMent;
    }

    public void setIsPayMent(boolean isPayMent) {
        this.isPayMent = isPayMent;
    }
}
