/*
 * Supplies FragmentLivePresenter instances for Dagger injection. Each get() takes a DataManager
 * from the provider, builds the presenter with it and runs the members injector on it before
 * returning. create() is a static wrapper over the constructor.
 */
package com.app.sxy.ui.video.presenter;

import com.app.sxy.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FragmentLivePresenter_Factory
        implements Factory<FragmentLivePresenter> {
    private final MembersInjector<FragmentLivePresenter> fragmentLivePresenterMembersInjector;
    private final Provider<DataManager> mDataManagerProvider;

    public FragmentLivePresenter_Factory(
            MembersInjector<FragmentLivePresenter> fragmentLivePresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        // These null checks act only when Java assertions are switched on.
        assert fragmentLivePresenterMembersInjector != null;
        this.fragmentLivePresenterMembersInjector = fragmentLivePresenterMembersInjector;
        assert mDataManagerProvider != null;
        this.mDataManagerProvider = mDataManagerProvider;
    }

    @Override
    public FragmentLivePresenter get() {
        // The provider is asked on each call, so whether presenters share one DataManager depends
        // on the provider's scope.
        return MembersInjectors.injectMembers(
                fragmentLivePresenterMembersInjector,
                new FragmentLivePresenter(mDataManagerProvider.get()));
    }

    public static Factory<FragmentLivePresenter> create(
            MembersInjector<FragmentLivePresenter> fragmentLivePresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        return new FragmentLivePresenter_Factory(
                fragmentLivePresenterMembersInjector, mDataManagerProvider);
    }
}
