/*
 * Holds the attached view and one shared CompositeSubscription for a presenter. attachView stores
 * the view before the subclass hook runs. detachView runs the subclass hook, then cancels every
 * subscription added through addToSubscriptions, then drops the view.
 */
package com.app.sxy.ui.base.core;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter 基类：保存视图，并在 detachView 时取消所有订阅
 */
public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {

    private V mMvpView;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void attachView(V mvpView) {
        mMvpView = mvpView;
        onAttachView(mvpView);
    }

    @Override
    public void detachView() {
        onDetachView();
        // clear() unsubscribes and removes every held subscription but leaves the composite
        // usable, so subscriptions added after a later attachView still work.
        mSubscriptions.clear();
        mMvpView = null;
    }

    public abstract void onAttachView(V mvpView);

    public abstract void onDetachView();

    /**
     * getMvpView returns null once detachView has run, so check this before using the view.
     */
    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public void addToSubscriptions(Subscription subscription) {
        mSubscriptions.add(subscription);
    }
}
