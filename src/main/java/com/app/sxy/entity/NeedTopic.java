/*
 * Holds one topic entry as strings, plus a client-side selection flag. parse copies each present
 * key into its field and leaves the others unchanged. isCheck is never read from JSON and changes
 * only through setIsCheck.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedTopic {
	private String id;
	private String uid;
	private String username;
	private String topic;
	private String content;
	private String respondNum;
	/**
	 * pic is a plain string here, read with getString, unlike the Entity.Pic objects in the other
	 * entities.
	 */
	private String pic;
	private String isSolve;
	private String price;
	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * Kept as the received text; unlike in MsgEntity, it is not converted to a number.
	 */
	private String addTime;
	/**
	 * false until setIsCheck is called.
	 */
	private boolean isCheck;
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setRespondNum(String respondNum) {
		this.respondNum = respondNum;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setIsSolve(String isSolve) {
		this.isSolve = isSolve;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getContent() {
		return content;
	}

	public String getTopic() {
		return topic;
	}

	public String getRespondNum() {
		return respondNum;
	}

	public String getPic() {
		return pic;
	}

	public String getIsSolve() {
		return isSolve;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * All ten keys are optional and independent. A JSONException from any read stops the method
	 * and reaches the caller, leaving later keys unread.
	 */
	public void parse(JSONObject jso) throws JSONException {
		if (jso.has("id")) {
			id = jso.getString("id");
		}
		if (jso.has("uid")) {
			uid = jso.getString("uid");
		}
		if (jso.has("content")) {
			content = jso.getString("content");
		}
		if (jso.has("respondNum")) {
			respondNum = jso.getString("respondNum");
		}
		if (jso.has("pic")) {
			pic = jso.getString("pic");
		}
		if (jso.has("isSolve")) {
			isSolve = jso.getString("isSolve");
		}
		if (jso.has("price")) {
			price = jso.getString("price");
		}
		if (jso.has("username")) {
			username = jso.getString("username");
		}
		if (jso.has("topic")) {
			topic = jso.getString("topic");
		}
		if(jso.has("addTime")){
			addTime = jso.getString("addTime");
		}
	}

	/**
	 * Returns Object's default class-name-and-hash text, not the field values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
