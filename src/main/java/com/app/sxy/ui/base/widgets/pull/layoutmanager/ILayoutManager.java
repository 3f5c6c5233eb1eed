/*
 * Abstraction PullRecycler uses to install a layout manager, find the last visible position for
 * load-more checks, and receive the adapter.
 */
package com.app.sxy.ui.base.widgets.pull.layoutmanager;

import android.support.v7.widget.RecyclerView;

import com.app.sxy.ui.base.widgets.pull.BaseListAdapter;

public interface ILayoutManager {
    RecyclerView.LayoutManager getLayoutManeger();

    int findLastVisiblePosition();

    void setUpAdapter(BaseListAdapter adapter);
}
