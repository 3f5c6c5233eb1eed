/*
 * A title bar built in code: a back icon at the left and a title centred in the bar, with click
 * handlers supplied by the page through the two setters.
 */
package com.app.sxy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.R;

/**
 * 页面标题栏：左边返回键，中间标题
 */
public class HeadView extends RelativeLayout {
    private final ImageView btnBack;
    private final TextView tvTitle;

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.colorPrimary);
        btnBack = new ImageView(context);
        btnBack.setImageResource(R.drawable.icon_back);
        btnBack.setContentDescription(context.getString(R.string.cs_back));
        // 12 dp of padding, truncated to pixels, enlarges the back icon's touch area; at density 3
        // it is 36 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        btnBack.setPadding(pad, pad, pad, pad);
        // MATCH_PARENT height makes the button as tall as the bar; with no alignment rule
        // RelativeLayout places it top left.
        addView(btnBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tvTitle = new TextView(context);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setTextSize(18);
        tvTitle.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centres against the whole bar, not the space to the right of the back button, so a long
        // title can overlap the button.
        lp.addRule(CENTER_IN_PARENT);
        addView(tvTitle, lp);
    }

    /** 标题文字；listener 不为 null 时点标题触发 */
    public void setTvtitle(String title, OnClickListener listener) {
        tvTitle.setText(title);
        // A non-null listener also makes the title clickable; passing null removes the handler.
        tvTitle.setOnClickListener(listener);
    }

    public void setBtnback(View.OnClickListener listener) {
        // The back icon does nothing until a page sets a listener here.
        btnBack.setOnClickListener(listener);
    }
}
