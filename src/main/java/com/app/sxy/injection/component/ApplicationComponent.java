/*
 * Singleton-scoped component built from ApplicationModule. It exposes the data manager, event bus,
 * qualified context and application to dependent components, and it injects ReceiveMsgService.
 */
package com.app.sxy.injection.component;

import android.app.Application;
import android.content.Context;

import com.app.sxy.data.DataManager;
import com.app.sxy.injection.ApplicationContext;
import com.app.sxy.injection.module.ApplicationModule;
import com.app.sxy.service.ReceiveMsgService;
import com.squareup.otto.Bus;

import dagger.Component;

import javax.inject.Singleton;

/**
 * 提供application作用域范围内的依赖
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    DataManager dataManager();

    Bus eventBus();

    /**
     * The qualifier keeps this Context binding apart from other Context bindings.
     */
    @ApplicationContext
    Context context();

    Application application();

    void inject(ReceiveMsgService receiveMsgService);
}
