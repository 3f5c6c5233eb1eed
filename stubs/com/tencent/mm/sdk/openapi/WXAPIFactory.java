// Stand-in for the WeChat SDK: makes the WeChat handle; WeChat is never installed here, so
// registering the app with it does not succeed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }
        };
    }
}
