/*
 * Creates FragmentLiveListAllPresenter instances for Dagger. Each get() asks the two providers for
 * a DataManager and an Activity, builds the presenter with them, then applies the members injector
 * and returns the result. The presenter constructor also builds its list adapter, so each get()
 * yields a presenter with its own adapter and empty item list.
 */
package com.app.sxy.ui.video.presenter;

import android.app.Activity;

import com.app.sxy.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FragmentLiveListAllPresenter_Factory
        implements Factory<FragmentLiveListAllPresenter> {
    private final MembersInjector<FragmentLiveListAllPresenter> fragmentLiveListAllPresenterMembersInjector;
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<Activity> activityProvider;

    public FragmentLiveListAllPresenter_Factory(
            MembersInjector<FragmentLiveListAllPresenter> fragmentLiveListAllPresenterMembersInjector,
            Provider<DataManager> dataManagerProvider,
            Provider<Activity> activityProvider) {
        // These assertions reject null arguments only when assertions are enabled at run time;
        // otherwise nulls are kept.
        assert fragmentLiveListAllPresenterMembersInjector != null;
        this.fragmentLiveListAllPresenterMembersInjector =
                fragmentLiveListAllPresenterMembersInjector;
        assert dataManagerProvider != null;
        this.dataManagerProvider = dataManagerProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public FragmentLiveListAllPresenter get() {
        return MembersInjectors.injectMembers(
                fragmentLiveListAllPresenterMembersInjector,
                new FragmentLiveListAllPresenter(dataManagerProvider.get(), activityProvider.get()));
    }

    /**
     * Static shortcut over the constructor that returns the object as the Factory interface.
     */
    public static Factory<FragmentLiveListAllPresenter> create(
            MembersInjector<FragmentLiveListAllPresenter> fragmentLiveListAllPresenterMembersInjector,
            Provider<DataManager> dataManagerProvider,
            Provider<Activity> activityProvider) {
        return new FragmentLiveListAllPresenter_Factory(
                fragmentLiveListAllPresenterMembersInjector, dataManagerProvider, activityProvider);
    }
}
