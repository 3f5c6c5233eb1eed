/*
 * Registers the app with the WeChat SDK when constructed, then sends a payment request for a
 * prepay id issued by the server.
 */
package com.app.sxy.weixinpay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：结果由 WXPayEntryActivity 回调
 */
public class WeixinPayHelper {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private final IWXAPI api;

    public WeixinPayHelper(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, APP_ID);
        // registerApp has to happen before sendReq, and the constructor makes sure of that before
        // pay can be called.
        api.registerApp(APP_ID);
    }

    public void pay(String prepayId) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.prepayId = prepayId;
        api.sendReq(req);
    }
}
