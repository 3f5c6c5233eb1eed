package com.app.sxy.utils;

/**
 * The counter and flag are static, so every caller shares one throttle state.
 */
public class ClickUtils {
    private static int clickTime = 0;
    private static boolean clickAble = true;

    /**
     * The first call returns the current flag, which starts true. From the second call on, it
     * returns false and schedules a reset that sets clickAble true after delayTime ms.
     */
    public static boolean clickDelay(long delayTime) {
        clickTime++;
        if (clickTime >= 2) {
            clickAble = false;
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clickTime = 0;
                    clickAble = true;
                }
            }, delayTime);
            return clickAble;
        }
        return clickAble;
    }
}
