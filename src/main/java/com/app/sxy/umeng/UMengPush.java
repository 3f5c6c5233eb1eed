/*
 * Starts the push agent in debug mode with an app-start signal, registers the device and logs the
 * returned token. It then tags the device with the current account uid as an alias of type "1".
 * mPushAgent is null until initPushMessage runs.
 */
package com.app.sxy.umeng;

import android.content.Context;
import android.util.Log;

import com.app.sxy.entity.Account;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class UMengPush {
    private Context mContext;
    PushAgent mPushAgent;

    public UMengPush(Context mContext) {
        this.mContext = mContext;
    }

    public void initPushMessage() {
        mPushAgent = PushAgent.getInstance(mContext);
        mPushAgent.setDebugMode(true);
        mPushAgent.onAppStart();
        // The device token arrives through this callback and is only logged.
        mPushAgent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String s) {
                try {
                    Log.v("UMengPush", "token=== " + s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // Errors while adding the alias are caught and printed, so setup still returns.
            mPushAgent.addAlias(Account.getInstance().getUid(), "1");
            Log.v("UMengPush", "addAlias to " + Account.getInstance().getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
