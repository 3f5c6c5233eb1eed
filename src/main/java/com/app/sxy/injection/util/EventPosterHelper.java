/*
 * Thin holder of the shared Bus that defers every post to the main thread.
 */
package com.app.sxy.injection.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 在主线程把事件发到 Otto 总线上（Otto 默认只接受主线程发出的事件），可在任意线程调用
 */
@Singleton
public class EventPosterHelper {
    private final Bus mBus;
    /**
     * Bound to the main looper, so posts run on the UI thread whichever thread built the helper.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public EventPosterHelper(Bus bus) {
        mBus = bus;
    }

    public Bus getBus() {
        return mBus;
    }

    /**
     * Returns at once; subscribers run later, after main-thread work already queued.
     */
    public void postEventSafely(final Object event) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mBus.post(event);
            }
        });
    }
}
