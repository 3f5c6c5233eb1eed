/*
 * Operations FragmentInteractive's presenter calls to show loading, enable reward and reach the
 * list.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.ui.base.core.MvpView;
import com.app.sxy.ui.base.widgets.pull.PullRecycler;

public interface FragmentInteractiveView extends MvpView {
    void showLoading(boolean isShowing);

    void showEmptyData(boolean isShow);

    void setReward();

    PullRecycler getPullRecycler();
}
