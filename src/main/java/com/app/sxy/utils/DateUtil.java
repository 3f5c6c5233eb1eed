/*
 * Formats dates and splits a moment into calendar fields. The moment is now plus three days when
 * flag is true, and now otherwise. Each getDayThreeTo* call reads the current time again, so
 * reading year, month and day in separate calls can fall on either side of a midnight or a month
 * change.
 */
package com.app.sxy.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：格式化，以及“三天后”（flag 为 false 时是现在）的各个字段
 */
public class DateUtil {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DateUtil instance;

    public static DateUtil getInstance() {
        if (instance == null) {
            instance = new DateUtil();
        }
        return instance;
    }

    /** yyyy-MM-dd HH:mm */
    public String getDataString_2(Date date) {
        // A new SimpleDateFormat is made per call, using the default locale and time zone, so no
        // formatter is shared between calls or threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /** flag 为 true 时是三天后的此刻，否则是此刻（毫秒） */
    public static long getDayThree(boolean flag) {
        // Adds 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, a fixed 72 hours. Across a
        // daylight-saving change, the wall-clock time can therefore differ by an hour from the
        // same time three days on.
        return System.currentTimeMillis() + (flag ? 3L * 24 * 60 * 60 * 1000 : 0);
    }

    private static Calendar dayThree(boolean flag) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getDayThree(flag));
        return c;
    }

    public static int getDayThreeToYear(boolean flag) {
        return dayThree(flag).get(Calendar.YEAR);
    }

    /** 1-12 */
    public static int getDayThreeToMonth(boolean flag) {
        // Calendar.MONTH counts from zero, so January (0) becomes 1.
        return dayThree(flag).get(Calendar.MONTH) + 1;
    }

    public static int getDayThreeToDay(boolean flag) {
        return dayThree(flag).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Minute of the hour, 0-59, in the default time zone.
     */
    public static int getDayThreeToMin(boolean flag) {
        return dayThree(flag).get(Calendar.MINUTE);
    }

    /**
     * Second of the minute, 0-59.
     */
    public static int getDayThreeToSs(boolean flag) {
        return dayThree(flag).get(Calendar.SECOND);
    }
}
