/*
 * Vertical LinearLayoutManager that also serves as the ILayoutManager. It returns itself as the
 * layout manager and reports the last visible position through findLastVisibleItemPosition.
 */
package com.app.sxy.ui.base.widgets.pull.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.sxy.ui.base.widgets.pull.BaseListAdapter;

/**
 * 垂直线性布局，供 PullRecycler 判断最后一个可见行
 */
public class CustomLineaLayoutManager extends LinearLayoutManager implements ILayoutManager {

    public CustomLineaLayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManeger() {
        return this;
    }

    @Override
    public int findLastVisiblePosition() {
        // A partly visible row counts as visible. RecyclerView.NO_POSITION (-1) is returned when
        // no rows are laid out.
        return findLastVisibleItemPosition();
    }

    /**
     * 线性布局中加载行和数据行一样占满一行，不需要另行设置
     */
    @Override
    public void setUpAdapter(BaseListAdapter adapter) {
    }
}
