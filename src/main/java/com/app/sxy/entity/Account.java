/*
 * Keeps the signed-in user's profile in one process-wide instance and runs the sign-in,
 * registration and sub-user requests that fill it. Every sign-in and register method, and
 * registerSubUser, posts to the same register endpoint with a different set of parameters. On
 * success, login, login2, register and register2 copy app-wide values into AppApplication statics
 * and call parse to fill this object. They then save current_uid, sign into IM, call back and seed
 * the push counters. parse writes the profile to the User store through insertUser, and getUser
 * caches the matching User. login2, register and register2 then call loginOtherAccount to rebind
 * the push alias and broadcast a re-login.
 */
package com.app.sxy.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.im.ImHelper;
import com.app.sxy.logic.user.UserViewHelper;
import com.app.sxy.model.User;
import com.app.sxy.utils.DataUtil;
import com.app.sxy.utils.RandomNameUtil;
import com.app.sxy.utils.SystemUtil;
import com.app.sxy.utils.ThreadHelper;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Account {

	/**
	 * Set from the server; parse treats "1" as marking a sub-user and mirrors that into
	 * AppApplication.isSubUser.
	 */
	private String anonymous;
	//粉丝数量
	private String fansTotal;
	//访客数据
	private String visitTotal;
	
	private String focuTotal;
	private String isNewUser;
	private String meiliValue;

	private String online;
	private Entity.Extends mExtends;
	private Entity.Pic pic;
	private Entity.UserCpp userCpp;
	//帖子数
	private String postTotal;
	private String qinmianValue;
	private String sex;
	private String introduce;//介绍
	private String introduceNormal;
	private String isV;
	private String mobile;
	private String email;
	private String status;
	private String uid;
	private String username;
	private String money;
	private String subuid;
	/**
	 * Filled by SubUser.parse, which clears and refills this list of the enclosing Account rather
	 * than storing data in the SubUser it runs on.
	 */
	private List<SubUser> subList = new ArrayList<SubUser>();
	/**
	 * Guard for login and registerSubUser: set false when a request is sent and back to true in
	 * either callback, so a second call made while one is pending sends nothing and gets no
	 * callback.
	 */
	private boolean isRequestSuccess = true;
	private boolean isLogin = false;
	/**
	 * True from the start of login until parse finishes or the login request fails.
	 */
	private boolean isLogining = false;
	private String age;
	private String birthday;
	private String birthdayString;
	private String xingzuo;
	
	//用户身份
	private String type;
	
	private String project;

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	/**
	 * volatile so the double-checked lock in getInstance publishes a fully built Account to other
	 * threads.
	 */
	private static volatile Account instance;

	public static Account getInstance() {
		if (null == instance) {
			synchronized (Account.class) {
				if (null == instance) {
					instance = new Account();
				}
			}
		}
		return instance;
	}

	/**
	 * Replaces the shared instance outright; later getInstance calls return the given object, even
	 * null, which makes the next getInstance build a new one.
	 */
	public static void setInstance(Account account) {
		instance = account;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	
	public String getSubuid() {
		return subuid;
	}

	public void setSubuid(String subuid) {
		this.subuid = subuid;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	
	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getBirthdayString() {
		return birthdayString;
	}

	public void setBirthdayString(String birthdayString) {
		this.birthdayString = birthdayString;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getXingzuo() {
		return xingzuo;
	}

	public void setXingzuo(String xingzuo) {
		this.xingzuo = xingzuo;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getIsV() {
		return isV;
	}

	public void setIsV(String isV) {
		this.isV = isV;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIntroduceNormal() {
		return introduceNormal;
	}

	public void setIntroduceNormal(String introduceNormal) {
		this.introduceNormal = introduceNormal;
	}

	public String getVisitorNum() {
		return visitTotal;
	}

	public void setVisitorNum(String visitorNum) {
		this.visitTotal = visitorNum;
	}

	/**
	 * Falls back to the uid saved under current_uid when none has been parsed yet, and keeps that
	 * value for later calls.
	 */
	public String getUid() {
		if(uid == null){
			uid = SharePref.getInstance().getString("current_uid");
			return uid;
		}
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
	
	/**
	 * Never returns null, so callers can compare the result without a null check.
	 */
	public String getType() {
	    return (type == null? "" : type);
	}

	public void setType(String type) {
	    this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMeiliValue() {
		return meiliValue;
	}

	public void setMeiliValue(String meiliValue) {
		this.meiliValue = meiliValue;
	}

	public String getQinmianValue() {
		return qinmianValue;
	}

	public void setQinmianValue(String qinmianValue) {
		this.qinmianValue = qinmianValue;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public String getFocuTotal() {
		return focuTotal;
	}

	public void setFocuTotal(String focuTotal) {
		this.focuTotal = focuTotal;
	}

	public String getPostTotal() {
		return postTotal;
	}

	public void setPostTotal(String postTotal) {
		this.postTotal = postTotal;
	}

	public String getFansTotal() {
		return fansTotal;
	}

	public void setFansTotal(String fansTotal) {
		this.fansTotal = fansTotal;
	}

	public String getIsNewUser() {
		return isNewUser;
	}

	public void setIsNewUser(String isNewUser) {
		this.isNewUser = isNewUser;
	}

	public Entity.Extends getmExtends() {
		return mExtends;
	}

	public void setmExtends(Entity.Extends mExtends) {
		this.mExtends = mExtends;
	}

	public Entity.Pic getPic() {
		return pic;
	}

	public void setPic(Entity.Pic pic) {
		this.pic = pic;
	}

	public List<SubUser> getSubList() {
		return subList;
	}

	public void setSubList(List<SubUser> subList) {
		this.subList = subList;
	}

	/**
	 * Inner, non-static class, so each SubUser is tied to the Account that created it and reaches
	 * that Account's subList. The lint warning for the missing CREATOR is suppressed, so instances
	 * can be written to a Parcel but not rebuilt from one.
	 */
	@SuppressLint("ParcelCreator")
	public class SubUser implements Parcelable {
		private String uid;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		private String username;

		public SubUser() {
		}

		/**
		 * Building one with an array is done for the side effect: parse refills the outer subList,
		 * and the new object's own fields stay null.
		 */
		public SubUser(JSONArray jsa) {
			parse(jsa);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(uid);
			dest.writeString(username);
		}

		/**
		 * Each element needs uid and name. An element missing either is skipped, with the
		 * exception printed, and the rest are still added. An empty array leaves subList empty.
		 */
		public void parse(JSONArray jsa) {
			subList.clear();

			for (int i = 0; i < jsa.length(); i++) {
				try {
					SubUser su = new SubUser();
					su.uid = jsa.getJSONObject(i).getString("uid");
					su.username = jsa.getJSONObject(i).getString("name");
					subList.add(su);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Success and failure hooks shared by all four sign-in and register methods.
	 */
	public interface LoginCallBack {
		void onSuccess();

		void onFail(String message);
	}

	/**
	 * 登录请求
	 */
	public void login(final LoginCallBack pLoginCallBack) {
		// Set before the request goes out; parse clears it on success and onFail clears it on
		// failure, including the JSON-error path below.
		isLogining = true;
		String deviceId = SystemUtil.getAndroidId(AppApplication.getApp()
				.getApplicationContext());

		Map<String, String> map = new HashMap<String, String>();
		// This sign-in identifies the user by device id alone, with a random nickname in case the
		// server creates a new account.
		map.put("token", deviceId);
		map.put("downloadSrc",
				AnalyticsConfig.getChannel(AppApplication.getApp()
                        .getApplicationContext()));
		// 随机名字
		try {
			map.put("nickname",
					RandomNameUtil.getRandomNameRes(AppApplication.getApp()));
		} catch (IOException e1) {
			// If the name resource can't be read, the request is sent without a nickname.
			e1.printStackTrace();
		}

		RequestParams params = HttpClient.getRequestParams(map);
		// While an earlier login is still pending, this call sends nothing and pLoginCallBack is
		// never invoked.
		if (isRequestSuccess) {
			isRequestSuccess = false;

			HttpClient.postAsync("http://api.example/user/register", params,
					new HttpResponseHandler() {

				@Override
				protected void onSuccess(JSONObject response) {
					try {
						isRequestSuccess = true;
						MyLog.v(response.toString());
						JSONObject data = response.getJSONObject("data");
						if (data.has("goldNum")) {
							AppApplication.goldNum = data
									.getString("goldNum");
						}
						if (data.has("isAgent")) {
							AppApplication.isAgent = data
									.getString("isAgent");
						}
						if (data.has("ad")) {
							AppApplication.guanggao_pic = data
									.getJSONObject("ad")
									.getString("pic");
							AppApplication.guanggao_url = data
									.getJSONObject("ad")
									.getString("url");
						}
						// 获取子用户数量
						if (data.has("subCount")) {
							// "0" means no sub-users. Any other value counts the sublist entries
							// and appends each name to the shared name list. For example, subCount
							// "2" with two entries gives 2 and adds two names; a missing sublist
							// throws and goes to onFail.
							if (data.getString("subCount").equals("0")) {
								AppApplication.subUserCount = 0;
							} else {
								AppApplication.subUserCount = data
										.getJSONArray("sublist")
										.length();
								JSONArray jsa = data
										.getJSONArray("sublist");
								for (int i = 0; i < jsa.length(); i++) {
									String name = jsa
											.getJSONObject(i)
											.getString("name");
									AppApplication.subUserNameList.add(name);
								}
							}
						}

						// Runs on the shared instance so the profile lands where the rest of the
						// app reads it. uid is read after parse has set it.
						getInstance().parse(data);
						SharePref.getInstance().saveString("current_uid", uid);
						if (data.has("checkInType")) {
							SharePref.getInstance().setBoolean(
									"checkInType",
									data.getString("checkInType").equals(
											"1"));
						}

						// IM sign-in and the caller's success hook run only after the profile is
						// parsed and saved, so both see the new uid.
						ImHelper.getInstance().login(getUid());
						if (pLoginCallBack != null) {
							pLoginCallBack.onSuccess();
						}

						initReceivePushNum();
					} catch (JSONException e) {
						e.printStackTrace();
						// Sends JSON errors through the same failure path as network errors, which
						// resets the guard flags and reports msg to the caller.
						onFail(null, "", e.getMessage());
					}
				}

				@Override
				protected void onFail(Throwable error, String code,
						String msg) {
					// Both flags must be reset here, or every later login call would be dropped by
					// the isRequestSuccess check.
					isRequestSuccess = true;
					isLogining = false;
					if (error != null) {
						// Only transport errors carrying a Throwable are reported to the server
						// error log, tagged "21".
						HttpClient.postErroLog("error:" + error.getMessage()
								+ "msg:" + msg, "21");
					}
					if (pLoginCallBack != null) {
						pLoginCallBack.onFail(msg);
					}

				}
			});
		}

	}

	/**
	 * 登录请求
	 */
	public void login2(final BaseActivity activity, final Context context,
					   final String zhanghao, final String pwd,
					   final LoginCallBack pLoginCallBack) {
		if (activity != null) {
			activity.showLoadingDialog("正在登录...");
		}

		Map<String, String> map = new HashMap<String, String>();

		// Picks the account field by shape. More than 11 characters is sent as openId with no
		// password. Exactly 11 digits such as 12345678901 is sent as mobile and remembered in
		// current_phone. Anything else, such as 12345, is sent as uid and clears current_phone.
		if (zhanghao.length() > 11) {
			map.put("openId", zhanghao);
		} else {
			if (isMobile(zhanghao)) {
				map.put("mobile", zhanghao);
				SharePref.getInstance().saveString("current_phone", zhanghao);// 保存mobile
			} else {
				map.put("uid", zhanghao);
				SharePref.getInstance().saveString("current_phone", "");

			}
			map.put("password", pwd);

		}
		map.put("requestType", "0");

		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://api.example/user/register", params,
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(JSONObject response) {
						if (activity != null) {
							activity.cancelLoadingDialog();
						}
						// The account and password are stored as soon as the server answers,
						// before the response is parsed, so they are saved even if parsing then
						// fails.
						SharePref.getInstance()
								.saveString("current_zh", zhanghao);
						SharePref.getInstance().saveString("current_pwd", pwd);
						MyLog.e("current_uid:" + SharePref.getInstance().getString("current_uid"));
						try {
							isRequestSuccess = true;
							MyLog.v(response.toString());
							JSONObject data = response
									.getJSONObject("data");
							if (data.has("goldNum")) {
								AppApplication.goldNum = data
										.getString("goldNum");
							}
							if (data.has("isAgent")) {
								AppApplication.isAgent = data
										.getString("isAgent");
							}
							if (data.has("ad")) {
								AppApplication.guanggao_pic = data
										.getJSONObject("ad")
										.getString("pic");
								AppApplication.guanggao_url = data
										.getJSONObject("ad")
										.getString("url");
							}
							// 获取子用户数量
							if (data.has("subCount")) {
								// Here subCount is taken as the count itself, unlike login, which
								// counts the sublist entries.
								AppApplication.subUserCount = Integer
										.parseInt(data
												.getString("subCount"));
							}

							getInstance().parse(data);
							SharePref.getInstance().saveString(
									"current_uid", uid);
							if (data.has("checkInType")) {
								SharePref.getInstance().setBoolean(
										"checkInType",
										data.getString("checkInType")
												.equals("1"));
							}

							ImHelper.getInstance().login(getUid());
							if (pLoginCallBack != null) {
								pLoginCallBack.onSuccess();
							}

							initReceivePushNum();
							// Called after the callback and counter seeding; passes false so
							// receivers of the re-login broadcast treat this as an existing user.
							loginOtherAccount(context, false, uid);
							MyLog.e(Account.getInstance().getUser().type
									+ "-------------------------");

						} catch (JSONException e) {
							e.printStackTrace();
							onFail(null, "", e.getMessage());
						}
					}

					@Override
					protected void onFail(Throwable error, String code,
										  String msg) {
						if (activity != null) {
							activity.cancelLoadingDialog();
							// An empty password, as register2 stores for third-party accounts,
							// suppresses the error toast so a silent re-login fails quietly.
							if (!"".equals(pwd)) {
								activity.showToast(msg, false);
							}
						}
						if (pLoginCallBack != null) {
							pLoginCallBack.onFail(msg);
						}
					}
				});
	}

	/**
	 * 注册
	 */
	public void register(final String mobile, final String verifyCode,
						 final String password, String tags, final BaseActivity activity,
						 final LoginCallBack pLoginCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		String deviceId;

		try {
			deviceId = SystemUtil.getAndroidId(AppApplication.getApp()
					.getApplicationContext());

			// requestType "1" asks the endpoint to create an account rather than sign in, which
			// login2 marks with "0".
			map.put("requestType", "1");
			map.put("token", deviceId);
			map.put("mobile", mobile);
			map.put("verifyCode", verifyCode);
			map.put("password", password);
			// A null tags value is sent as an empty string.
			map.put("tags", tags == null ? "" : tags);
			// 随机名字
			map.put("nickname",
					RandomNameUtil.getRandomNameRes(AppApplication.getApp()));
		} catch (IOException e) {
		}

		// 日志中不输出密码
		Map<String, String> logMap = new HashMap<String, String>(map);
		// The log copy drops only the password; the request itself still carries it.
		logMap.remove("password");
		MyLog.e(logMap.toString());
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://api.example/user/register", params,
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(JSONObject response) {
						// Saves the mobile both as current_phone and as the account, with the
						// password, so login2 can later sign in with the stored pair.
						SharePref.getInstance().saveString("current_phone",
								mobile);// 保存mobile
						SharePref.getInstance().saveString("current_zh", mobile);
						SharePref.getInstance().saveString("current_pwd",
								password);// 保存密码
						try {
							isRequestSuccess = true;
							MyLog.v(response.toString());
							JSONObject data = response
									.getJSONObject("data");
							if (data.has("goldNum")) {
								AppApplication.goldNum = data
										.getString("goldNum");
							}
							if (data.has("isAgent")) {
								AppApplication.isAgent = data
										.getString("isAgent");
							}
							if (data.has("ad")) {
								AppApplication.guanggao_pic = data
										.getJSONObject("ad")
										.getString("pic");
								AppApplication.guanggao_url = data
										.getJSONObject("ad")
										.getString("url");
							}
							// 获取子用户数量
							if (data.has("subCount")) {
								AppApplication.subUserCount = Integer
										.parseInt(data
												.getString("subCount"));
							}
							AppApplication.subUserCount = 0;
							getInstance().parse(data);
							SharePref.getInstance().saveString(
									"current_uid", uid);
							if (data.has("checkInType")) {
								SharePref.getInstance().setBoolean(
										"checkInType",
										data.getString("checkInType")
												.equals("1"));
							}

							ImHelper.getInstance().login(getUid());
							if (pLoginCallBack != null) {
								pLoginCallBack.onSuccess();
							}

							initReceivePushNum();
							// Passes true so the re-login broadcast marks a freshly created user.
							loginOtherAccount(activity, true, uid);

						} catch (JSONException e) {
							e.printStackTrace();
							onFail(null, "", e.getMessage());
						}
					}

					@Override
					protected void onFail(Throwable error, String code,
										  String msg) {
						// activity is used without a null check, so callers must pass one.
						activity.showToast(msg, false);
						if (pLoginCallBack != null) {
							pLoginCallBack.onFail(msg);
						}
					}
				});

	}

	/**
	 * 三方登录
	 */
	public void register2(String mobile, String verifyCode, String openid,
						  String openType, final BaseActivity activity,
						  final LoginCallBack pLoginCallBack) {
		// Final copies so the anonymous handler can store them once the server answers.
		final String openid_ = openid;
		final String mobile_ = mobile;
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("openId", openid);
			map.put("mobile", mobile);
			map.put("verifyCode", verifyCode);
			map.put("openType", openType);
			map.put("requestType", "1");
			// 随机名字
			map.put("nickname",
					RandomNameUtil.getRandomNameRes(AppApplication.getApp()));
		} catch (IOException e) {
		}

		MyLog.e(map.toString());
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://api.example/user/register", params,
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(JSONObject response) {
						SharePref.getInstance().saveString("current_phone",
								mobile_);// 保存mobile
						SharePref.getInstance().saveString("current_zh",
								openid_);
						// An empty stored password marks this as a third-party account; login2
						// then skips the failure toast for it.
						SharePref.getInstance().saveString("current_pwd", "");// 保存密码
						try {
							isRequestSuccess = true;
							MyLog.v(response.toString());
							JSONObject data = response
									.getJSONObject("data");
							if (data.has("goldNum")) {
								AppApplication.goldNum = data
										.getString("goldNum");
							}
							if (data.has("isAgent")) {
								AppApplication.isAgent = data
										.getString("isAgent");
							}
							if (data.has("ad")) {
								AppApplication.guanggao_pic = data
										.getJSONObject("ad")
										.getString("pic");
								AppApplication.guanggao_url = data
										.getJSONObject("ad")
										.getString("url");
							}
							// 获取子用户数量
							if (data.has("subCount")) {
								AppApplication.subUserCount = Integer
										.parseInt(data
												.getString("subCount"));
							}
							AppApplication.subUserCount = 0;
							getInstance().parse(data);
							SharePref.getInstance().saveString(
									"current_uid", uid);
							if (data.has("checkInType")) {
								SharePref.getInstance().setBoolean(
										"checkInType",
										data.getString("checkInType")
												.equals("1"));
							}

							ImHelper.getInstance().login(getUid());
							if (pLoginCallBack != null) {
								pLoginCallBack.onSuccess();
							}

							initReceivePushNum();
							loginOtherAccount(activity, true, uid);

						} catch (JSONException e) {
							e.printStackTrace();
							onFail(null, "", e.getMessage());
						}
					}

					@Override
					protected void onFail(Throwable error, String code,
										  String msg) {
						activity.showToast(msg, false);

					}
				});
	}

	/**
	 * Uses find, so any run of 11 digits matches. login2 only calls it for strings of 11
	 * characters or fewer, so in practice it matches exactly 11 digits.
	 */
	private boolean isMobile(String phoneNum) {
		String regExp = "[0-9]{11}";
		Pattern pattern = null;
		Matcher matcher = null;
		pattern = Pattern.compile(regExp); // 创建pattern
		matcher = pattern.matcher(phoneNum); // 创建matcher
		return matcher.find();
	}

	public interface RegisterCallBack {
		void onSuccess(String curUid);

		void onFail(String message);
	}

	/**
	 * 切换子用户
	 */
	public void changeSubUser(String currentUid, final String oldUid,
							  final ChangeCallBack changeCallBack) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentUid", currentUid);
		map.put("oldUid", oldUid);
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://api.example/user/change-role", params,
				new HttpResponseHandler() {

					@Override
					protected void onSuccess(JSONObject response) {
						try {
							// Only code "0" counts as a switch. Any other code, or a missing code,
							// reports the same fixed retry message.
							String code = response.getString("code");
							if (changeCallBack != null
									&& code.equals("0")) {
								changeCallBack.onChangeSuccess();
							} else if (changeCallBack != null) {
								changeCallBack.onChangeFail("切换角色失败，请重试.");
							}
						} catch (JSONException e) {
							if (changeCallBack != null) {
								changeCallBack.onChangeFail("切换角色失败，请重试.");
							}
						}
					}

					@Override
					protected void onFail(Throwable error, String code,
										  String msg) {
						if (changeCallBack != null) {
							changeCallBack.onChangeFail(msg);
						}
					}
				});
	}

	public interface ChangeCallBack {
		void onChangeSuccess();

		void onChangeFail(String message);
	}

	public void registerSubUser(String parentUid, String oldUid, String name,
								final RegisterCallBack callBack) {
		String deviceId = SystemUtil.getAndroidId(AppApplication
				.getApp().getApplicationContext());
		Map<String, String> map = new HashMap<String, String>();
		String userType = "2";
		// subuid must already be set by parse; a null subuid throws here.
		if (getInstance().getSubuid().equals("0")) {
			userType = "2";
		}

		map.put("downloadSrc",
				AnalyticsConfig.getChannel(AppApplication.getApp()
                        .getApplicationContext()));

		// 名字
		map.put("nickname", name);
		map.put("token", deviceId);
		map.put("parentUid", parentUid);
		map.put("oldUid", oldUid);
		map.put("userType", userType);
		RequestParams params = HttpClient.getRequestParams(map);
		// Shares the in-flight guard with login, so a sub-user registration is dropped while a
		// login is pending, and the reverse.
		if (isRequestSuccess) {
			isRequestSuccess = false;
			HttpClient.postAsync("http://api.example/user/register", params,
					new HttpResponseHandler() {

						@Override
						protected void onSuccess(JSONObject response) {

							isRequestSuccess = true;
							if (callBack != null) {
								try {
									// The new sub-user's uid comes from data.uid in the response;
									// it is only read when a callback was given.
									String curUid = response
											.getJSONObject("data")
											.getString("uid");
									callBack.onSuccess(curUid);
								} catch (JSONException e) {
									e.printStackTrace();
									callBack.onFail(e.getMessage());
								}
							}
						}

						@Override
						protected void onFail(Throwable error, String code,
											  String msg) {
							isRequestSuccess = true;
							if (callBack != null) {
								callBack.onFail(msg);
							}

						}
					});
		}
	}

	/**
	 * 实例化收到的推动的各种数据
	 */
	private void initReceivePushNum() {
		// Keys are the uid followed by a counter name, for example uid 1001 gives
		// 1001comment_count. Each counter is set to "0" only when empty, so existing counts
		// survive a new sign-in.
		if (TextUtils.isEmpty(SharePref.getInstance().getString(getInstance().getUid()+"comment_count"))) {
			SharePref.getInstance().saveString(getInstance().getUid()+"comment_count", "0");
		}
		if (TextUtils.isEmpty(SharePref.getInstance().getString(getInstance().getUid()+"like_count"))) {
			SharePref.getInstance().saveString(getInstance().getUid()+"like_count", "0");
		}
		if (TextUtils.isEmpty(SharePref.getInstance().getString(getInstance().getUid()+"fans_count"))) {
			SharePref.getInstance().saveString(getInstance().getUid()+"fans_count", "0");
		}
	}

	public void loginOtherAccount(final Context context, boolean isNewUser, String newUid) {
		// mLoginCallBack is invoked without a null check, so the application must have set it
		// first.
		AppApplication.getApp().mLoginCallBack.onSuccess();
		// The current fields are written to the store first, so the User reloaded for newUid on
		// the next line reflects the freshly parsed profile.
		User.updateUser(getInstance());
		user = User.getUserFromUid(newUid);

		changeUMAccount(context, newUid);
		// 广播重新登录
		Intent intent = new Intent("reLogin");
		intent.putExtra("isNewUser", isNewUser);
		// The reLogin broadcast carries isNewUser, letting receivers tell a new registration from
		// a sign-in.
		context.sendBroadcast(intent);
	}

	private void changeUMAccount(final Context context, final String newUid) {
		// Push setup runs off the calling thread, so the response handler is not held up by it.
		ThreadHelper.runOnBackgroundThread(new Runnable() {

			@Override
			public void run() {
				initPushMessage(context,newUid);
			}
		});
	}

	private void initPushMessage(Context context, String newUid ) {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();
		try {
			// Binds the push alias to the uid with alias type "2"; failures are only printed, so
			// sign-in still completes without push.
			mPushAgent.addAlias(newUid, "2");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}


	/**
	 * 根据昵称更新用户信息
	 */
	public void updateAccountByNickname(String nickname, final UpdateCallBack pUpdateCallBack) {
		// Changes the name only locally and in the User store; no request is sent.
		setUsername(nickname);
		// When no stored User exists, getUser returns a fresh uncached object, so this assignment
		// is not kept.
		getUser().username = nickname; // 我的页显示的昵称
		insertUser();
		// The callback fires on the UI thread 1000 ms later, and pUpdateCallBack must be non-null.
		ThreadHelper.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pUpdateCallBack.onUpldateSuccess();
			}
		}, 1000);
	}

	public interface UpdateCallBack {
		void onUpldateSuccess();

		void onFail(String message);
	}

	/**
	 * Fields read with getString are required, and a missing one throws JSONException before
	 * isLogin is set. Fields behind has checks keep their old value when absent. A failure partway
	 * through leaves the earlier fields already overwritten.
	 */
	public void parse(JSONObject jso) throws JSONException {
		anonymous = jso.getString("anonymous");
		AppApplication.isSubUser = "1".equals(anonymous);
		fansTotal = jso.getString("fansTotal");
		if(jso.has("visitTotal")){
			visitTotal = jso.getString("visitTotal");
		}
		
		focuTotal = jso.getString("focuTotal");
		isNewUser = jso.getString("isNewUser");
		meiliValue = jso.getString("meiliValue");
		if (jso.has("online")) {
			online = jso.getString("online");
		}
		if (jso.has("extends")) {
			mExtends = new Entity.Extends(jso.getJSONObject("extends"));
		}

		if (jso.has("usercpp")) {
			userCpp = new Entity.UserCpp(jso.getJSONObject("usercpp"));
		}

		if (jso.has("sublist")) {
			// The object is discarded; its constructor refills this Account's subList.
			new SubUser(jso.getJSONArray("sublist"));
		}
		// A literal "null" string from the server becomes "0", so money is never the text null.
		if ("null".equals(jso.getString("money"))
				|| jso.getString("money") == null) {
			money = "0";
		} else {
			money = jso.getString("money");
		}
		if (jso.has("pic")) {
			pic = new Entity.Pic(jso.getJSONObject("pic"));
		}
		postTotal = jso.getString("postTotal");
		qinmianValue = jso.getString("qinmianValue");
		sex = jso.getString("sex");
		if (jso.has("introduce")) {
			introduce = jso.getString("introduce");
		}
		if (jso.has("age")) {
			age = jso.getString("age");
		}
		if (jso.has("birthday")) {
			birthday = jso.getString("birthday");
			// birthday is read as a number and formatted. The substrings then take the month from
			// characters 5–6 and the day from 8–9, so 1990-03-21 gives 3 and 21.
			birthdayString = DataUtil
					.format(Long.parseLong(birthday), false);
			// 星座
			int month = 1;
			int day = 1;
			try {
				month = Integer.parseInt(birthdayString.substring(5, 7));
				day = Integer.parseInt(birthdayString.substring(8, 10));
				xingzuo = DataUtil.getXingZuo(month, day);
			} catch (Exception e) {
				// If either substring fails, the sign is computed from what was parsed so far:
				// month and day default to 1, so a total failure gives the sign for 1 January.
				xingzuo = DataUtil.getXingZuo(month, day);
			}
		}
		
		type = jso.getString("type");
		isV = jso.getString("isV");
		mobile = jso.getString("mobile");
		email = jso.getString("email");
		status = jso.getString("status");
		uid = jso.getString("uid");
		username = jso.getString("username");
		subuid = jso.getString("subuid");
		// Reached only after every required field parsed; this marks the user as signed in and
		// ends the logging-in state.
		isLogin = true;
		isLogining = false;
		// The profile is persisted before the saved counts are applied below, so the stored User
		// holds the server values while the cached User gets the local ones.
		insertUser();
		reflashHead();

		String fansTotal1 = SharePref.getInstance().getString(
				getInstance().getUid() + "_fansTotal");
		String focusTotal = SharePref.getInstance().getString(
				getInstance().getUid() + "_focusTotal");
		String visitorNum = SharePref.getInstance().getString(
				getInstance().getUid() + "_visitorNum");
		// Locally saved per-uid counts, when non-empty, replace the server's fans, follow and
		// visitor totals in both this object and the cached User.
		if (!TextUtils.isEmpty(fansTotal1)) {
			getUser().fansTotal = fansTotal1;
			fansTotal = fansTotal1;
		}
		if (!TextUtils.isEmpty(focusTotal)) {
			getUser().focuTotal = focusTotal;
			this.focuTotal = focusTotal;
		}
		if (!TextUtils.isEmpty(visitorNum)) {
			getUser().visitorNum = visitorNum;
			this.visitTotal = visitorNum;
		}
	}

	private void reflashHead() {
		UserViewHelper.setIsReFlashMyHead(true);
	}

	/**
	 * Inserts a row for the current uid if the store has none, otherwise updates it, so repeated
	 * sign-ins never add a second row.
	 */
	public void insertUser() {
		// 不存在
		if (User.getUserFromUid(getInstance().getUid()) == null) {
			User.insertUser(getInstance());
		} else {
			User.updateUser(getInstance());
		}
	}

	/**
	 * Cached store entry for the signed-in uid, loaded lazily by getUser and replaced by
	 * loginOtherAccount.
	 */
	private User user;

	/**
	 * Looks up by the current uid, or by the saved current_uid when that is empty. A miss is not
	 * cached, so each call then returns a new blank User.
	 */
	public User getUser() {
		if (user == null) {
			if (!TextUtils.isEmpty(getInstance().getUid())) {
				user = User.getUserFromUid(getInstance().getUid());
			} else {
				user = User.getUserFromUid(SharePref.getInstance().getString("current_uid"));
			}
		}
		if (user == null) {
			return new User();
		}
		return user;
	}

	/**
	 * 是否登录过
	 */
	public boolean isLogined() {
		return isLogin;
	}

	/**
	 * 是否登录中
	 */
	public boolean isLogining() {
		return isLogining;
	}

	public Entity.UserCpp getUserCpp() {
		return userCpp;
	}

	public void setUserCpp(Entity.UserCpp userCpp) {
		this.userCpp = userCpp;
	}

}
