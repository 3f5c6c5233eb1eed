// Stand-in for the bank-card (quick pay) payment SDK: the card gateway is not reachable here, so every payment
// answers cancelled. Tests may set another answer through the package-private field.
package com.bankcard.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CardPay {
    public interface Callback {
        void onResult(String code, String msg);
    }

    public static final String CODE_SUCCESS = "0000";
    public static final String CODE_CANCEL = "1006";

    /** The answer to every pay(); only tests change it. */
    static String answerCode = CODE_CANCEL;

    /** Answers on the main thread, as the card screen would after closing. */
    public static void pay(Activity activity, String orderInfo, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(answerCode, CODE_SUCCESS.equals(answerCode) ? "支付成功" : "用户取消支付");
            }
        });
    }
}
