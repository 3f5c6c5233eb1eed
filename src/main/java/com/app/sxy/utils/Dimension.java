/*
 * Reads the screen width and converts dp to pixels, both from the given context's display metrics.
 */
package com.app.sxy.utils;

import android.content.Context;

/**
 * 屏幕尺寸与 dp 换算
 */
public class Dimension {

    /** 屏幕宽度（px） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** dp 转 px */
    public static int dp(int dp, Context context) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
