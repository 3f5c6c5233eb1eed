/*
 * Holds one conversation entry from a message list: session id, status, tag, user type, time and a
 * nested UserInfo, plus a local message counter. parse fills the server fields, hands the
 * "userInfo" object to UserInfo.parse, and finishes by copying addTime into receiveTime.
 * lastContent, talkWithZhuliByMainUid and mesNum are never read from JSON and change only through
 * their setters or plusMsgNum.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class MsgEntity {
	// String
	private String lastContent;
	private String sid;
	private String status;
	private String tag;
	private String userType;
	// long
	private long addTime;
	// other
	private UserInfo userInfo;
	private String talkWithZhuliByMainUid;

	public String getLastContent() {
		return lastContent;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getTalkWithZhuliByMainUid() {
		// Never returns null: an unset value reads as "", so callers can compare it without a null
		// check.
		return talkWithZhuliByMainUid == null ? "" : talkWithZhuliByMainUid;
	}

	public void setTalkWithZhuliByMainUid(String talkWithZhuliByMainUid) {
		this.talkWithZhuliByMainUid = talkWithZhuliByMainUid;
	}

	public void parse(JSONObject jso) throws JSONException {
		// addTime arrives as text and is parsed to a long. Non-numeric text throws
		// NumberFormatException, which parse does not catch.
		if (jso.has("addTime")) {
			addTime = Long.parseLong(jso.getString("addTime"));
		}
		if (jso.has("sid")) {
			sid = jso.getString("sid");
		}
		if (jso.has("status")) {
			status = jso.getString("status");
		}
		if (jso.has("tag")) {
			tag = jso.getString("tag");
		}
		if(jso.has("userInfo")){
			userInfo = new UserInfo();
			userInfo.parse(jso.getJSONObject("userInfo"));
		}
		if (jso.has("userType")) {
			userType = jso.getString("userType");
		}
		// "type" is read after "userType" into the same field, so when both keys are sent, "type"
		// wins. For example, userType "1" with type "2" leaves userType as "2".
		if (jso.has("type")) {
			userType = jso.getString("type");
		}
		// Runs even without an "addTime" key, so receiveTime then takes whatever addTime already
		// held, which is 0 for a fresh object.
		receiveTime = addTime;
	}

	public static class UserInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * These fields keep their initial values when the matching key is absent: "0" for isV and
		 * type, and empty text for uid and name.
		 */
		private String isV = "0";
		private String type = "0";
		private String uid = "";
		private String name = "";
		private Entity.Pic pic;

		public String getIsV() {
			return isV;
		}

		public void setIsV(String isV) {
			this.isV = isV;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Entity.Pic getPic() {
			return pic;
		}

		public void setPic(Entity.Pic pic) {
			this.pic = pic;
		}

		public void parse(JSONObject jso) throws JSONException {
			if(jso.has("name")){
				this.name=jso.getString("name");
			}
			// pic is always replaced by a new Entity.Pic, even when "pic" is absent, so getPic is
			// non-null after any parse that reaches this point.
			this.pic = new Entity.Pic();
			if (jso.has("pic")) {
				this.pic.parse(jso.getJSONObject("pic"));
			}
			if (jso.has("uid")) {
				this.uid = jso.getString("uid");
			}
			if (jso.has("isV")) {
				isV = jso.getString("isV");
			}
			if (jso.has("type")) {
				type = jso.getString("type");
			}
		}
	}
	private int mesNum;
	private long receiveTime;
	public int getMesNum() {
		return mesNum;
	}
	public void setMesNum(int mesNum) {
		this.mesNum = mesNum;
	}
	/**
	 * Adds one to the local counter; only setMesNum sets it back.
	 */
	public void plusMsgNum() {
		this.mesNum++;
	}
	public long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}
}
