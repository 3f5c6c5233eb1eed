/*
 * Dagger module built around one Application. provideApplication and the @ApplicationContext
 * provideContext both return it, while the bus and DataManager methods create a new object per
 * call, which @Singleton lets the component cache.
 */
package com.app.sxy.injection.module;

import android.app.Application;
import android.content.Context;

import com.app.sxy.data.DataManager;
import com.app.sxy.injection.ApplicationContext;
import com.squareup.otto.Bus;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * 提供应用范围的依赖：Application、Context、事件总线和 DataManager（后两者全应用一个实例）
 */
@Module
public class ApplicationModule {
    protected final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @Provides
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        // The application context lives as long as the process, so holding it app-wide keeps no
        // screen alive.
        return mApplication;
    }

    @Provides
    @Singleton
    Bus provideEventBus() {
        return new Bus();
    }

    @Provides
    @Singleton
    DataManager provideDataManager() {
        return new DataManager();
    }
}
