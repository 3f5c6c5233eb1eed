/*
 * Sends work to the main thread through a main-looper Handler, or to a cached thread pool; both
 * are static, so every caller shares one queue and one pool.
 */
package com.app.sxy.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程 / 后台线程执行
 */
public class ThreadHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads as needed and reuses idle ones, so bursts of tasks run in
     * parallel with no fixed limit.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();

    public static void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void runOnBackgroundThread(Runnable runnable) {
        background.execute(runnable);
    }

    /** delayMillis 毫秒后在后台线程执行 */
    public static void runOnBackgroundThread(final Runnable runnable, long delayMillis) {
        // The delay is timed on the main looper, which only hands the task to the pool, so a busy
        // main thread can push it back.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                background.execute(runnable);
            }
        }, delayMillis);
    }
}
