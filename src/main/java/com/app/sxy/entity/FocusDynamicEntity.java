/*
 * Holds one entry of a followed-user activity feed read from JSON. It keeps top-level string
 * fields about the actor and the action, plus two nested holders: Mood for the post the action
 * points to, and UserPic for picture URLs keyed by size. Each of the three classes fills itself
 * from its own JSONObject through its own parse method. The outer parse does not descend into the
 * nested objects, so a caller fills them separately with the matching sub-objects, for example
 * getMood().parse(...) and getUserPic().parse(...). Every value, counts included, is kept as the
 * String that getString returns.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusDynamicEntity {
    /**
     * All top-level fields start null and stay null until parse finds their key or a setter is
     * called.
     */
    private String uid;
    private String username;
    private String id;
    private String content;
    private String time;
    private String isV;
    private String type;
    private String action;
    private String targetUid;

    /**
     * Created eagerly so getMood() returns a usable object before any parsing. Mood is a
     * non-static inner class, so a replacement passed to setMood has to be created from an
     * enclosing FocusDynamicEntity instance, as in outer.new Mood().
     */
    private Mood mood=new Mood();

    public Mood getMood() {
        return mood;
    }

    public void setMood(Mood mood) {
        this.mood = mood;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public UserPic getUserPic() {
        return userPic;
    }

    public void setUserPic(UserPic userPic) {
        this.userPic = userPic;
    }

    /**
     * Created eagerly like mood, so getUserPic() is non-null unless setUserPic(null) is called. No
     * parse method in this file ever assigns this field.
     */
    private UserPic userPic=new UserPic();


    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setIsV(String isV) {
        this.isV = isV;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getIsV() {
        return isV;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    /**
     * Copies a key only when it is present, so a missing key leaves the field's earlier value
     * instead of clearing it. Parsing a second object into the same instance therefore merges the
     * two, and stale values can survive. The has checks mean an absent key can never raise the
     * declared JSONException. mood and userPic are not touched here.
     */
    public void parse(JSONObject jso) throws JSONException{
        if(jso.has("uid")){
            uid=jso.getString("uid");
        }
        if(jso.has("username")){
            username=jso.getString("username");
        }
        if(jso.has("id")){
            id=jso.getString("id");
        }
        if(jso.has("content")){
            content=jso.getString("content");
        }
        if(jso.has("time")){
            time=jso.getString("time");
        }
        if(jso.has("isV")){
            isV=jso.getString("isV");
        }
        if(jso.has("action")){
            action=jso.getString("action");
        }
        if(jso.has("targetUid")){
            targetUid=jso.getString("targetUid");
        }
        if(jso.has("type")){
            type=jso.getString("type");
        }
    }

        /**
         * Reads the post fields of a feed entry. viewNum and trueViewNum come from separate keys
         * and are copied independently. All counts stay strings, so a caller doing arithmetic has
         * to parse them and handle null or non-numeric text itself.
         */
        public class Mood {
            private String commentNum;
            private String content;
            private String id;
            private String praiseNum;
            private String rid;
            private String subType;
            private String type;
            private String viewNum;
            private String trueViewNum;
            private String uid;
            private String username;
            private String icon;
            private String thumbIcon;

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setThumbIcon(String thumbIcon) {
                this.thumbIcon = thumbIcon;
            }

            public String getIcon() {
                return icon;
            }

            public String getThumbIcon() {
                return thumbIcon;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getTrueViewNum() {
                return trueViewNum;
            }

            public String getUid() {
                return uid;
            }

            public String getType() {
                return type;
            }

            public String getViewNum() {
                return viewNum;
            }

            public String getCommentNum() {
                return commentNum;
            }

            public String getPraiseNum() {
                return praiseNum;
            }

            public String getContent() {
                return content;
            }

            public String getId() {
                return id;
            }

            public String getRid() {
                return rid;
            }

            public String getSubType() {
                return subType;
            }

            public void setTrueViewNum(String trueViewNum) {
                this.trueViewNum = trueViewNum;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setViewNum(String viewNum) {
                this.viewNum = viewNum;
            }

            public void setCommentNum(String commentNum) {
                this.commentNum = commentNum;
            }

            public void setPraiseNum(String praiseNum) {
                this.praiseNum = praiseNum;
            }


            public void setContent(String content) {
                this.content = content;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }

            /**
             * Follows the same present-key-only rule as the outer parse. Absent keys keep earlier
             * values, so reusing one Mood for several posts can leave fields from a previous post
             * in place.
             */
            public void parse(JSONObject jso) throws JSONException {

                if(jso.has("trueViewNum")){
                    trueViewNum=jso.getString("trueViewNum");
                }
                if(jso.has("uid")){
                    uid=jso.getString("uid");
                }
                if(jso.has("type")){
                    type=jso.getString("type");
                }
                if(jso.has("viewNum")){
                    viewNum=jso.getString("viewNum");
                }
                if(jso.has("commentNum")){
                    commentNum=jso.getString("commentNum");
                }
                if(jso.has("praiseNum")){
                    praiseNum=jso.getString("praiseNum");
                }
                if(jso.has("content")){
                    content=jso.getString("content");
                }
                if(jso.has("id")){
                    id=jso.getString("id");
                }
                if(jso.has("rid")){
                    rid=jso.getString("rid");
                }
                if(jso.has("subType")){
                    subType=jso.getString("subType");
                }
                if(jso.has("username")){
                    username=jso.getString("username");
                }
                if(jso.has("icon")) {
                    icon = jso.getString("icon");
                }
                if(jso.has("thumbIcon")){
                        thumbIcon=jso.getString("thumbIcon");
                    }

            }
        }

        /**
         * Stores one URL string per picture size key. A size the JSON did not contain comes back
         * null from its getter, so the caller has to choose another size or handle null.
         */
        public class UserPic {

            private  String origin;
            private  String big;
            private  String size_110;
            private  String normal;
            private  String size_70;
            private  String small;

            private String size_240;
            public UserPic(){

            }

            public String getOrigin() {
                return origin;
            }

            public String getBig() {
                return big;
            }

            public String getSize_240() {
                return size_240;
            }

            public String getSmall() {
                return small;
            }

            public String getSize_110() {
                return size_110;
            }

            public String getNormal() {
                return normal;
            }

            public String getSize_70() {
                return size_70;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public void setBig(String big) {
                this.big = big;
            }

            public void setSize_240(String size_240) {
                this.size_240 = size_240;
            }

            public void setSmall(String small) {
                this.small = small;
            }

            public void setSize_110(String size_110) {
                this.size_110 = size_110;
            }

            public void setNormal(String normal) {
                this.normal = normal;
            }

            public void setSize_70(String size_70) {
                this.size_70 = size_70;
            }

            /**
             * Present-key-only like the other parse methods. An empty JSONObject changes nothing
             * and leaves every size at its earlier value, which is null on a fresh instance.
             */
            public void parse(JSONObject jso) throws JSONException {

                if(jso.has("origin")){
                    origin=jso.getString("origin");
                }
                if(jso.has("big")){
                    big=jso.getString("big");
                }
                if(jso.has("normal")){
                    normal=jso.getString("normal");
                }
                if(jso.has("size_110")){
                    size_110=jso.getString("size_110");
                }
                if(jso.has("size_240")){
                    size_240=jso.getString("size_240");
                }
                if(jso.has("size_70")){
                    size_70=jso.getString("size_70");
                }
                if(jso.has("small")){
                    small=jso.getString("small");
                }
            }
        }

    }
