package com.app.sxy.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 两个都为 null 或内容相同时返回 true */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
