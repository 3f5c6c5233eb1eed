// Stand-in for UMeng analytics: reports the download channel; this build has one fixed channel, "local".
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
    public static String getChannel(Context context) {
        return "local";
    }
}
