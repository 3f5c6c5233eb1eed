/*
 * Null-tolerant string equality and comma splitting.
 */
package com.app.sxy.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 两个都为 null 或内容相同时返回 true */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** 按英文逗号拆开（晒单话题的标题：金额,下单时间(秒),服务分钟数,用户名） */
    public static String[] splitString(String str) {
        // split drops trailing empty fields: "a,b,," yields two elements.
        return str.split(",");
    }
}
