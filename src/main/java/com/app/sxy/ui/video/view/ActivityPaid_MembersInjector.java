/*
 * Fills ActivityPaid's injected presenter field from a Provider; this is the member injection
 * Dagger performs for ActivityPaid's inject call.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.ui.video.presenter.ActivityPaidPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityPaid_MembersInjector implements MembersInjector<ActivityPaid> {
  private final Provider<ActivityPaidPresenter> mPresenterProvider;
  
  public ActivityPaid_MembersInjector(
      Provider<ActivityPaidPresenter> mPresenterProvider) {  
    // This check runs only when Java assertions are enabled.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityPaid> create(
      Provider<ActivityPaidPresenter> mPresenterProvider) {
    return new ActivityPaid_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActivityPaid instance) {
    // Rejects a null activity with an explicit message before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.mPresenter = mPresenterProvider.get();
  }
  
  /**
   * Static variant without the null check; it asks the provider again on each call.
   */
  public static void injectMPresenter(
      ActivityPaid instance, Provider<ActivityPaidPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
