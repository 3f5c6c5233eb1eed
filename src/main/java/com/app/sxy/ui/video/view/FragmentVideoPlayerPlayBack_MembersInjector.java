/*
 * Assigns the replay fragment's presenter from a Dagger Provider. The constructor stores the
 * provider, injectMembers rejects a null fragment and then assigns, and
 * injectPlayerPlayBackPresenter assigns directly. FragmentVideoPlayerPlayBack requests injection
 * in onViewCreated through ActivityLiveVideoPlayer's component.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.ui.video.presenter.FragmentVideoPlayerPlayBackPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentVideoPlayerPlayBack_MembersInjector implements MembersInjector<FragmentVideoPlayerPlayBack> {
  private final Provider<FragmentVideoPlayerPlayBackPresenter> playerPlayBackPresenterProvider;

  public FragmentVideoPlayerPlayBack_MembersInjector(Provider<FragmentVideoPlayerPlayBackPresenter> playerPlayBackPresenterProvider) {
    // With assertions disabled this check is skipped, and a null provider fails only when get() is
    // called.
    assert playerPlayBackPresenterProvider != null;
    this.playerPlayBackPresenterProvider = playerPlayBackPresenterProvider;
  }

  public static MembersInjector<FragmentVideoPlayerPlayBack> create(Provider<FragmentVideoPlayerPlayBackPresenter> playerPlayBackPresenterProvider) {
      return new FragmentVideoPlayerPlayBack_MembersInjector(playerPlayBackPresenterProvider);
  }

  @Override
  public void injectMembers(FragmentVideoPlayerPlayBack instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a value from the provider again; whether that is a new presenter depends on
    // the provider's scope.
    instance.playerPlayBackPresenter = playerPlayBackPresenterProvider.get();
  }

  public static void injectPlayerPlayBackPresenter(FragmentVideoPlayerPlayBack instance, Provider<FragmentVideoPlayerPlayBackPresenter> playerPlayBackPresenterProvider) {
    instance.playerPlayBackPresenter = playerPlayBackPresenterProvider.get();
  }
}
