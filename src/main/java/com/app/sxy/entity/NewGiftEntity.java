/*
 * Immutable description of one gift, built in code instead of from JSON. Every field is final and
 * set once in the constructor, and only getters are offered, so an instance never changes after it
 * is created.
 */
package com.app.sxy.entity;

/**
 * 礼物弹窗里的一种礼物：名称、价格（果币）、送出时发的消息、类型、图标
 */
public class NewGiftEntity {
	private final String name;
	private final int price;
	private final String msg;
	private final String type;
	private final int iconID;

	public NewGiftEntity(String name, int price, String msg, String type, int iconID) {
		this.name = name;
		this.price = price;
		this.msg = msg;
		this.type = type;
		this.iconID = iconID;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public String getMsg() {
		return msg;
	}

	public String getType() {
		return type;
	}

	public int getIconID() {
		return iconID;
	}
}
