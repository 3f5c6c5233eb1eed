/*
 * Static helper that calls View.postOnAnimation, an API level 16 method.
 */
package com.app.sxy.im;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
