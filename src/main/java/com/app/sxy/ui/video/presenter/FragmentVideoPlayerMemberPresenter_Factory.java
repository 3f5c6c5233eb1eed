/*
 * Dagger factory that builds a FragmentVideoPlayerMemberPresenter. Each get call creates a new
 * presenter from the current values of the data manager and Activity providers, then passes it
 * through the members injector before returning it. create is the static entry point that wires
 * the three dependencies into a factory.
 */
package com.app.sxy.ui.video.presenter;

import android.app.Activity;

import com.app.sxy.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FragmentVideoPlayerMemberPresenter_Factory implements Factory<FragmentVideoPlayerMemberPresenter> {
  private final MembersInjector<FragmentVideoPlayerMemberPresenter> fragmentVideoPlayerMemberPresenterMembersInjector;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Activity> activityLiveVideoPlayerProvider;

  public FragmentVideoPlayerMemberPresenter_Factory(MembersInjector<FragmentVideoPlayerMemberPresenter> fragmentVideoPlayerMemberPresenterMembersInjector, Provider<DataManager> dataManagerProvider, Provider<Activity> activityLiveVideoPlayerProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise null arguments are
    // stored unchecked.
    assert fragmentVideoPlayerMemberPresenterMembersInjector != null;
    this.fragmentVideoPlayerMemberPresenterMembersInjector = fragmentVideoPlayerMemberPresenterMembersInjector;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert activityLiveVideoPlayerProvider != null;
    this.activityLiveVideoPlayerProvider = activityLiveVideoPlayerProvider;
  }

  @Override
  public FragmentVideoPlayerMemberPresenter get() {  
    // Constructor injection happens first and member injection second, so injected fields are set
    // only after the constructor has run, and that constructor has already built the adapter.
    return MembersInjectors.injectMembers(fragmentVideoPlayerMemberPresenterMembersInjector, new FragmentVideoPlayerMemberPresenter(dataManagerProvider.get(), activityLiveVideoPlayerProvider.get()));
  }

  public static Factory<FragmentVideoPlayerMemberPresenter> create(MembersInjector<FragmentVideoPlayerMemberPresenter> fragmentVideoPlayerMemberPresenterMembersInjector, Provider<DataManager> dataManagerProvider, Provider<Activity> activityLiveVideoPlayerProvider) {  
    return new FragmentVideoPlayerMemberPresenter_Factory(fragmentVideoPlayerMemberPresenterMembersInjector, dataManagerProvider, activityLiveVideoPlayerProvider);
  }
}
