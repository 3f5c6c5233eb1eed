package com.app.sxy.im;

/**
 * 即时通讯帮助类
 */
public class ImHelper {

	private static volatile ImHelper instance;

	// 当前登录的聊天账号
	private String loginUid;

	public static ImHelper getInstance() {
		if (null == instance) {
			synchronized (ImHelper.class) {
				if (null == instance) {
					instance = new ImHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 登录聊天账号
	 */
	public void login(String uid) {
		this.loginUid = uid;
	}
}
