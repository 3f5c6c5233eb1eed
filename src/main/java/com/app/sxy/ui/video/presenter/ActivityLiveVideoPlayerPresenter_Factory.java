/*
 * Builds ActivityLiveVideoPlayerPresenter instances for Dagger. Each get call pulls a DataManager
 * and an Activity from the stored providers, constructs a presenter with them, and then passes it
 * through the members injector before returning it. The constructor rejects null arguments only
 * through assertions, which run only when assertions are enabled. create is a static shorthand for
 * the constructor.
 */
package com.app.sxy.ui.video.presenter;

import android.app.Activity;

import com.app.sxy.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActivityLiveVideoPlayerPresenter_Factory implements Factory<ActivityLiveVideoPlayerPresenter> {
  private final MembersInjector<ActivityLiveVideoPlayerPresenter> activityLiveVideoPlayerPresenterMembersInjector;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<Activity> activityLiveVideoPlayerProvider;

  public ActivityLiveVideoPlayerPresenter_Factory(MembersInjector<ActivityLiveVideoPlayerPresenter> activityLiveVideoPlayerPresenterMembersInjector, Provider<DataManager> dataManagerProvider, Provider<Activity> activityLiveVideoPlayerProvider) {  
    assert activityLiveVideoPlayerPresenterMembersInjector != null;
    this.activityLiveVideoPlayerPresenterMembersInjector = activityLiveVideoPlayerPresenterMembersInjector;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert activityLiveVideoPlayerProvider != null;
    this.activityLiveVideoPlayerProvider = activityLiveVideoPlayerProvider;
  }

  @Override
  public ActivityLiveVideoPlayerPresenter get() {  
    // Constructor injection runs first and member injection on the built object second; every call
    // returns a new presenter, with no caching.
    return MembersInjectors.injectMembers(activityLiveVideoPlayerPresenterMembersInjector, new ActivityLiveVideoPlayerPresenter(dataManagerProvider.get(), activityLiveVideoPlayerProvider.get()));  
  }

  public static Factory<ActivityLiveVideoPlayerPresenter> create(MembersInjector<ActivityLiveVideoPlayerPresenter> activityLiveVideoPlayerPresenterMembersInjector, Provider<DataManager> dataManagerProvider, Provider<Activity> activityLiveVideoPlayerProvider) {  
    return new ActivityLiveVideoPlayerPresenter_Factory(activityLiveVideoPlayerPresenterMembersInjector, dataManagerProvider, activityLiveVideoPlayerProvider);
  }
}
