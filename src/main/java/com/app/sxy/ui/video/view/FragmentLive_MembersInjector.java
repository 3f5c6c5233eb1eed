/*
 * Supplies FragmentLive's presenter field from a Dagger Provider. FragmentLive requests injection
 * in onCreate through its activity component.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.ui.video.presenter.FragmentLivePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentLive_MembersInjector implements MembersInjector<FragmentLive> {
  private final Provider<FragmentLivePresenter> mPresenterProvider;

  public FragmentLive_MembersInjector(Provider<FragmentLivePresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FragmentLive> create(Provider<FragmentLivePresenter> mPresenterProvider) {
      return new FragmentLive_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FragmentLive instance) {
    // A null target is rejected up front, so the failure names its cause instead of surfacing at
    // the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // When injection runs in onCreate, the presenter is set before onCreateView calls attachView
    // on it.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(FragmentLive instance, Provider<FragmentLivePresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
