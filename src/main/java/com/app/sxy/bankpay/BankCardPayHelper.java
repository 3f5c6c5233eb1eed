/*
 * Hands an order to the bank-card SDK as a key=value string and maps its result code to the
 * listener: the SDK's success code calls onSucceed, and any other code calls onFailed with the
 * SDK's message.
 */
package com.app.sxy.bankpay;

import android.app.Activity;

import com.bankcard.sdk.CardPay;

/**
 * 银行卡快捷支付
 */
public class BankCardPayHelper {
    private final Activity activity;
    private final BankCardPayListener listener;

    public BankCardPayHelper(Activity activity, BankCardPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * @param product    商品名
     * @param uid        付款用户
     * @param money      金额（元）
     * @param tradeNo    订单号
     * @param userCreate 订单创建时间
     */
    public void pay(String product, String uid, String money, String tradeNo, String userCreate) {
        // Keys follow the parameter order (product, user id, amount in yuan, order number,
        // creation time), and values are inserted as given.
        String orderInfo = "product=" + product + "&user_id=" + uid + "&money_order=" + money + "&no_order=" + tradeNo
                + "&dt_order=" + userCreate;
        CardPay.pay(activity, orderInfo, new CardPay.Callback() {
            @Override
            public void onResult(String code, String msg) {
                // Putting the constant first means a null code counts as failure instead of
                // throwing.
                if (CardPay.CODE_SUCCESS.equals(code)) {
                    listener.onSucceed();
                } else {
                    listener.onFailed(msg);
                }
            }
        });
    }

    public interface BankCardPayListener {
        void onSucceed();

        void onFailed(String msg);
    }
}
