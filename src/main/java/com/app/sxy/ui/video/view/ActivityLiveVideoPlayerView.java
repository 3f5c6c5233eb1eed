/*
 * Contract that the live video player screen implements, so that its presenter can fill it with
 * stream data and switch the loading, error and controller views.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.data.entity.MessageLiveBean;
import com.app.sxy.ui.base.core.MvpView;

public interface ActivityLiveVideoPlayerView extends MvpView {

    public void initViewUseVideoData(MessageLiveBean liveBean);

    public void showMainLoading(boolean showLoading);

    public void showPlayErrorView(boolean show, String msg);

    public void  showPlayController();

    public void  disappearVideoController();
}
