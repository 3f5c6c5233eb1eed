/*
 * Fills the presenter field of a FragmentInteractive with a value from a Dagger Provider. create
 * and the constructor only store the provider; injectMembers does the assignment, and
 * injectMPresenter does the same for a caller that holds its own provider.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.ui.video.presenter.FragmentInteractivePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentInteractive_MembersInjector implements MembersInjector<FragmentInteractive> {
  private final Provider<FragmentInteractivePresenter> mPresenterProvider;

  public FragmentInteractive_MembersInjector(Provider<FragmentInteractivePresenter> mPresenterProvider) {
    // The assert runs only when assertions are enabled, so with them off a null provider shows up
    // later as a NullPointerException at get().
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FragmentInteractive> create(Provider<FragmentInteractivePresenter> mPresenterProvider) {
      return new FragmentInteractive_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FragmentInteractive instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether the fragment gets a new presenter depends on
    // the provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Skips the null check that injectMembers makes, so a null instance fails at the field write.
   */
  public static void injectMPresenter(FragmentInteractive instance, Provider<FragmentInteractivePresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
