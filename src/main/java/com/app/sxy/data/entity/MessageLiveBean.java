/*
 * Holds what the enter-room endpoint returns: the stream address, the chat group id and a list of
 * replays. It also nests the member row used by the members endpoint. Only ReplayBean is
 * Parcelable; it writes and reads its four strings in the same order so replays can be passed
 * between components.
 */
package com.app.sxy.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入直播间时的直播信息：播放地址、聊天室、回放列表
 */
public class MessageLiveBean {
    private String id;
    private String uid;
    private String title;
    private String description;
    private String hdlUrl;
    private String groupId;
    /**
     * Declared as ArrayList while the getter returns List. Because the setter takes ArrayList,
     * fastjson builds that concrete type when filling it.
     */
    private ArrayList<ReplayBean> replay;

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

    public String getHdlUrl() {
        return hdlUrl;
    }

    public void setHdlUrl(String hdlUrl) {
        this.hdlUrl = hdlUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<ReplayBean> getReplay() {
        return replay;
    }

    public void setReplay(ArrayList<ReplayBean> replay) {
        this.replay = replay;
    }

    /**
     * 直播间成员
     */
    public static class MemberBean {
        /**
         * Each member row is parsed from the members reply list; uid and username stay null when
         * missing.
         */
        private String uid;
        private String username;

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
    }

    /**
     * 一段回放
     */
    public static class ReplayBean implements Parcelable {
        /**
         * Replay values stay as text as sent; startTime and popularity are not converted here.
         */
        private String title;
        private String popularity;
        private String startTime;
        private String aipaiUrl;

        /**
         * Needed so fastjson can create replays while parsing the replay list.
         */
        public ReplayBean() {
        }

        /**
         * Reads in the same order as writeToParcel: title, popularity, startTime, aipaiUrl.
         * Changing one method without the other mixes the values up.
         */
        protected ReplayBean(Parcel in) {
            title = in.readString();
            popularity = in.readString();
            startTime = in.readString();
            aipaiUrl = in.readString();
        }

        /**
         * The framework rebuilds a single replay or an array of them through this field.
         */
        public static final Creator<ReplayBean> CREATOR = new Creator<ReplayBean>() {
            @Override
            public ReplayBean createFromParcel(Parcel in) {
                return new ReplayBean(in);
            }

            @Override
            public ReplayBean[] newArray(int size) {
                return new ReplayBean[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so this is 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(popularity);
            dest.writeString(startTime);
            dest.writeString(aipaiUrl);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPopularity() {
            return popularity;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getAipaiUrl() {
            return aipaiUrl;
        }

        public void setAipaiUrl(String aipaiUrl) {
            this.aipaiUrl = aipaiUrl;
        }
    }
}
