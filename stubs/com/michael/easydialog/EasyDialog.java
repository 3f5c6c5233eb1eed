/*
 * Stand-in for EasyDialog (com.michael.easydialog, a tip bubble shown next to a view): a full-screen transparent
 * Dialog holding the given layout on a coloured box, placed under the attached view (gravity 1) or above it (any
 * other value); touching outside the box closes it when asked. Only the members the app calls.
 */
package com.michael.easydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EasyDialog {
    private final Context context;
    private final Dialog dialog;
    private View layout;
    private int backgroundColor = Color.WHITE;
    private View attachedView;
    private int gravity;
    private boolean touchOutsideDismiss;
    private boolean matchParent = true;
    private int marginLeft, marginRight;

    public EasyDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public EasyDialog setLayout(View layout) {
        this.layout = layout;
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public EasyDialog setLocationByAttachedView(View view) {
        attachedView = view;
        return this;
    }

    /** 1: under the attached view; otherwise above it */
    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        touchOutsideDismiss = dismiss;
        return this;
    }

    /** true: the box spans the screen width (less the margins); false: as wide as its layout */
    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    /** margins of the box in px */
    public EasyDialog setMarginLeftAndRight(int left, int right) {
        marginLeft = left;
        marginRight = right;
        return this;
    }

    public EasyDialog show() {
        FrameLayout root = new FrameLayout(context);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchOutsideDismiss) {
                    dialog.dismiss();
                }
            }
        });
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(backgroundColor);
        box.setClickable(true);
        box.addView(layout);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = marginLeft;
        lp.rightMargin = marginRight;
        int[] location = new int[2];
        if (attachedView != null) {
            attachedView.getLocationInWindow(location);
            if (!matchParent) {
                lp.leftMargin += location[0];
            }
        }
        if (gravity == 1) {
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.topMargin = location[1] + (attachedView == null ? 0 : attachedView.getHeight());
        } else {
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            lp.bottomMargin = context.getResources().getDisplayMetrics().heightPixels - location[1];
        }
        root.addView(box, lp);
        dialog.setContentView(root);
        dialog.show();
        return this;
    }
}
