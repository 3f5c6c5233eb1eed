/*
 * Tells whether external storage is mounted by comparing its state with MEDIA_MOUNTED.
 */
package com.app.sxy.im;

import android.os.Environment;

public class CommonUtils {

	/** 外部存储是否可用（录音文件存放处） */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
