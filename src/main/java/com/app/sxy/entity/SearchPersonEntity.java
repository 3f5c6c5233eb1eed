/*
 * Holds one searchable user from the home page, namely verification flag, uid, name and an
 * in-memory Bitmap icon. Fields are filled through setters, and only the uid can be read back.
 */
package com.app.sxy.entity;

import android.graphics.Bitmap;

/**
 * 首页返回的可搜索用户（userExtend）
 */
public class SearchPersonEntity {
    private String isV;
    private String uid;
    private String username;
    private Bitmap icon;

    public void setIsV(String isV) {
        this.isV = isV;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
