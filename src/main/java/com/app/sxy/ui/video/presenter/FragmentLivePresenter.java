/*
 * Presenter for the live view that keeps only the injected DataManager; attaching and detaching
 * the view do nothing, so no state is set up or torn down.
 */
package com.app.sxy.ui.video.presenter;

import com.app.sxy.data.DataManager;
import com.app.sxy.ui.base.core.BasePresenter;
import com.app.sxy.ui.video.view.FragmentLiveView;

import javax.inject.Inject;

public class FragmentLivePresenter extends BasePresenter<FragmentLiveView> {
    DataManager mDataManager;

    @Inject
    public FragmentLivePresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void onAttachView(FragmentLiveView mvpView) {

    }

    @Override
    public void onDetachView() {

    }
}
