/*
 * Chat SDK model that reports the app's package name, read from the context, as its process name.
 */
package com.app.sxy.im;

import android.content.Context;

public class IMModel extends DefaultHXSDKModel{

	public IMModel(Context ctx) {
		super(ctx);
	}

	/**
	 * 获取app指定的进程名<br/>
	 * @return 包名
	 * 
	 */
	@Override
	public String getAppProcessName() {
		return context.getPackageName();
	}
	
}
