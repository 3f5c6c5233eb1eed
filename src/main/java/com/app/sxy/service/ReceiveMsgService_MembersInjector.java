package com.app.sxy.service;

import com.app.sxy.injection.util.EventPosterHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiveMsgService_MembersInjector implements MembersInjector<ReceiveMsgService> {
  private final Provider<EventPosterHelper> eventPosterHelperProvider;

  public ReceiveMsgService_MembersInjector(Provider<EventPosterHelper> eventPosterHelperProvider) {
    assert eventPosterHelperProvider != null;
    this.eventPosterHelperProvider = eventPosterHelperProvider;
  }

  public static MembersInjector<ReceiveMsgService> create(Provider<EventPosterHelper> eventPosterHelperProvider) {
    return new ReceiveMsgService_MembersInjector(eventPosterHelperProvider);
  }

  @Override
  public void injectMembers(ReceiveMsgService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventPosterHelper = eventPosterHelperProvider.get();
  }

  public static void injectEventPosterHelper(ReceiveMsgService instance, Provider<EventPosterHelper> eventPosterHelperProvider) {
    instance.eventPosterHelper = eventPosterHelperProvider.get();
  }
}
