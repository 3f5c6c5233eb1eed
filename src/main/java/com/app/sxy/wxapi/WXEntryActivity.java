/*
 * Hosts WeChat SDK callbacks; all behavior is inherited from WXCallbackActivity.
 */
package com.app.sxy.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	//对微信登录授权以及分享时的回调
}
