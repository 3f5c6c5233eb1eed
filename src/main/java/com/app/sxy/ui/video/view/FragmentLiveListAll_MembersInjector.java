/*
 * Injects two fields into a FragmentLiveListAll, its presenter and an Activity, each taken from
 * its own Dagger Provider. The constructor keeps both providers. injectMembers rejects a null
 * target and then fills both fields, and the two static methods each set one field alone.
 */
package com.app.sxy.ui.video.view;

import android.app.Activity;

import com.app.sxy.ui.video.presenter.FragmentLiveListAllPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentLiveListAll_MembersInjector implements MembersInjector<FragmentLiveListAll> {
  private final Provider<FragmentLiveListAllPresenter> mPresenterProvider;
  private final Provider<Activity> activityProvider;

  public FragmentLiveListAll_MembersInjector(Provider<FragmentLiveListAllPresenter> mPresenterProvider,
      Provider<Activity> activityProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    // Like the presenter check above, this assert is skipped unless assertions are enabled at
    // runtime.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<FragmentLiveListAll> create(Provider<FragmentLiveListAllPresenter> mPresenterProvider, Provider<Activity> activityProvider) {
      return new FragmentLiveListAll_MembersInjector(mPresenterProvider, activityProvider);
  }

  @Override
  public void injectMembers(FragmentLiveListAll instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is set before the activity. Each field comes from a separate get() call, so
    // every injection pulls current values from the providers.
    instance.mPresenter = mPresenterProvider.get();
    instance.activity = activityProvider.get();
  }

  public static void injectMPresenter(FragmentLiveListAll instance, Provider<FragmentLiveListAllPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Sets only the activity field and leaves mPresenter untouched; there is no null check on
   * instance.
   */
  public static void injectActivity(FragmentLiveListAll instance, Provider<Activity> activityProvider) {
    instance.activity = activityProvider.get();
  }
}
