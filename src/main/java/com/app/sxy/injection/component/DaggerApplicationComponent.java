/*
 * Builds the application-wide object graph from one ApplicationModule: the Builder checks that the
 * module is set, initialize wires each provider from the module's factories, and the accessors
 * just call get on those providers. Providers wrapped in DoubleCheck create their object on the
 * first get and return that same object afterwards; the unwrapped ones call the module method on
 * every get. inject fills a ReceiveMsgService's members from the helper provider.
 */
package com.app.sxy.injection.component;

import android.app.Application;
import android.content.Context;

import com.app.sxy.data.DataManager;
import com.app.sxy.injection.module.ApplicationModule;
import com.app.sxy.injection.module.ApplicationModule_ProvideApplicationFactory;
import com.app.sxy.injection.module.ApplicationModule_ProvideContextFactory;
import com.app.sxy.injection.module.ApplicationModule_ProvideDataManagerFactory;
import com.app.sxy.injection.module.ApplicationModule_ProvideEventBusFactory;
import com.app.sxy.injection.util.EventPosterHelper;
import com.app.sxy.injection.util.EventPosterHelper_Factory;
import com.app.sxy.service.ReceiveMsgService;
import com.app.sxy.service.ReceiveMsgService_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Application-wide bindings. The Bus and the DataManager are @Singleton, so their providers are
 * wrapped in DoubleCheck and every caller gets the same instance; the rest are unscoped.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<DataManager> provideDataManagerProvider;

  private Provider<Bus> provideEventBusProvider;

  private Provider<Context> provideContextProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<EventPosterHelper> eventPosterHelperProvider;

  /**
   * Sets the injectable members of a ReceiveMsgService; its only dependency here is the
   * EventPosterHelper provider.
   */
  private MembersInjector<ReceiveMsgService> receiveMsgServiceMembersInjector;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Order matters inside initialize: the helper provider reads provideEventBusProvider when it
    // is created, so the bus provider must be assigned first or the helper factory would be handed
    // null. The helper provider is also wrapped in DoubleCheck, so the app shares one helper
    // holding the single Bus.
    this.provideDataManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDataManagerFactory.create(builder.applicationModule));
    this.provideEventBusProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideEventBusFactory.create(builder.applicationModule));
    this.provideContextProvider =
        ApplicationModule_ProvideContextFactory.create(builder.applicationModule);
    this.provideApplicationProvider =
        ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule);
    // EventPosterHelper has an @Inject constructor taking the (single) Bus.
    this.eventPosterHelperProvider =
        DoubleCheck.provider(EventPosterHelper_Factory.create(provideEventBusProvider));
    this.receiveMsgServiceMembersInjector =
        ReceiveMsgService_MembersInjector.create(eventPosterHelperProvider);
  }

  @Override
  public DataManager dataManager() {
    return provideDataManagerProvider.get();
  }

  @Override
  public Bus eventBus() {
    return provideEventBusProvider.get();
  }

  @Override
  public Context context() {
    // Unscoped, but the module hands back the same Application each time, typed as Context.
    return provideContextProvider.get();
  }

  @Override
  public Application application() {
    return provideApplicationProvider.get();
  }

  @Override
  public void inject(ReceiveMsgService receiveMsgService) {
    receiveMsgServiceMembersInjector.injectMembers(receiveMsgService);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationComponent build() {
      // Fails fast when applicationModule(...) was never called; there is no default module,
      // because ApplicationModule needs an Application.
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects null when it is set, so build only has to test whether the setter ran.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
