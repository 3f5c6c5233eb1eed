/*
 * Holds a group member's uid and username. parse copies each only when its key exists and leaves
 * it null otherwise.
 */
package com.app.sxy.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员
 */
public class MemberEntity {
	private String uid;
	private String username;

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public void parse(JSONObject jso) throws JSONException {
		if (jso.has("uid")) {
			uid = jso.getString("uid");
		}
		if (jso.has("username")) {
			username = jso.getString("username");
		}
	}
}
