/*
 * View contract for a live list: it exposes its pull-to-refresh list and toggles an empty-data
 * state.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.ui.base.core.MvpView;
import com.app.sxy.ui.base.widgets.pull.PullRecycler;

public interface FragmentLiveListAllView extends MvpView {
    PullRecycler getPullRecycle();

    void showEmptyData(boolean flag);
}
