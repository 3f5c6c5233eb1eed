package com.app.sxy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本与下载
 */
public class DownLoadHelper {

    /** 当前安装包的 versionCode，读不到时为 0 */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
