/*
 * Wraps the app's private "sxy" preferences behind a lazily created singleton built from the
 * application context. The typed getters fall back to null, false or 0, and the setters save with
 * apply. Per-order call time is kept under a "callTime_" key prefix.
 */
package com.app.sxy.data.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.sxy.AppApplication;

/**
 * 本地键值存储（SharedPreferences "sxy"）
 */
public class SharePref {
    private static SharePref instance;
    private final SharedPreferences sp;

    private SharePref(Context context) {
        sp = context.getSharedPreferences("sxy", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling it first cannot create two instances.
     */
    public static synchronized SharePref getInstance() {
        if (instance == null) {
            instance = new SharePref(AppApplication.getApp());
        }
        return instance;
    }

    /** 没有保存过时返回 null */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** 没有保存过时返回 0 */
    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /** 某订单已通话的秒数（也用作计数），没有为 0 */
    public int getCallTime(String orderId) {
        // The order id is appended to the key, so each order has its own counter; a null id gives
        // the key "callTime_null".
        return sp.getInt("callTime_" + orderId, 0);
    }

    public void setCallTime(String orderId, int seconds) {
        sp.edit().putInt("callTime_" + orderId, seconds).apply();
    }
}
