/*
 * Injects the presenter into a FragmentVideoPlayerMember from a Dagger Provider. The constructor
 * stores the provider, injectMembers checks the target and assigns, and injectPresenter assigns
 * without that check.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.ui.video.presenter.FragmentVideoPlayerMemberPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentVideoPlayerMember_MembersInjector implements MembersInjector<FragmentVideoPlayerMember> {
  private final Provider<FragmentVideoPlayerMemberPresenter> presenterProvider;

  public FragmentVideoPlayerMember_MembersInjector(Provider<FragmentVideoPlayerMemberPresenter> presenterProvider) {
    // The assert guards construction only when assertions are enabled; with them off, a null
    // provider fails later in get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FragmentVideoPlayerMember> create(Provider<FragmentVideoPlayerMemberPresenter> presenterProvider) {
      return new FragmentVideoPlayerMember_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FragmentVideoPlayerMember instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(FragmentVideoPlayerMember instance, Provider<FragmentVideoPlayerMemberPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
