/*
 * Carries one listener's profile and list-item data, mostly as raw strings, plus client-side flags
 * for media playback and an open state. parse copies every JSON key that is present into the
 * matching field and leaves the rest as they were. It also builds nested values for the picture,
 * the "extends" object and the voice introduction. Only getAge and getLabelCount turn their
 * strings into numbers, so bad numeric text surfaces when those getters are called, not during
 * parse. The class is Serializable, and both it and UserIntroVoice fix serialVersionUID at 1.
 */
package com.app.sxy.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenerEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both codes are mutable statics shared by every instance. The static setters change them for
     * all callers at once, and parse never reads or writes them.
     */
    public static String male_code = "0";
    public static String female_code = "1";
    private String workAge;

    public String getWorkAge() {
        return workAge;
    }

    public void setWorkAge(String workAge) {
        this.workAge = workAge;
    }

    public String getProjects() {
        return projects;
    }

    public void setProjects(String projects) {
        this.projects = projects;
    }

    private String projects;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public static String getMale_code() {
        return male_code;
    }

    public static void setMale_code(String male_code) {
        ListenerEntity.male_code = male_code;
    }

    public static String getFemale_code() {
        return female_code;
    }

    public static void setFemale_code(String female_code) {
        ListenerEntity.female_code = female_code;
    }

    public String getIns() {
        return ins;
    }

    public void setIns(String ins) {
        this.ins = ins;
    }

    private String ins;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    /**
     * isMediaPlaying and getIsMediaPlaying read the same field, as do setMediaPlaying and
     * setIsMediaPlaying, so either pair can be used.
     */
    public boolean isMediaPlaying() {
        return isMediaPlaying;
    }

    public void setMediaPlaying(boolean mediaPlaying) {
        isMediaPlaying = mediaPlaying;
    }

    /**
     * Client-side playback flag, false until set; parse never writes it.
     */
    private boolean isMediaPlaying = false;
    /**
     * 通话时间
     */
    private String callTime;
    /**
     * 简介
     */
    private String introduce;

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    private String rank;
    /**
     * Like isMediaPlaying, this is only set through setOpen and is never read from JSON.
     */
    private boolean isOpen = false;
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String online;

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getIsV() {
        return isV;
    }

    public void setIsV(String isV) {
        this.isV = isV;
    }

    private String isV;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private String label;

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    private String labelColor;
    /**
     * Defaults to "0", so getLabelCount returns 0 when no labelCount key was parsed.
     */
    private String labelCount = "0";

    /**
     * Parses the stored text on every call with Integer.valueOf, so "3" gives 3. Null or
     * non-numeric text throws NumberFormatException here rather than in parse.
     */
    public int getLabelCount() {
        return Integer.valueOf(labelCount);
    }

    public void setLabelCount(String labelCount) {
        this.labelCount = labelCount;
    }

    /**
     * isInvited, miniCharge, intro, score and totalTime have package access, unlike the private
     * fields, so classes in this package can read them directly.
     */
    String isInvited;

    public String getIsInvited() {
        return isInvited;
    }

    public void setIsInvited(String isInvited) {
        this.isInvited = isInvited;
    }

    String miniCharge;

    public String getMiniCharge() {
        return miniCharge;
    }

    public void setMiniCharge(String miniCharge) {
        this.miniCharge = miniCharge;
    }

    String intro;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    String totalTime;

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    private String offline;

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    private String cornerMark;

    public String getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Built from the "extends" JSON object in parse; it stays null when that key has never been
     * present.
     */
    private Entity.Extends mExtends;

    /**
     * Static nested holder for the voice introduction, so it can be created without a
     * ListenerEntity and serialized on its own.
     */
    public static class UserIntroVoice implements Serializable {
        private static final long serialVersionUID = 1L;
        private String total;
        private String voiceIntro;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getVoiceIntro() {
            return voiceIntro;
        }

        public void setVoiceIntro(String voiceIntro) {
            this.voiceIntro = voiceIntro;
        }

        /**
         * Unlike the outer parse, this requires both keys: a missing "voiceIntro" or "total"
         * throws JSONException. Because voiceIntro is assigned first, it may already have changed
         * when the read of total fails.
         */
        public void prase(JSONObject jso) throws JSONException {
            voiceIntro = jso.getString("voiceIntro");
            total = jso.getString("total");
        }
    }

    private UserIntroVoice userIntroVoice;

    public UserIntroVoice getUserIntroVoice() {
        return userIntroVoice;
    }

    public void setUserIntroVoice(UserIntroVoice userIntroVoice) {
        this.userIntroVoice = userIntroVoice;
    }

    public Entity.Extends getmExtends() {
        return mExtends;
    }

    public void setmExtends(Entity.Extends mExtends) {
        this.mExtends = mExtends;
    }

    /**
     * Filled from "pic", or from "userPic" only when "pic" is absent. If neither key exists, the
     * earlier value is kept.
     */
    private Entity.Pic pic;

    public Entity.Pic getPic() {
        return pic;
    }

    public void setPic(Entity.Pic pic) {
        this.pic = pic;
    }

    private String sex;
    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    private String age;
    /**
     * Returns "" when no age is stored, and otherwise the number clamped at zero: "25" gives "25"
     * and "-3" gives "0". Text that is not an integer makes parseInt throw NumberFormatException.
     */
    public String getAge() {
        String ageStr = "";
        if (age != null) {
            int ageNum = Integer.parseInt(age);
            if (ageNum < 0)
                ageNum = 0;
            ageStr = ageNum + "";
        }
        return ageStr;
    }
    public void setAge(String age) {
        this.age = age;
    }
    private String username;
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    private String uid;
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean getIsMediaPlaying() {
        return isMediaPlaying;
    }

    public void setIsMediaPlaying(boolean isMediaPlaying) {
        this.isMediaPlaying = isMediaPlaying;
    }

    private String adId;
    public String getAdId() {
        return adId;
    }
    public void setAdId(String adId) {
        this.adId = adId;
    }

    private String id;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Every key is optional and is checked with has before it is read, so absent keys leave fields
     * unchanged and repeated calls merge. A nested key ("pic", "userPic", "extends" or
     * "userIntroVoice") whose value is not an object throws JSONException from getJSONObject. That
     * stops the parse, so fields for later keys keep their old values.
     */
    public void parse(JSONObject jso) throws JSONException {
        if (jso.has("isInvited")) {
            isInvited = jso.getString("isInvited");
        }
        if (jso.has("miniCharge")) {
            miniCharge = jso.getString("miniCharge");
        }
        if (jso.has("intro")) {
            intro = jso.getString("intro");
        }
        if (jso.has("score")) {
            score = jso.getString("score");
        }
        if (jso.has("totalTime")) {
            totalTime = jso.getString("totalTime");
        }
        if (jso.has("tag")) {
            tag = jso.getString("tag");
        }
        if (jso.has("cornerMark")) {
            cornerMark = jso.getString("cornerMark");
        }
        if (jso.has("type")) {
            type = jso.getString("type");
        }
        if (jso.has("pic")) {
            pic = new Entity.Pic(jso.getJSONObject("pic"));
        } else if (jso.has("userPic")) {
            pic = new Entity.Pic(jso.getJSONObject("userPic"));
        }

        if (jso.has("extends")) {
            mExtends = new Entity.Extends(jso.getJSONObject("extends"));
        }
        if (jso.has("offline")) {
            offline = jso.getString("offline");
        }
        if (jso.has("online")) {
            online = jso.getString("online");
        }
        if (jso.has("sex")) {
            sex = jso.getString("sex");
        }
        if (jso.has("age")) {
            age = jso.getString("age");
        }
        if (jso.has("uid")) {
            uid = jso.getString("uid");
        }
        if (jso.has("username")) {
            username = jso.getString("username");
        }
        if (jso.has("isV")) {
            isV = jso.getString("isV");
        }
        if (jso.has("label")) {
            label = jso.getString("label");
        }
        if (jso.has("labelColor")) {
            labelColor = jso.getString("labelColor");
        }
        if (jso.has("labelCount")) {
            // Stored as text; it is only converted when getLabelCount is called.
            labelCount = jso.getString("labelCount");
        }
        if (jso.has("userIntroVoice")) {
            // A fresh UserIntroVoice replaces any earlier one before prase runs, so a failure
            // inside prase leaves a partly filled object in userIntroVoice.
            userIntroVoice = new UserIntroVoice();
            userIntroVoice.prase(jso.getJSONObject("userIntroVoice"));
        }
        if (jso.has("remark")) {
            remark = jso.getString("remark");
        }
        if (jso.has("callTime")) {
            callTime = jso.getString("callTime");
        }
        if (jso.has("rank")) {
            rank = jso.getString("rank");
        }
        if (jso.has("introduce")) {
            introduce = jso.getString("introduce");
        }
        // adId and id come from separate keys and both are kept; parse never copies one into the
        // other.
        if (jso.has("adId")) {
            adId = jso.getString("adId");
        }
        if (jso.has("id")) {
            id = jso.getString("id");
        }
        // ins, title, projects and workAge are read last. A failure on an earlier nested key
        // therefore leaves them unchanged.
        if(jso.has("ins")){
            ins = jso.getString("ins");
        }
        if(jso.has("title")){
            title = jso.getString("title");
        }
        if(jso.has("projects")){
            projects = jso.getString("projects");
        }
        if(jso.has("workAge")){
            workAge = jso.getString("workAge");
        }

    }
}
