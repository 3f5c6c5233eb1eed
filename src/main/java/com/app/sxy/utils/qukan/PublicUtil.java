/*
 * Static helpers for showing toasts, sleeping the current thread, formatting millisecond
 * timestamps in the device's default time zone, and reading free and total storage space for a
 * directory in whole megabytes.
 */
package com.app.sxy.utils.qukan;

import android.content.Context;
import android.os.StatFs;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicUtil {

    // 弹出Toast消息
    public static void shortToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    // 弹出Toast消息
    public static void longToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    /**
     * Blocks the calling thread; if it is interrupted, it returns early without reporting it.
     */
    public static void sleep(int milliSecond) {
        try {
            Thread.sleep(milliSecond);
        } catch (InterruptedException e) {
        }
    }

    /**
     * 格式化日期, 过滤掉秒
     */
    public static String formatDate(long dateTime) {
        // Drops the seconds, so two times within the same minute format identically.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(dateTime);
        return sdf.format(date);
    }


    /**
     * 格式化日期
     */
    public static String formatDate2(long dateTime) {
        // Same as formatDate but keeps the seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(dateTime);
        return sdf.format(date);
    }

    /**
     * 获取SD卡剩余空间
     */
    public static long getSDFreeSize(String sDir) {
        StatFs sf = new StatFs(sDir);
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        // 返回SD卡空闲大小
        return freeBlocks * blockSize / 1024 / 1024; // 单位MB
    }

    /**
     * 获取SD卡总容量
     */
    public static long getSDAllSize(String sDir) {
        StatFs sf = new StatFs(sDir);
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 获取所有数据块数
        long allBlocks = sf.getBlockCount();
        // 返回SD卡大小
        return allBlocks * blockSize / 1024 / 1024; // 单位MB
    }
}
