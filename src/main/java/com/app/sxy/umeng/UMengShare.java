/*
 * Implements IUMeng with an init that does nothing; the optional context is only stored.
 */
package com.app.sxy.umeng;

import android.content.Context;

import com.app.sxy.interfaces.IUMeng;

public class UMengShare implements IUMeng {
    private Context mContext;

    public UMengShare() {
    }

    public UMengShare(Context context) {
        this.mContext = context;
    }

    @Override
    public void init() {
    }

}
