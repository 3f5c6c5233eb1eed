/*
 * Profile of one user parsed from JSON and carried between Android components as a Parcelable.
 * parse copies only the keys that are present, so a field keeps its previous value (null, or ""
 * for mobile) when its key is absent, and a second parse on the same object merges rather than
 * resets. writeToParcel and the Parcel constructor must list the fields in the same order, because
 * Parcel reads values back by position. Entity.Pic and Entity.Extends travel inside the parcel as
 * Serializable objects.
 */
package com.app.sxy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.sxy.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息（他人主页、搜索结果、子角色、群成员、聊天对象）
 */
public class UserEntity implements Parcelable {

	private String uid;
	private String username;
	private Entity.Pic pic;
	// 用户身份 "1"会员
	private String type;
	private String isV;
	// "0"男
	private String sex;
	private String age;
	// 生日 yyyy年MM月dd日
	private String birthday;
	/**
	 * Defaults to an empty string, unlike the other fields, so getMobile returns "" rather than
	 * null when the JSON has no mobile key.
	 */
	private String mobile = "";
	private String tag;
	private String online;
	private String offLine;
	// "0"在线 "1"忙碌 "2"/"3"休息
	private String isBusy;
	private String scoreTotal;
	private String fansTotal;
	private String focuTotal;
	private String giftTotal;
	private String introduceNormal;
	private String project;
	private Entity.Extends mExtends;

	public UserEntity() {
	}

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

	public Entity.Pic getPic() {
		return pic;
	}

	public void setPic(Entity.Pic pic) {
		this.pic = pic;
	}

	public String getType() {
		return type;
	}

	public String getIsV() {
		return isV;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getMobile() {
		return mobile;
	}

	public String getTag() {
		return tag;
	}

	public String getOnline() {
		return online;
	}

	public String getOffLine() {
		return offLine;
	}

	public String getIsBusy() {
		return isBusy;
	}

	public String getScoreTotal() {
		return scoreTotal;
	}

	public String getFansTotal() {
		return fansTotal;
	}

	public String getFocuTotal() {
		return focuTotal;
	}

	public String getGiftTotal() {
		return giftTotal;
	}

	public String getIntroduceNormal() {
		return introduceNormal;
	}

	public void setIntroduceNormal(String introduceNormal) {
		this.introduceNormal = introduceNormal;
	}

	public String getProject() {
		return project;
	}

	public Entity.Extends getExtends() {
		return mExtends;
	}

	/**
	 * Key names mostly match the fields, but "offline", "introduce" and "projects" fill offLine,
	 * introduceNormal and project. Any getString or getJSONObject failure throws and leaves the
	 * later fields untouched.
	 */
	public void parse(JSONObject jso) throws JSONException {
		if (jso.has("uid")) {
			uid = jso.getString("uid");
		}
		if (jso.has("username")) {
			username = jso.getString("username");
		}
		if (jso.has("pic")) {
			// pic and mExtends are replaced with new objects built from their nested JSON, and
			// getJSONObject throws if the value there is not an object.
			pic = new Entity.Pic(jso.getJSONObject("pic"));
		}
		if (jso.has("type")) {
			type = jso.getString("type");
		}
		if (jso.has("isV")) {
			isV = jso.getString("isV");
		}
		if (jso.has("sex")) {
			sex = jso.getString("sex");
		}
		if (jso.has("age")) {
			age = jso.getString("age");
		}
		// Long.parseLong throws NumberFormatException, which is unchecked and not a JSONException,
		// on a non-numeric value. It propagates out of parse and leaves tag and every later field
		// unset.
		if (jso.has("birthday")) {
			// 时间戳(秒)
			birthday = DataUtil.format(Long.parseLong(jso.getString("birthday")), false);
		}
		if (jso.has("mobile")) {
			mobile = jso.getString("mobile");
		}
		if (jso.has("tag")) {
			tag = jso.getString("tag");
		}
		if (jso.has("online")) {
			online = jso.getString("online");
		}
		if (jso.has("offline")) {
			offLine = jso.getString("offline");
		}
		if (jso.has("isBusy")) {
			isBusy = jso.getString("isBusy");
		}
		if (jso.has("scoreTotal")) {
			scoreTotal = jso.getString("scoreTotal");
		}
		if (jso.has("fansTotal")) {
			fansTotal = jso.getString("fansTotal");
		}
		if (jso.has("focuTotal")) {
			focuTotal = jso.getString("focuTotal");
		}
		if (jso.has("giftTotal")) {
			giftTotal = jso.getString("giftTotal");
		}
		if (jso.has("introduce")) {
			introduceNormal = jso.getString("introduce");
		}
		if (jso.has("projects")) {
			project = jso.getString("projects");
		}
		if (jso.has("extends")) {
			mExtends = new Entity.Extends(jso.getJSONObject("extends"));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format. The Parcel constructor reads the same 20 values in the
		// same sequence, so a new field must be added at the same position in both places.
		dest.writeString(uid);
		dest.writeString(username);
		// pic and mExtends go through Java serialization, so Entity.Pic and Entity.Extends must
		// implement Serializable. A null value is written and read back as null.
		dest.writeSerializable(pic);
		dest.writeString(type);
		dest.writeString(isV);
		dest.writeString(sex);
		dest.writeString(age);
		dest.writeString(birthday);
		dest.writeString(mobile);
		dest.writeString(tag);
		dest.writeString(online);
		dest.writeString(offLine);
		dest.writeString(isBusy);
		dest.writeString(scoreTotal);
		dest.writeString(fansTotal);
		dest.writeString(focuTotal);
		dest.writeString(giftTotal);
		dest.writeString(introduceNormal);
		dest.writeString(project);
		dest.writeSerializable(mExtends);
	}

	/**
	 * Rebuilds the object by reading values in exactly the order writeToParcel wrote them. CREATOR
	 * calls it.
	 */
	protected UserEntity(Parcel in) {
		uid = in.readString();
		username = in.readString();
		pic = (Entity.Pic) in.readSerializable();
		type = in.readString();
		isV = in.readString();
		sex = in.readString();
		age = in.readString();
		birthday = in.readString();
		mobile = in.readString();
		tag = in.readString();
		online = in.readString();
		offLine = in.readString();
		isBusy = in.readString();
		scoreTotal = in.readString();
		fansTotal = in.readString();
		focuTotal = in.readString();
		giftTotal = in.readString();
		introduceNormal = in.readString();
		project = in.readString();
		mExtends = (Entity.Extends) in.readSerializable();
	}

	/**
	 * Required by the Parcelable contract. Android uses it to rebuild a UserEntity from a Parcel,
	 * for example from an Intent extra.
	 */
	public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
		@Override
		public UserEntity createFromParcel(Parcel in) {
			return new UserEntity(in);
		}

		@Override
		public UserEntity[] newArray(int size) {
			return new UserEntity[size];
		}
	};
}
