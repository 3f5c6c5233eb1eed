/*
 * Builds tag TextViews, converts dp to px and sizes a tab cursor from the display metrics.
 * getTagView2 takes a colour resource and a background, while getTagView takes its text colour
 * from a fixed table by index and sets no background.
 */
package com.app.sxy.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 界面小工具
 */
public class UIUtils {

    /** 一个标签：文字 text，文字颜色 colorRes，背景 drawableRes */
    public static View getTagView2(Context context, String text, int colorRes, int drawableRes) {
        TextView tag = new TextView(context);
        tag.setText(text);
        // setTextSize without a unit takes sp.
        tag.setTextSize(13);
        tag.setTextColor(context.getResources().getColor(colorRes));
        tag.setBackgroundResource(drawableRes);
        // Padding is 8 dp across and 3 dp down, truncated to pixels: at density 1.5 it is 12 and 4
        // px.
        int h = (int) (8 * context.getResources().getDisplayMetrics().density);
        int v = (int) (3 * context.getResources().getDisplayMetrics().density);
        tag.setPadding(h, v, h, v);
        return tag;
    }

    private static final int[] TAG_COLORS = {0xFFF08A24, 0xFF2E7D9A, 0xFF4CAF50, 0xFFE91E63, 0xFF9C27B0};

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // giving 5 px, where getTagView2 truncates to 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 第 index 个标签：文字颜色按下标轮换 */
    public static View getTagView(Context context, String text, int index) {
        return getTagViewNew(context, text, index);
    }

    public static TextView getTagViewNew(Context context, String text, int index) {
        TextView tag = new TextView(context);
        tag.setText(text);
        tag.setTextSize(13);
        // The modulo wraps the index, so index 7 with five colours uses entry 2; a negative index
        // gives a negative remainder and an out-of-bounds access.
        tag.setTextColor(TAG_COLORS[index % TAG_COLORS.length]);
        int h = dip2px(context, 8);
        int v = dip2px(context, 3);
        tag.setPadding(h, v, h, v);
        return tag;
    }

    /**
     * 标签栏下的游标：宽度取图片本身的宽度（没有图片时为一格的一半），放在第一格的正中；返回游标宽度
     */
    public static int setCursorIm(Activity activity, ImageView cursorIm, int tabs) {
        // Integer division: a 1080 px screen with 4 tabs gives 270 px per tab; a tabs value of 0
        // throws ArithmeticException.
        int tabWidth = getScreenWidth(activity) / tabs;
        int width = cursorIm.getDrawable() != null ? cursorIm.getDrawable().getIntrinsicWidth() : tabWidth / 2;
        // The cast needs the cursor's parent to give it margin layout params, otherwise it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cursorIm.getLayoutParams();
        params.width = width;
        // Centres the cursor in the first tab: a 60 px drawable in a 270 px tab gets a left margin
        // of 105.
        params.leftMargin = (tabWidth - width) / 2;
        cursorIm.setLayoutParams(params);
        return width;
    }
}
