/*
 * Contract the replay fragment offers its presenter: the host's source-change callback and an
 * empty-data toggle.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.ui.base.core.MvpView;

public interface FragmentVideoPlayerPlayBackPresenterView extends MvpView {
    FragmentVideoPlayerPlayBack.VideoSourceChange getCallBack();

    void showEmptyData(boolean flag);
}
