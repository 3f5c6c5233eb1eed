package com.app.sxy.adapter;

import android.view.View;

/**
 * 倾诉师列表等分页列表用的 ViewHolder 基类（保存在条目 View 的 tag 中）
 */
public class BViewHolder extends BaseViewHolder {

    public BViewHolder(View itemView) {
        super(itemView);
    }
}
