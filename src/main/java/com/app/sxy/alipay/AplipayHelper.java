/*
 * Starts an Alipay payment: builds the order string, runs the SDK pay call off the UI thread,
 * parses the reply into a Result, and reports success or failure to the listener on the UI thread.
 */
package com.app.sxy.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.app.sxy.utils.ThreadHelper;

/**
 * 支付宝支付
 */
public class AplipayHelper {
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String NOTIFY_URL = "http://www.app-service.example/order/alipay-notify";

    private final Activity activity;
    private final AplipayListener listener;

    public AplipayHelper(Activity activity, AplipayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void pay(String tradeNo, String amount, String subject, String body, final Activity payActivity) {
        // Each value is wrapped in double quotes and the pairs are joined with &; values are
        // inserted as given.
        final String orderInfo = "partner=\"" + PARTNER + "\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject
                + "\"&body=\"" + body + "\"&total_fee=\"" + amount + "\"&notify_url=\"" + NOTIFY_URL
                + "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"";
        // PayTask.pay blocks until the payment flow returns, so it runs on a background thread.
        ThreadHelper.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final Result result = new Result(new PayTask(payActivity).pay(orderInfo, true));
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 9000 counts as success; any other, including 8000
                        // (processing) or a null status, goes to onFailed with the parsed result.
                        if ("9000".equals(result.getResultStatus())) {
                            listener.onSucceed();
                        } else {
                            listener.onFailed(result);
                        }
                    }
                });
            }
        });
    }

    public interface AplipayListener {
        void onSucceed();

        void onFailed(Result result);
    }
}
