/*
 * Dagger factory for FragmentVideoPlayerPlayBackPresenter. On every call, get builds a new
 * presenter from the data manager and Activity providers, then runs the members injector on it
 * before returning it. The static create method builds the factory from those three dependencies.
 */
package com.app.sxy.ui.video.presenter;

import android.app.Activity;

import com.app.sxy.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FragmentVideoPlayerPlayBackPresenter_Factory implements Factory<FragmentVideoPlayerPlayBackPresenter> {
  private final MembersInjector<FragmentVideoPlayerPlayBackPresenter> fragmentVideoPlayerPlayBackPresenterMembersInjector;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Activity> activityLiveVideoPlayerProvider;

  public FragmentVideoPlayerPlayBackPresenter_Factory(MembersInjector<FragmentVideoPlayerPlayBackPresenter> fragmentVideoPlayerPlayBackPresenterMembersInjector, Provider<DataManager> dataManagerProvider, Provider<Activity> activityLiveVideoPlayerProvider) {  
    // The asserts guard against null dependencies only when assertions are enabled at run time.
    assert fragmentVideoPlayerPlayBackPresenterMembersInjector != null;
    this.fragmentVideoPlayerPlayBackPresenterMembersInjector = fragmentVideoPlayerPlayBackPresenterMembersInjector;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert activityLiveVideoPlayerProvider != null;
    this.activityLiveVideoPlayerProvider = activityLiveVideoPlayerProvider;
  }

  @Override
  public FragmentVideoPlayerPlayBackPresenter get() {  
    // Providers are read at each get call, not when the factory is built, so every presenter gets
    // whatever the providers supply at that moment; the Activity supplied must be an
    // ActivityLiveVideoPlayer for the presenter's cast.
    return MembersInjectors.injectMembers(fragmentVideoPlayerPlayBackPresenterMembersInjector, new FragmentVideoPlayerPlayBackPresenter(dataManagerProvider.get(), activityLiveVideoPlayerProvider.get()));
  }

  public static Factory<FragmentVideoPlayerPlayBackPresenter> create(MembersInjector<FragmentVideoPlayerPlayBackPresenter> fragmentVideoPlayerPlayBackPresenterMembersInjector, Provider<DataManager> dataManagerProvider, Provider<Activity> activityLiveVideoPlayerProvider) {  
    return new FragmentVideoPlayerPlayBackPresenter_Factory(fragmentVideoPlayerPlayBackPresenterMembersInjector, dataManagerProvider, activityLiveVideoPlayerProvider);
  }
}
