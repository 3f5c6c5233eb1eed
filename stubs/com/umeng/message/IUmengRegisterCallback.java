// Stand-in for UMeng push: the callback that hears the device token once the device is registered.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String deviceToken);
}
