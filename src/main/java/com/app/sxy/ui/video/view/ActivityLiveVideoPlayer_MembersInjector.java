/*
 * Dagger members injector that sets the player activity's mPresenter field from a provider, either
 * through the instance method or through the static helper.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.ui.video.presenter.ActivityLiveVideoPlayerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityLiveVideoPlayer_MembersInjector implements MembersInjector<ActivityLiveVideoPlayer> {
  private final Provider<ActivityLiveVideoPlayerPresenter> mPresenterProvider;

  public ActivityLiveVideoPlayer_MembersInjector(Provider<ActivityLiveVideoPlayerPresenter> mPresenterProvider) {  
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityLiveVideoPlayer> create(Provider<ActivityLiveVideoPlayerPresenter> mPresenterProvider) {
      return new ActivityLiveVideoPlayer_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActivityLiveVideoPlayer instance) {
    // A null instance is rejected with an explicit exception before the provider is ever asked for
    // a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * The static variant sets only this one field and skips the null check that injectMembers
   * performs.
   */
  public static void injectMPresenter(ActivityLiveVideoPlayer instance, Provider<ActivityLiveVideoPlayerPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
