/*
 * Feeds the Bus, the only constructor dependency, into EventPosterHelper; scoping is added by the
 * component, not here.
 */
package com.app.sxy.injection.util;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an EventPosterHelper from the Bus provider on every get.
 */
public final class EventPosterHelper_Factory implements Factory<EventPosterHelper> {
  private final Provider<Bus> busProvider;

  public EventPosterHelper_Factory(Provider<Bus> busProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public EventPosterHelper get() {
    // Reads the bus provider on each call, so with the component's single bus every helper gets
    // the same Bus.
    return new EventPosterHelper(busProvider.get());
  }

  public static Factory<EventPosterHelper> create(Provider<Bus> busProvider) {
    return new EventPosterHelper_Factory(busProvider);
  }
}
