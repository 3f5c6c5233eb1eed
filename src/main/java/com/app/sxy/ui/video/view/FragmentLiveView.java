/*
 * Marker view contract for FragmentLive that adds nothing beyond MvpView.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.ui.base.core.MvpView;

public interface FragmentLiveView extends MvpView {//Fragment Live视图接口

}
