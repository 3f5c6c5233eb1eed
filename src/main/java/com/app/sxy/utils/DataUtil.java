/*
 * Static helpers that turn durations and epoch timestamps into display strings and map a month and
 * day to a zodiac sign name. The format methods and getStandardDate(long) take seconds and
 * multiply by 1000, while getStandardDate(long, boolean) takes milliseconds directly, and
 * getTodayEnd returns milliseconds. The relative-date methods compare against today's midnight in
 * the default time zone, built from a fresh Calendar on each call, so calls share no state.
 */
package com.app.sxy.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.app.sxy.MyLog;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DataUtil {

    /**
     * The *_MICRO_SECOND constants hold millisecond counts, 1000 per second; the others convert
     * between larger units.
     */
    public static final long SECOND_2_MICRO_SECOND = 1000L;
    public static final long MINUTE_2_MICRO_SECOND = 1000 * 60L;
    public static final long HOUR_2_MICRO_SECOND = 1000 * 60 * 60L;
    public static final long DAY_2_MICRO_SECOND = 1000 * 60 * 60 * 24L;
    public static final long HOUR_2_SECOND = 3600;
    public static final long DAY_2_HOUR = 24;
    public static final long DAY_2_MINUTE = 24 * 60;
    public static final long MINUTE_2_SECOND = 60;
    public static final long HOUR_2_MINUTE = 60;

    /**
     * 将毫秒转换为 分:秒 格式
     *
     * @param duration 毫秒
     * @return 00:00
     */
    public static String toTime(int duration) {
        // Hours are folded away by the modulo below: 3,725,000 ms gives 3725 s and 62 min, then 2
        // min and 5 s, printed "02:05".
        int seconds = duration / 1000;
        int min = seconds / 60;
        seconds = seconds % 60;
        min = min % 60;

        return String.format("%02d:%02d", min, seconds);
    }

    /**
     * 将时间戳换成指定格式的时间
     *
     * @param time 时间戳
     * @return 时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String format(long time) {
        // Zero is treated as no time and yields an empty string rather than a formatted epoch.
        if (time == 0) {
            return "";
        }
        // Input is in seconds; the product is milliseconds.
        time = time * 1000; // 毫秒
        // The pattern uses the default time zone and locale, with a new formatter on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = "";
        try {
            result = sdf.format(new Timestamp(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将时间戳换成指定格式的时间
     *
     * @param time 时间戳
     * @return 时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String format(long time, boolean flag) {
        if (time == 0) {
            return "";
        }
        // Same seconds-to-milliseconds step as format(long); flag only selects this date-only
        // overload and its value is not read.
        time = time * 1000; // 毫秒
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String result = "";
        try {
            result = sdf.format(new Timestamp(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public static String getStandardDate(long checkTime) {

        StringBuffer sb = new StringBuffer();

        Calendar calendar = Calendar.getInstance();
        // Setting hour, minute and second to 0 gives today's midnight in the default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long curDayTime = calendar.getTimeInMillis();
        // checkTime arrives in seconds.
        checkTime = checkTime * 1000;
        if ((curDayTime - checkTime) > 0) {
            // Days back are rounded up: a gap of 129,600,000 ms divides down to 1500, then 1.5
            // days, and ceil gives 2, shown as "2天前".
            int day = (int) Math.ceil((curDayTime - checkTime) / 24 / 60 / 60 / 1000f);
            sb.append(day + "天前");
        } else {
            // Times from midnight onward, future ones included, are shown on a 12-hour clock
            // prefixed by 上午 before today's noon or 下午 from noon on.
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            long highNoonTime = calendar.getTimeInMillis();

            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
            String time = "";
            try {
                time = sdf.format(new Date(checkTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyLog.v(highNoonTime + "");
            if (checkTime < highNoonTime) {
                sb.append("上午");
            } else {
                sb.append("下午");
            }
            sb.append(time);
        }

        return sb.toString();
    }

    public static long getTodayEnd() {
        Calendar currentDate = new GregorianCalendar();
        // Returns today's 23:59:59 in the default time zone as epoch milliseconds.
        currentDate.set(Calendar.HOUR_OF_DAY, 23);
        currentDate.set(Calendar.MINUTE, 59);
        currentDate.set(Calendar.SECOND, 59);

        return currentDate.getTimeInMillis();
    }

    @SuppressWarnings("deprecation")
    public static String getStandardDate(long checkTime, boolean flag) {

        StringBuffer sb = new StringBuffer();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long curDayTime = calendar.getTimeInMillis();

        // Here checkTime is in milliseconds, and a day count appears only when it lies more than a
        // full day before midnight; anything later, including yesterday evening or the future,
        // shows as 24-hour "HH:mm".
        if ((curDayTime - checkTime) > DAY_2_MICRO_SECOND) {
            // A gap just over one day, such as 90,000,000 ms, reduces to 1041 and then 1.041, and
            // ceil gives "2天前".
            int day = (int) Math.ceil((curDayTime - checkTime) / 24 / 60 / 60 / 1000f);
            sb.append(day + "天前");
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            long highNoonTime = calendar.getTimeInMillis();

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String time = "";
            try {
                time = sdf.format(new Date(checkTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
            sb.append(time);
        }

        return sb.toString();
    }

    // 根据日期算星座
    public static String getXingZuo(int month, int day) {
        String  str = "";
        // Each case splits a month at its cut-off day, naming the earlier sign below it and the
        // later sign from it onward, and logs the result at error level.
        switch (month) {
            case 1:
                // For example, January 19 is below 20 and gives 摩羯座, while January 20 gives 水瓶座.
                if (day < 20) {
                    Log.e("星座", "摩羯座");
                    str= "摩羯座";
                } else {
                    Log.e("星座", "水瓶座");
                    str="水瓶座";
                }
                break;
            case 2:
                if (day < 19) {
                    Log.e("星座", "水瓶座");
                    str="水瓶座";
                } else {
                    Log.e("星座", "双鱼座");
                    str="双鱼座";
                }
                break;
            case 3:
                if (day < 21) {
                    Log.e("星座", "双鱼座");
                    str="双鱼座";
                } else {
                    Log.e("星座", "白羊座");
                    str="白羊座";
                }
                break;
            case 4:
                if (day < 20) {
                    Log.e("星座", "白羊座");
                    str="白羊座";
                } else {
                    Log.e("星座", "金牛座");
                    str="金牛座";
                }
                break;
            case 5:
                if (day < 21) {
                    Log.e("星座", "金牛座");
                    str="金牛座";
                } else {
                    Log.e("星座", "双子座");
                    str="双子座";
                }
                break;
            case 6:
                if (day < 22) {
                    Log.e("星座", "双子座");
                    str="双子座";
                } else {
                    Log.e("星座", "巨蟹座");
                    str="巨蟹座";
                }
                break;
            case 7:
                if (day < 23) {
                    Log.e("星座", "巨蟹座");
                    str="巨蟹座";
                } else {
                    Log.e("星座", "狮子座");
                    str="狮子座";
                }
                break;
            case 8:
                if (day < 23) {
                    Log.e("星座", "狮子座");
                    str="狮子座";
                } else {
                    Log.e("星座", "处女座");
                    str="处女座";
                }
                break;
            case 9:
                if (day < 23) {
                    Log.e("星座", "处女座");
                    str="处女座";
                } else {
                    Log.e("星座", "天秤座");
                    str="天秤座";
                }
                break;
            case 10:
                if (day < 24) {
                    Log.e("星座", "天秤座");
                    str="天秤座";
                } else {
                    Log.e("星座", "天蝎座");
                    str="天蝎座";
                }
                break;
            case 11:
                if (day < 23) {
                    Log.e("星座", "天蝎座");
                    str="天蝎座";
                } else {
                    Log.e("星座", "射手座");
                    str="射手座";
                }
                break;
            case 12:
                if (day < 22) {
                    Log.e("星座", "射手座");
                    str="射手座";
                } else {
                    Log.e("星座", "摩羯座");
                    str="摩羯座";
                }
                break;
            default:
                // A month outside 1 to 12 also returns 摩羯座, without a log line; day is never
                // range-checked.
                str="摩羯座";
                break;
        }
        return str;
    }

}
