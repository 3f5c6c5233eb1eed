/*
 * Lazily created singleton whose context is AppApplication.getApp(); the synchronized getInstance
 * makes concurrent first calls share one instance.
 */
package com.app.sxy.im;

import com.app.sxy.AppApplication;

/**
 * 本应用的环信帮助类
 */
public class IMHXSDKHelper extends HXSDKHelper {
    private static IMHXSDKHelper instance;

    private IMHXSDKHelper() {
        super(AppApplication.getApp());
    }

    public static synchronized IMHXSDKHelper getInstance() {
        if (instance == null) {
            instance = new IMHXSDKHelper();
        }
        return instance;
    }
}
