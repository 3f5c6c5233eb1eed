/*
 * Holds the application context and creates a single HXNotifier on the first getNotifier call;
 * synchronized keeps concurrent first calls from creating two. Subclasses can override
 * createNotifier to supply a different notifier.
 */
package com.app.sxy.im;

import android.content.Context;

/**
 * 环信 SDK 的应用侧帮助类：持有应用上下文和消息通知
 */
public abstract class HXSDKHelper {
    protected Context appContext;
    private HXNotifier notifier;

    protected HXSDKHelper(Context appContext) {
        this.appContext = appContext;
    }

    public synchronized HXNotifier getNotifier() {
        if (notifier == null) {
            notifier = createNotifier();
        }
        return notifier;
    }

    protected HXNotifier createNotifier() {
        return new HXNotifier(appContext);
    }
}
