/*
 * Builds a small padded text bubble as a PopupWindow and shows it centred under an anchor. The
 * content is measured first, because a view in a window that hasn't been shown has no size yet.
 */
package com.app.sxy.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.sxy.R;

/**
 * 小提示气泡（橙色底白字），点外面消失
 */
public class PopWinHelper {

    /** 一个显示 text 的橙色气泡 */
    public static PopupWindow createOrangePopWin(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(12);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        tv.setBackgroundColor(context.getResources().getColor(R.color.orange));
        // 8 dp across and half that vertically, truncated to pixels: at density 2 that is 16 and 8
        // px.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        PopupWindow pop = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        return pop;
    }

    /** 显示在 anchor 下方，水平方向与 anchor 居中对齐 */
    public static void showDropDownAsHorizantaol(PopupWindow pop, View anchor) {
        View content = pop.getContentView();
        // Unspecified specs give the text's natural size with no wrapping; without this call
        // getMeasuredWidth would be 0 before the first show.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Half the width difference centres the bubble: a 200 px anchor and a 120 px bubble give
        // an offset of 40; a bubble wider than the anchor gets a negative offset and shifts left.
        int xoff = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        pop.showAsDropDown(anchor, xoff, 0);
    }
}
