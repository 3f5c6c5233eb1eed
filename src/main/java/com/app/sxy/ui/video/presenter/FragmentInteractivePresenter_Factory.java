/*
 * Builds FragmentInteractivePresenter objects for Dagger injection. The constructor stores one
 * members injector and three providers. Each get() call takes a DataManager, an Activity and a Bus
 * from the providers and passes them to the presenter constructor. It then runs the members
 * injector on the new object before returning it. Whether the providers hand back shared or new
 * objects is up to them.
 */
package com.app.sxy.ui.video.presenter;

import android.app.Activity;

import com.app.sxy.data.DataManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FragmentInteractivePresenter_Factory
        implements Factory<FragmentInteractivePresenter> {
    private final MembersInjector<FragmentInteractivePresenter> fragmentInteractivePresenterMembersInjector;
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<Activity> activityProvider;
    private final Provider<Bus> busProvider;

    public FragmentInteractivePresenter_Factory(
            MembersInjector<FragmentInteractivePresenter> fragmentInteractivePresenterMembersInjector,
            Provider<DataManager> dataManagerProvider,
            Provider<Activity> activityProvider,
            Provider<Bus> busProvider) {
        // These null checks run only when the JVM has assertions enabled; with assertions
        // disabled, a null argument is stored as it is.
        assert fragmentInteractivePresenterMembersInjector != null;
        this.fragmentInteractivePresenterMembersInjector =
                fragmentInteractivePresenterMembersInjector;
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    @Override
    public FragmentInteractivePresenter get() {
        // Field injection happens after construction, so anything the members injector fills is
        // not yet set while the presenter constructor runs.
        return MembersInjectors.injectMembers(
                fragmentInteractivePresenterMembersInjector,
                new FragmentInteractivePresenter(
                        dataManagerProvider.get(), activityProvider.get(), busProvider.get()));
    }

    /**
     * Static entry point that only wraps the constructor and returns the object typed as the
     * Factory interface.
     */
    public static Factory<FragmentInteractivePresenter> create(
            MembersInjector<FragmentInteractivePresenter> fragmentInteractivePresenterMembersInjector,
            Provider<DataManager> dataManagerProvider,
            Provider<Activity> activityProvider,
            Provider<Bus> busProvider) {
        return new FragmentInteractivePresenter_Factory(
                fragmentInteractivePresenterMembersInjector,
                dataManagerProvider,
                activityProvider,
                busProvider);
    }
}
