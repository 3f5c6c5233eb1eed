/*
 * Receives WeChat payment results and forwards them to a statically set listener. onCreate and
 * onNewIntent both pass the launching intent to the IWXAPI, which calls back onResp. For a pay
 * response it calls onSuccess when the error code is 0 and onFail otherwise, then finishes. The
 * listener and order are static, so a caller sets them before starting a payment and they outlive
 * any single instance of this activity.
 */
package com.app.sxy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.app.sxy.R;
import com.app.sxy.entity.OrderEntity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    static OrderEntity orderEntity;
    private static OnPayListener listener;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
        
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest callback delivered to this reused instance.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	public static void setOrder(OrderEntity entity){
		orderEntity = entity;
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("info", "onPayFinish, errCode = " + resp.errCode);
		Log.e("info", "onPayFinish, errCode = " + resp.errStr);
		if (resp.getType() == 5) {//微信支付回调
			// With no listener set, the result is dropped and the activity simply closes.
			if (listener == null) {
				finish();
			} else if (resp.errCode == 0) {
				listener.onSuccess();
				finish();
			} else {
				listener.onFail();
				finish();
			}
		}
		
	}
	
	public interface OnPayListener{
		void onSuccess();
		void onFail();
	}

	public static void setOnPayListener(OnPayListener listener) {
		WXPayEntryActivity.listener = listener;
	}
	
}
