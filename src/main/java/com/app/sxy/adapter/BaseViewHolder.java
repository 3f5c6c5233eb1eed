package com.app.sxy.adapter;

import android.view.View;

/**
 * ABaseAdapter 的 ViewHolder 基类，保存在条目 View 的 tag 中
 */
public class BaseViewHolder {
    public final View convertView;

    public BaseViewHolder(View convertView) {
        this.convertView = convertView;
    }
}
