/*
 * Builds a new ActivityPaidPresenter on every get call. It takes a DataManager and an Activity
 * from their providers and passes them to the injected constructor. It then runs the members
 * injector on the new instance before returning it.
 */
package com.app.sxy.ui.video.presenter;

import android.app.Activity;

import com.app.sxy.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActivityPaidPresenter_Factory implements Factory<ActivityPaidPresenter> {
    private final MembersInjector<ActivityPaidPresenter> membersInjector;
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<Activity> activityProvider;

    /**
     * The null checks are Java asserts, so they run only when assertions are enabled.
     */
    public ActivityPaidPresenter_Factory(MembersInjector<ActivityPaidPresenter> membersInjector, Provider<DataManager> dataManagerProvider, Provider<Activity> activityProvider) {  
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public ActivityPaidPresenter get() {  
        // The providers are asked again on each call, so each presenter receives whatever
        // instances they supply at that moment.
        return MembersInjectors.injectMembers(membersInjector, new ActivityPaidPresenter(dataManagerProvider.get(), activityProvider.get()));
    }

    public static Factory<ActivityPaidPresenter> create(MembersInjector<ActivityPaidPresenter> membersInjector, Provider<DataManager> dataManagerProvider, Provider<Activity> activityProvider) {
        return new ActivityPaidPresenter_Factory(membersInjector, dataManagerProvider, activityProvider);
    }
}
