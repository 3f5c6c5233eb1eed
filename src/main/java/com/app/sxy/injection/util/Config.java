/*
 * Two public static strings, not final, so they can be reassigned at runtime.
 */
package com.app.sxy.injection.util;

/**
 * 欢拓（TalkFun）播放器的应用凭证
 */
public class Config {
    public static String appid = "sxy-live";
    public static String accessKey = "sxy-live-access-key";
}
