/*
 * Inherits TagListView's wrapping measure and layout unchanged; both constructors only delegate.
 */
package com.app.sxy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 搜索页的热门词标签区：与 TagListView 相同的流式排列
 */
public class TagListViewNew extends TagListView {

    public TagListViewNew(Context context) {
        super(context);
    }

    public TagListViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
