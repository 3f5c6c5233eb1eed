/*
 * Dagger factory for DataManager. Each get calls provideDataManager, which builds a new
 * DataManager, so sharing one depends on the DoubleCheck wrapper the component puts around this
 * factory.
 */
package com.app.sxy.injection.module;

import com.app.sxy.data.DataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls ApplicationModule.provideDataManager on every get.
 */
public final class ApplicationModule_ProvideDataManagerFactory implements Factory<DataManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDataManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DataManager get() {
    // A null from the module would throw here with the message below.
    return Preconditions.checkNotNull(
        module.provideDataManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDataManagerFactory(module);
  }
}
