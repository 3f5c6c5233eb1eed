/*
 * Pairs an optional comment with an optional reply, each parsed from its own nested JSON object.
 * parse creates a Comment for "comment" and a NeedReply for "reply" only when that key exists, so
 * either getter can return null. Both holders are inner classes, so creating one outside parse
 * needs an enclosing NeedComment, as in outer.new Comment().
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedComment {
	/**
	 * The grade accessors here work on the isV field, which is filled from the "isV" key.
	 * NeedReply instead stores grade from a "grade" key.
	 */
	public class Comment {
		private String time;
		private String id;
		private String uid;
		private String username;
		private String content;
		private String isV;

		public void setId(String id) {
			this.id = id;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setGrade(String grade) {
			this.isV = grade;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getId() {
			return id;
		}

		public String getUid() {
			return uid;
		}

		public String getUsername() {
			return username;
		}

		public String getContent() {
			return content;
		}

		public String getGrade() {
			return isV;
		}

		public String getTime() {
			return time;
		}

		/**
		 * Every key is optional, and absent keys leave their field as it was, so a reused Comment
		 * merges values from successive objects.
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
			if (jso.has("isV")) {
				isV = jso.getString("isV");
			}
			if (jso.has("time")) {
				time = jso.getString("time");
			}
			if (jso.has("username")) {
				username = jso.getString("username");
			}
		}
	}

	/**
	 * Same fields as Comment, except that grade has its own field and JSON key.
	 */
	public class NeedReply {
		private String time;
		private String id;
		private String uid;
		private String username;
		private String content;
		private String grade;

		public void setId(String id) {
			this.id = id;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getId() {
			return id;
		}

		public String getUid() {
			return uid;
		}

		public String getUsername() {
			return username;
		}

		public String getContent() {
			return content;
		}

		public String getGrade() {
			return grade;
		}

		public String getTime() {
			return time;
		}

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
			if (jso.has("grade")) {
				grade = jso.getString("grade");
			}
			if (jso.has("time")) {
				time = jso.getString("time");
			}
			if (jso.has("username")) {
				username = jso.getString("username");
			}
		}
	}

	private NeedReply reply;
	private Comment comment;

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public NeedReply getReply() {
		return reply;
	}

	public void setReply(NeedReply reply) {
		this.reply = reply;
	}

	/**
	 * comment is parsed before reply, so if the comment object throws JSONException, reply is not
	 * touched. A key whose value is not a JSON object also throws, from getJSONObject.
	 */
	public void parse(JSONObject jso) throws JSONException {
		if(jso.has("comment")){
			// A new Comment replaces any earlier one, so values from a previous parse are not
			// merged in.
			comment = new Comment();
			comment.parse(jso.getJSONObject("comment"));
		}
		if(jso.has("reply")){
			reply = new NeedReply();
			reply.parse(jso.getJSONObject("reply"));
		}
	}
}
