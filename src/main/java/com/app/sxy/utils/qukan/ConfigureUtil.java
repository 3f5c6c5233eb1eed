/*
 * Static getters and setters that persist streaming and recording settings in SharedPreferences.
 * The RTMP URL lives in its own "qukan" preferences file, and every other value lives in
 * "setting", so clearing one file leaves the other untouched. Each put method writes a single key
 * with commit, which saves synchronously and returns whether the write reached storage. Each
 * getter returns a fixed default when its key has never been saved.
 */
package com.app.sxy.utils.qukan;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigureUtil {

    /**
     * 趣看内容开发者申请的appid
     */
    private static final String APP_KEY = "YOUR_QUKAN_APP_KEY";

    /**
     * 趣看内容开发者申请的appid
     */
    public static String getAppKey() {
        return APP_KEY;
    }


    /**
     * 保存趣看rtmp的url
     *
     * @param url
     */
    public static boolean putRtmpUrl(Context ctx, String url) {
        // Uses the "qukan" file, which is separate from the "setting" file used by the methods
        // below.
        SharedPreferences settingSharedPref = ctx.getSharedPreferences("qukan", ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = settingSharedPref.edit();
        editor.putString("rtmp_url", url);
        // commit blocks the calling thread until the value is written and returns false if the
        // write fails.
        return editor.commit();
    }

    /**
     * 获取趣看rtmp的url
     */
    public static String getRtmpUrl(Context ctx) {
        SharedPreferences settingSharedPref = ctx.getSharedPreferences("qukan", ctx.MODE_PRIVATE);
        // Returns an empty string when no URL has been saved.
        return settingSharedPref.getString("rtmp_url", "");
    }


    /**
     * 记录开关是否打开
     */
    public static boolean putRecordSwitch(Context ctx, boolean bRecordSwitch) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("setting", ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("record_switch", bRecordSwitch);
        return editor.commit();
    }

    public static boolean getRecordSwitch(Context ctx) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("setting", ctx.MODE_PRIVATE);
        // Defaults to false, so recording is off until it is switched on.
        return mSharedPreferences.getBoolean("record_switch", false);
    }

    /**
     * 记录录制SD卡地址
     */
    public static boolean putSdCardPath(Context ctx, String sSDCardPath) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("setting", ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("sdcard_path", sSDCardPath);
        // Returns true only once the path has been persisted.
        return editor.commit();
    }

    public static String getSDCardPath(Context ctx) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("setting", ctx.MODE_PRIVATE);
        // Returns an empty string when no path has been saved.
        return mSharedPreferences.getString("sdcard_path", "");
    }

    /**
     * 记录相机拍摄尺寸
     */
    public static boolean putVideoCameraSize(Context ctx, int iVideoCameraSize) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("setting", ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Stored under the "video_camera_size" key in the "setting" file.
        editor.putInt("video_camera_size", iVideoCameraSize);
        return editor.commit();
    }

    /**
     * 记录视频输出码率
     */
    public static boolean putVideoBitRate(Context ctx, int iVideoBitRate) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("setting", ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("video_bitrate", iVideoBitRate);
        return editor.commit();
    }

    public static int getVideoBitRate(Context ctx) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("setting", ctx.MODE_PRIVATE);
        // Defaults to 600 when no bit rate has been saved.
        return mSharedPreferences.getInt("video_bitrate", 600);
    }


    /**
     * 记录视频帧率
     */
    public static boolean putVideoFrameRate(Context ctx, int iFrameRate) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("setting", ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("video_framerate", iFrameRate);
        return editor.commit();
    }

    public static int getVideoFrameRate(Context ctx) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("setting", ctx.MODE_PRIVATE);
        // Defaults to 10 when no frame rate has been saved.
        return mSharedPreferences.getInt("video_framerate", 10);
    }

    /**
     * 记录声音增益
     */
    public static boolean putAudioGainRatio(Context ctx, int iGain) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("setting", ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The key is "AudioGainRatio" in mixed case, unlike the lowercase keys above, so reads
        // must use exactly this spelling.
        editor.putInt("AudioGainRatio", iGain);
        return editor.commit();
    }

    public static int getAudioGainRatio(Context ctx) {
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("setting", ctx.MODE_PRIVATE);
        // Defaults to 0 when no gain has been saved.
        return mSharedPreferences.getInt("AudioGainRatio", 0);
    }
}
