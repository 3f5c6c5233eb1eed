/*
 * Holds shared string constants: usernames for the new-friends and group list items, an
 * account-removed key, and keys for message extension attributes.
 */
package com.app.sxy.im;

/**
 * 常量类
 * 
 */
public class Constant {
	// 新的朋友
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	// 群聊
	public static final String GROUP_USERNAME = "item_groups";
	
	public static final String ACCOUNT_REMOVED = "account_removed";
	
	// 消息扩展属性
	/**  是否名片 */
	public final static String MESSAGE_ATTR_IS_CARD = "is_card";
	/** 是否语音 */
	public final static String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	/** 是否视频 */
	public final static String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
