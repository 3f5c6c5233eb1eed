/*
 * Writes verbose and error logs under one fixed tag. String.valueOf turns a null message into the
 * text "null", so Log never receives null.
 */
package com.app.sxy;

import android.util.Log;

/**
 * 日志输出
 */
public class MyLog {
    private static final String TAG = "sxy";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
