/*
 * Reports whether the device runs API level 14 or higher.
 */
package com.app.sxy.utils;

import android.os.Build;

public class VersionUtil {

    /*
     * 是否是sdk4以上版本
     */
    public static boolean isSDK4() {
        if (Build.VERSION.SDK_INT >= 14)
            return true;
        return false;
    }

}
