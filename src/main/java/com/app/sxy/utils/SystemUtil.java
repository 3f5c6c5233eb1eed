/*
 * Reads ANDROID_ID from secure settings through the context's content resolver and returns it
 * unchanged, possibly null.
 */
package com.app.sxy.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 获取设备的 Android ID。
 */
public class SystemUtil {

    public static String getAndroidId(Context context) {
		String AndroidID = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        return AndroidID;
    }
}
