/*
 * Dagger members injector that fills ActivityMineLive's mineLivePresenter field from a provider,
 * which setUpData relies on before it attaches the presenter.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.ui.video.presenter.ActivityMineLivePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMineLive_MembersInjector implements MembersInjector<ActivityMineLive> {
  private final Provider<ActivityMineLivePresenter> mineLivePresenterProvider;

  public ActivityMineLive_MembersInjector(Provider<ActivityMineLivePresenter> mineLivePresenterProvider) {  
    assert mineLivePresenterProvider != null;
    this.mineLivePresenterProvider = mineLivePresenterProvider;
  }

  public static MembersInjector<ActivityMineLive> create(Provider<ActivityMineLivePresenter> mineLivePresenterProvider) {
      return new ActivityMineLive_MembersInjector(mineLivePresenterProvider);
  }

  @Override
  public void injectMembers(ActivityMineLive instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each injection, and whether that returns a new presenter or a
    // shared one depends on how it is bound.
    instance.mineLivePresenter = mineLivePresenterProvider.get();
  }

  /**
   * The static helper sets the field directly, without the null check that injectMembers performs.
   */
  public static void injectMineLivePresenter(ActivityMineLive instance, Provider<ActivityMineLivePresenter> mineLivePresenterProvider) {
    instance.mineLivePresenter = mineLivePresenterProvider.get();
  }
}
