/*
 * Dagger module that hands out the one Activity passed to its constructor; every provideActivity
 * call returns that same instance.
 */
package com.app.sxy.injection.module;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * 提供宿主 Activity（每个界面用自己的 ActivityModule 建一个 ActivityComponent）
 */
@Module
public class ActivityModule {
    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    Activity provideActivity() {
        return mActivity;
    }
}
