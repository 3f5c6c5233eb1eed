/*
 * Wraps a pass-through message. parse() copies uid and type out of its info attribute and returns
 * this for chaining. UpdateLocalData() then applies type to the logged-in account and the user
 * cache.
 */
package com.app.sxy.model;

import com.app.sxy.entity.Account;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 倾诉师审核通过的透传消息(lecturer_audit_suc)：info 里带审核通过的账号 uid 和它的新用户类型 type
 */
public class ListenerVerityModel {
	private EMMessage message;
	private String uid;
	private String type;

	public ListenerVerityModel(EMMessage message) {
		this.message = message;
	}

	/**
	 * 读出 info 中的 uid、type；没有 info 或没有 type 时 getType() 为 null
	 */
	public ListenerVerityModel parse() {
		try {
			JSONObject info = message.getJSONObjectAttribute("info");
			if (info.has("uid")) {
				uid = info.getString("uid");
			}
			if (info.has("type")) {
				type = info.getString("type");
			}
		} catch (EaseMobException | JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public String getUid() {
		return uid;
	}

	public String getType() {
		return type;
	}

	/**
	 * 审核通过的是当前登录的账号（消息未带 uid 时也按当前账号）时，更新账号和本地用户缓存的类型
	 */
	public void UpdateLocalData() {
		Account account = Account.getInstance();
		// Call parse() first. Before it runs, uid is null, so this branch would be taken and the
		// account's type set to null.
		if (uid == null || uid.equals(account.getUid())) {
			account.setType(type);
			User.updateUser(account);
		}
	}
}
