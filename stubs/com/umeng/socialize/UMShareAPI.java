// Stand-in for UMeng social sign-in: no QQ/WeChat/Weibo app or server; each platform signs in a
// stand-in identity made on this device (an openid derived from the platform and the device's
// ANDROID_ID), answered on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("openid", openid(platform));
        answer(platform, ACTION_AUTHORIZE, data, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String openid = openid(platform);
        String name = platform.name() + "_" + openid.substring(0, 6);
        // The stand-in avatar is Android's default app icon.
        String image = "android.resource://android/" + android.R.drawable.sym_def_app_icon;
        Map<String, String> data = new HashMap<String, String>();
        data.put("openid", openid);
        data.put("screen_name", name);
        data.put("nickname", name);
        data.put("profile_image_url", image);
        data.put("headimgurl", image);
        answer(platform, ACTION_GET_PROFILE, data, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No platform screen is ever opened, so no result comes back here.
    }

    /** 32 hex digits, the same for a platform on this device every time. */
    private String openid(SHARE_MEDIA platform) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((platform.name() + ":" + androidId).getBytes()).toString().replace("-", "");
    }

    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                        final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
