/*
 * Finds this app's process among the running processes by package name and reports background
 * unless that process's importance is IMPORTANCE_FOREGROUND.
 */
package com.app.sxy.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用前后台状态
 */
public class AppStateUtil {

	/**
	 * 本应用的进程不在前台（没有界面显示给用户）时返回 true
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// A null process list counts as background, and so does a list with no matching process.
		if (processes == null) {
			return true;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only a process named exactly like the package matches, so processes with a ':suffix'
			// name are not checked.
			if (process.processName.equals(context.getPackageName())) {
				return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return true;
	}
}
