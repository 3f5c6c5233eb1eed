/*
 * View contract that lets the presenter read the chosen list type and switch the empty-list
 * placeholder.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.ui.base.core.MvpView;

public interface ActivityMineLiveView extends MvpView {
    public int getSelectType();

    public void showEmptyData(boolean show);
}
