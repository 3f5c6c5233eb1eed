/*
 * Keeps a process-wide stack of open activities, with the newest treated as current. BaseActivity
 * pushes itself in onCreate and pops itself in onDestroy. exit() finishes every entry, newest
 * first, and leaves the stack empty.
 */
package com.app.sxy;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈：BaseActivity 在创建时入栈、销毁时出栈。
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activities = new Stack<Activity>();

    public static AppManager getInstance() {
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    /** 当前（最后入栈的）Activity，没有时为 null */
    public Activity current() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    public void pop(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /** 关闭所有 Activity */
    public void exit() {
        while (!activities.isEmpty()) {
            activities.pop().finish();
        }
    }
}
