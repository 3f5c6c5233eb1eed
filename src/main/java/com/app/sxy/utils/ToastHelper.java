/*
 * Shows short toasts on the UI thread through ThreadHelper. It keeps a single static Toast, so
 * each new message first cancels the one still showing.
 */
package com.app.sxy.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private static Toast mToast;

    public static void toast(final Context context, final CharSequence text) {
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.cancel();
                try {
                    // Any failure while making or showing the toast is swallowed here, unlike in
                    // the resource-id variant below.
                    mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

                    mToast.show();
                } catch (Exception e) {

                }
            }
        });
    }

    public static void toastShort(final Context context, final CharSequence text) {
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.cancel();
                try {
                    mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

                    mToast.show();
                } catch (Exception e) {

                }
            }
        });
    }


    public static void toast(final Context context, final int res) {
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.cancel();
                // There is no try block here, so an unknown resource id throws
                // Resources.NotFoundException inside the posted Runnable.
                mToast = Toast.makeText(context, res, Toast.LENGTH_SHORT);

                mToast.show();
            }
        });
    }

    /**
     * Hides the last toast; mToast is not cleared, so repeated calls just cancel the same toast
     * again.
     */
    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
