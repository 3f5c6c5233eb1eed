/*
 * Holds one group entry from a list response: its number, name, owner, fee, remaining places,
 * member status and blocking flag. All of these are strings except a long time value. parse reads
 * its keys in a fixed order without has checks, inside a try block that only prints a
 * JSONException. A missing key therefore leaves that field and every later one unset.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupEntity {

    private String groupNo;
    private String groupName;
    private String groupDescription;
    private String icon;
    private String memberStatus;
    private String money;

    public String getOwnUid() {
        return ownUid;
    }

    public void setOwnUid(String ownUid) {
        this.ownUid = ownUid;
    }

    private String ownUid;
    private String isBuild;

    public String getIsBuild() {
        return isBuild;
    }

    public void setIsBuild(String isBuild) {
        this.isBuild = isBuild;
    }

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    private String classTime;

    public String getIsBlocking() {
        return isBlocking;
    }

    public void setIsBlocking(String isBlocking) {
        this.isBlocking = isBlocking;
    }

    private String isBlocking;


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    private String count;

    public String getOwnUsername() {
        return ownUsername;
    }

    public void setOwnUsername(String ownUsername) {
        this.ownUsername = ownUsername;
    }

    private String ownUsername;

    public String getSurplusNumber() {
        return surplusNumber;
    }

    public void setSurplusNumber(String surplusNumber) {
        this.surplusNumber = surplusNumber;
    }

    private String surplusNumber;//剩余人数
    /**
     * Never set by parse; it stays 0 on a new instance unless setTime is called.
     */
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The price accessors read and write the money field, which parse fills from the "money" key.
     */
    public String getPrice() {
        return money;
    }

    public void setPrice(String money) {
        this.money = money;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    /**
     * Example of the ordering rule: if "icon" is missing, groupNo, groupName and groupDescription
     * are set. icon, memberStatus, money, surplusNumber, isBlocking, classTime, count,
     * ownUsername, isBuild and ownUid keep their previous values, which are null on a fresh
     * instance. The only sign of the failure is the printed stack trace.
     */
    public void parse(JSONObject jso) {

        try {
            groupNo = jso.getString("groupNo");
            groupName = jso.getString("groupName");
            groupDescription = jso.getString("groupDescription");
            icon = jso.getString("icon");
            memberStatus = jso.getString("memberStatus");
            money = jso.getString("money");
            surplusNumber = jso.getString("surplusNumber");
            isBlocking = jso.getString("isBlocking");
            classTime = jso.getString("classTime");
            count = jso.getString("count");
            ownUsername = jso.getString("ownUsername");
            isBuild = jso.getString("isBuild");
            ownUid = jso.getString("ownUid");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
