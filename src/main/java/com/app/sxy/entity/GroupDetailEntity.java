/*
 * Reads a group's detail data from JSON: its identity, owner, member count, flags and announcement
 * as strings, plus a member list built from UserEntity objects. parse reads every key without a
 * has check inside one try block. The first missing key stops parsing at that point, and the
 * exception is only printed.
 */
package com.app.sxy.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailEntity {
    private String groupNo;
    private String groupName;
    private String groupOwnUid;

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

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    private String announcement;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getGroupOwnUid() {
        return groupOwnUid;
    }

    public String getGroupOwnUsername() {
        return groupOwnUsername;
    }

    public String getGroupMemerCount() {
        return groupMemerCount;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    private String groupOwnUsername;
    private String groupMemerCount;
    private String groupDescription;
    private String isOwner;

    public String getIsOwner() {
        return isOwner;
    }

    /**
     * Created once and only ever appended to, so getMembers() is never null. Calling parse twice
     * on the same instance lists every member twice.
     */
    private List<UserEntity> members = new ArrayList<UserEntity>();

    public List<UserEntity> getMembers() {
        return members;
    }

    /**
     * Keys are read in a fixed order. For example, if "classTime" is absent, groupDescription,
     * groupName, groupNo and groupOwnUid are set, but groupOwnUsername through isBlocking, and the
     * members, keep their previous values.
     */
    public void parse(JSONObject jso) {
        try {
            groupDescription = jso.getString("groupDescription");
            groupName = jso.getString("groupName");
            groupNo = jso.getString("groupNo");
            groupOwnUid = jso.getString("groupOwnUid");
            classTime = jso.getString("classTime");
            groupOwnUsername = jso.getString("groupOwnUsername");
            groupDescription = jso.getString("groupDescription");
            groupMemerCount = jso.getString("groupMemerCount");
            isOwner = jso.getString("isOwner");
            announcement = jso.getString("announcement");
            isBlocking = jso.getString("isBlocking");

            // The array key is "member", singular. Each element must be an object, because
            // getJSONObject throws on anything else; that ends the loop and keeps the members
            // added so far.
            JSONArray jsa = jso.getJSONArray("member");
            for (int i = 0; i < jsa.length(); i++) {
                UserEntity userEntity = new UserEntity();
                userEntity.parse(jsa.getJSONObject(i));
                members.add(userEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
