/*
 * Lazily created singleton around EMChatManager: it logs in a chat account and records its uid,
 * turns a message into display text, and sends command messages.
 */
package com.app.sxy.im;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 即时通讯帮助类
 */
public class ImHelper {

	/**
	 * volatile is needed for the double-checked locking in getInstance, so other threads never see
	 * a partly constructed instance.
	 */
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
		// Recorded before the login result is known; the callbacks below are empty, so it stays
		// set even if login fails.
		this.loginUid = uid;
		EMChatManager.getInstance().login(uid, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * 消息的文字内容（列表、通知栏显示用），不会返回 null
	 */
	public String getMsgContent(EMMessage message) {
		switch (message.getType()) {
			case TXT:
				return ((TextMessageBody) message.getBody()).getMessage();
			case IMAGE:
				return "[图片]";
			case VOICE:
				return "[语音]";
			case CMD:
				// Command messages show their action string.
				return ((CmdMessageBody) message.getBody()).action;
			// Any other message type yields an empty string.
			default:
				return "";
		}
	}

	/**
	 * 发送透传消息
	 */
	public void sendCMDMsg(String toUid, String action) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
		message.setReceipt(toUid);
		message.addBody(new CmdMessageBody(action));
		// No callback is passed, so nothing here learns whether the send succeeded.
		EMChatManager.getInstance().sendMessage(message, null);
	}
}
