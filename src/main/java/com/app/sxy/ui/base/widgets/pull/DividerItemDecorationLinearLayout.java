/*
 * Item decoration that reserves a thin gap after every item and paints a grey line into it.
 * getItemOffsets adds the gap below each item in a vertical list, or to its right in a horizontal
 * one. onDraw fills that same gap for each attached child, across the list's width or height minus
 * its padding.
 */
package com.app.sxy.ui.base.widgets.pull;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表的分隔线；orientation 为 1（垂直）时画在每行下方，为 0（水平）时画在每列右侧
 */
public class DividerItemDecorationLinearLayout extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    /**
     * Any orientation value other than 1 is treated as horizontal.
     */
    public static final int VERTICAL_LIST = 1;

    private final Paint mPaint = new Paint();
    private final int mOrientation;
    private final int mSize;

    public DividerItemDecorationLinearLayout(Context context, int orientation) {
        mOrientation = orientation;
        // One dp in pixels, truncated but never below 1. At density 2.75 this gives 2 px, and at
        // 0.75 it gives 1 px.
        mSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFE5E5E5);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached to the RecyclerView are drawn.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL_LIST) {
                // Starts just past the child's bottom margin, where the gap from getItemOffsets
                // begins.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            // Every item gets the gap, including the last one and any footer row.
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }
}
