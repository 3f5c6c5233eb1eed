package com.app.sxy.ui.base.core;

/**
 * Presenter that can be attached to and detached from an MvpView.
 */
public interface Presenter<V extends MvpView> {

    void attachView(V mvpView);

    /**
     * Takes no view argument; it is the counterpart of attachView.
     */
    void detachView();
}
