/*
 * Keeps the given Context and reports that context's package name as the app process name.
 */
package com.app.sxy.im;

import android.content.Context;

/**
 * 环信 SDK 的应用配置：默认进程名为应用包名
 */
public class DefaultHXSDKModel {
    protected Context context;

    public DefaultHXSDKModel(Context ctx) {
        this.context = ctx;
    }

    public String getAppProcessName() {
        return context.getPackageName();
    }
}
