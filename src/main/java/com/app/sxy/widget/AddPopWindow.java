package com.app.sxy.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.app.sxy.R;
import com.app.sxy.mine.activity.NewZoneActivitySxy;
import com.app.sxy.mine.activity.UserReplyActivity;

/**
 * 聊天界面右上角菜单：TA的主页、TA的回复
 */
public class AddPopWindow extends PopupWindow implements View.OnClickListener {
    private final Activity activity;
    private final String uid;

    public AddPopWindow(Activity activity, String uid) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_chat_add, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.uid = uid;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.tv_zone).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_reply).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, v.getId() == R.id.tv_zone ? NewZoneActivitySxy.class : UserReplyActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
        dismiss();
    }
}
