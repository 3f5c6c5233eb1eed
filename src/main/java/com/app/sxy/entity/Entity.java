/*
 * Groups small Serializable value types that other entities embed: Pic holds picture URLs in
 * several sizes, Extends holds a user's extra profile data, and UserCpp holds voip sub-account
 * credentials. Each reads a JSONObject through its own parse method, which copies a key only when
 * it is present. Each JSONObject constructor catches JSONException and prints the stack trace, so
 * construction does not pass that exception on, and a failed parse leaves a partly filled object.
 */
package com.app.sxy.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用的小实体（头像、扩展信息、云通讯账号）
 */
public class Entity {

	/**
	 * 头像，各个尺寸的地址，键名与接口返回的一致
	 */
	public static class Pic implements Serializable {
		private static final long serialVersionUID = 1L;

		private String origin;
		private String big;
		private String normal;
		private String small;

		/**
		 * Leaves all four URLs null until parse is called. NewHomePageEntity and PlayRecordEntity
		 * use it so that a user without a picture still gets a non-null Pic.
		 */
		public Pic() {
		}

		public Pic(JSONObject jso) {
			try {
				parse(jso);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public String getOrigin() {
			return origin;
		}

		public String getBig() {
			return big;
		}

		public String getNormal() {
			return normal;
		}

		public String getSmall() {
			return small;
		}

		/**
		 * Copies each size only when its key exists. Calling parse again with a second object
		 * overwrites the sizes that object contains and keeps the others.
		 */
		public void parse(JSONObject jso) throws JSONException {
			if (jso.has("origin")) {
				origin = jso.getString("origin");
			}
			if (jso.has("big")) {
				big = jso.getString("big");
			}
			if (jso.has("normal")) {
				normal = jso.getString("normal");
			}
			if (jso.has("small")) {
				small = jso.getString("small");
			}
		}
	}

	/**
	 * 用户扩展信息（会员认证、价格、评分等）
	 */
	public static class Extends implements Serializable {
		private static final long serialVersionUID = 1L;

		// 是否申请了会员认证 "1"申请中
		private String isApply;
		// 认证时间
		private String create;
		// 价格
		private String callPrice;
		private String textPrice;
		private String videoPrice;
		private String videoFrom;
		private String miniCharge;
		// 统计
		private String rankNum;
		private String courseNum;
		private String score;
		private String comment;
		// 资料
		private String workAge;
		private String tag;
		private String topic;
		private String introduce;
		// 是否开启聊天引导 "1"开启
		private String is_chat_on;

		/**
		 * This is the only constructor, so an Extends is always built from a JSON object. If a
		 * JSONException occurs it is printed, and the fields parsed before it stay set.
		 */
		public Extends(JSONObject jso) {
			try {
				parse(jso);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public String getIsApply() {
			return isApply;
		}

		public String getCreate() {
			return create;
		}

		public String getCallPrice() {
			return callPrice;
		}

		public String getTextPrice() {
			return textPrice;
		}

		public String getVideoPrice() {
			return videoPrice;
		}

		public String getVideoFrom() {
			return videoFrom;
		}

		public String getMiniCharge() {
			return miniCharge;
		}

		public String getRankNum() {
			return rankNum;
		}

		public String getCourseNum() {
			return courseNum;
		}

		public String getScore() {
			return score;
		}

		public String getComment() {
			return comment;
		}

		public String getWorkAge() {
			return workAge;
		}

		public String getTag() {
			return tag;
		}

		public String getTopic() {
			return topic;
		}

		public String getIntroduce() {
			return introduce;
		}

		public String getIs_chat_on() {
			return is_chat_on;
		}

		/**
		 * Every field is optional and is kept as the server's string; prices and score, for
		 * example, are not converted to numbers. Absent keys stay null.
		 */
		public void parse(JSONObject jso) throws JSONException {
			if (jso.has("isApply")) {
				isApply = jso.getString("isApply");
			}
			if (jso.has("create")) {
				create = jso.getString("create");
			}
			if (jso.has("callPrice")) {
				callPrice = jso.getString("callPrice");
			}
			if (jso.has("textPrice")) {
				textPrice = jso.getString("textPrice");
			}
			if (jso.has("videoPrice")) {
				videoPrice = jso.getString("videoPrice");
			}
			if (jso.has("videoFrom")) {
				videoFrom = jso.getString("videoFrom");
			}
			if (jso.has("miniCharge")) {
				miniCharge = jso.getString("miniCharge");
			}
			if (jso.has("rankNum")) {
				rankNum = jso.getString("rankNum");
			}
			if (jso.has("courseNum")) {
				courseNum = jso.getString("courseNum");
			}
			if (jso.has("score")) {
				score = jso.getString("score");
			}
			if (jso.has("comment")) {
				comment = jso.getString("comment");
			}
			if (jso.has("workAge")) {
				workAge = jso.getString("workAge");
			}
			if (jso.has("tag")) {
				tag = jso.getString("tag");
			}
			if (jso.has("topic")) {
				topic = jso.getString("topic");
			}
			if (jso.has("introduce")) {
				introduce = jso.getString("introduce");
			}
			if (jso.has("is_chat_on")) {
				is_chat_on = jso.getString("is_chat_on");
			}
		}
	}

	/**
	 * 用户的云通讯(voip)子账号
	 */
	public static class UserCpp implements Serializable {
		private static final long serialVersionUID = 1L;

		private String voipAccount;
		private String voipPwd;
		private String subAccountSid;
		private String subToken;

		public UserCpp(JSONObject jso) {
			try {
				parse(jso);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Like the other parse methods, copies only keys that exist, so absent credentials stay
		 * null.
		 */
		public void parse(JSONObject jso) throws JSONException {
			if (jso.has("voipAccount")) {
				voipAccount = jso.getString("voipAccount");
			}
			if (jso.has("voipPwd")) {
				voipPwd = jso.getString("voipPwd");
			}
			if (jso.has("subAccountSid")) {
				subAccountSid = jso.getString("subAccountSid");
			}
			if (jso.has("subToken")) {
				subToken = jso.getString("subToken");
			}
		}
	}
}
