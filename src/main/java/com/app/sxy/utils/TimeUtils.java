/*
 * Runs one countdown at a time on a shared java.util.Timer, reporting once a second through
 * TimeCallback. Its state lives in the static fields: beginTime marks the start, timeLastUsed adds
 * seconds already used, and mTask is the current tick. Starting a new countdown cancels the old
 * tick.
 */
package com.app.sxy.utils;

import com.app.sxy.cppphone.CCPHelper;

import java.util.Timer;
import java.util.TimerTask;

public class TimeUtils {
    private static long beginTime;
    private static long timeLastUsed;
    private static TimerTask mTask;
    private static Timer mTimer;

    public static long getTimeUsed() {
        return timeLastUsed;
    }

    public static void setTimeUsed(long timeUsed) {
        timeLastUsed = timeUsed;
    }

    public static void stopCount() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    public static void startCountDown(int durationSecond, final TimeCallback callback) {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        beginTime = System.currentTimeMillis();
        mTask = new TimerTask() {
            @Override
            public void run() {

                // Example: with durationSecond 60, timeLastUsed 10 and 5.5 s since the start,
                // 15500 ms are used and 45 s remain. The callback runs on the Timer thread, not
                // the UI thread.
                final long timeTotalUesd = System.currentTimeMillis() - beginTime + timeLastUsed * 1000;
                long timeRemain = durationSecond - timeTotalUesd / 1000;
                // The countdown stops only once the remainder goes below zero, and the callback
                // still receives a final zero.
                if (timeRemain < 0) {
                    timeRemain = 0;
                    stopCount();
                }

                final String time = CCPHelper.fromDuration((int) (timeRemain * 1000));
                callback.refreshUI(time, timeTotalUesd / 1000);
            }
        };
        mTimer.scheduleAtFixedRate(mTask, 1000, 1000);
    }

    public interface TimeCallback {
        public void refreshUI(String time, long usedSeconds);
    }
}
