/*
 * Represents an order that is parsed from JSON and passed between Android components as a
 * Parcelable. parse fills the fields from the server's order object and reads the other party's
 * profile into a MsgEntity.UserInfo. writeToParcel and the Parcel constructor carry the same
 * twenty values in the same order, and CREATOR rebuilds instances through that constructor. Most
 * values stay strings: getServiceDuationSecond converts the purchased minutes, and isBuyUser
 * compares buy_uid with the uid from Account.getInstance().
 */
package com.app.sxy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单。serviceType：1 通话，2 文字，3 视频；serviceStatus：0 未付款，1 服务中，2 暂停，3 已完成，4 已评价；
 * duration 为购买分钟数，actualDuration 为已用秒数
 */
public class OrderEntity implements Parcelable {
	private String id;
	private String tradeNO;
	/**
	 * parse does not read this field. It is filled only through setPrepay_id, yet it is still
	 * carried through the Parcel.
	 */
	private String prepay_id;
	private String buy_uid;
	private String sell_uid;
	private String serviceType;
	private String serviceStatus;
	private String orderType;
	private String packType;
	private String duration;
	private String actualDuration;
	private String callLongTime;
	private String sid;
	private String title;
	private String money;
	private String time;
	private String isTaste;
	private String isRefund;
	private String price;
	private MsgEntity.UserInfo userInfo;

	public OrderEntity() {
	}

	/**
	 * Only "id" is required; if it is missing, JSONException is thrown before anything is set.
	 * duration, actualDuration, time, isTaste and isRefund default to "0", so integer conversion
	 * of duration still works when the key is absent. Other keys become "". userInfo is replaced
	 * only when "userInfo" exists, so reparsing with an object that lacks it keeps the previous
	 * profile.
	 */
	public void parse(JSONObject jso) throws JSONException {
		id = jso.getString("id");
		tradeNO = jso.optString("tradeNO");
		buy_uid = jso.optString("buy_uid");
		sell_uid = jso.optString("sell_uid");
		serviceType = jso.optString("serviceType");
		serviceStatus = jso.optString("serviceStatus");
		orderType = jso.optString("orderType");
		packType = jso.optString("packType");
		duration = jso.optString("duration", "0");
		actualDuration = jso.optString("actualDuration", "0");
		callLongTime = jso.optString("callLongTime");
		sid = jso.optString("sid");
		title = jso.optString("title");
		money = jso.optString("money");
		time = jso.optString("time", "0");
		isTaste = jso.optString("isTaste", "0");
		isRefund = jso.optString("isRefund", "0");
		price = jso.optString("price");
		if (jso.has("userInfo")) {
			userInfo = new MsgEntity.UserInfo();
			userInfo.parse(jso.getJSONObject("userInfo"));
		}
	}

	public String getId() {
		return id;
	}

	public String getTradeNO() {
		return tradeNO;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public String getBuy_uid() {
		return buy_uid;
	}

	public String getSell_uid() {
		return sell_uid;
	}

	/** 单价（每分钟，或套餐价） */
	public String getPrice() {
		return price;
	}

	/** 服务 id */
	public String getServiceId() {
		return sid;
	}

	public String getTitle() {
		return title;
	}

	public String getMoney() {
		return money;
	}

	/** 下单时间（秒） */
	public String getTime() {
		return time;
	}

	/** "1" 体验订单 */
	public String getIsTaste() {
		return isTaste;
	}

	/** "1" 已申请退款 */
	public String getIsRefund() {
		return isRefund;
	}

	/** 订单另一方的资料 */
	public MsgEntity.UserInfo getUserInfo() {
		return userInfo;
	}

	/** 购买的服务时长（分钟） */
	public String getServiceDuration() {
		return duration;
	}

	public String getServiceType() {
		return serviceType;
	}

	public String getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPackType() {
		return packType;
	}

	public String getActualDuration() {
		return actualDuration;
	}

	public void setActualDuration(String actualDuration) {
		this.actualDuration = actualDuration;
	}

	/** 套餐的有效时间说明 */
	public String getOrderCallLongTime() {
		return callLongTime;
	}

	/** 购买的服务时长（秒） */
	public int getServiceDuationSecond() {
		// Converts minutes to seconds; for example, duration "30" gives 1800. Throws
		// NumberFormatException when duration is not an integer string, such as a decimal value.
		return Integer.parseInt(duration) * 60;
	}

	/** 当前用户是否为买家 */
	public boolean isBuyUser() {
		// Returns false when buy_uid is null, as on an instance that was never parsed.
		return buy_uid != null && buy_uid.equals(Account.getInstance().getUid());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields must be written in exactly the order the Parcel constructor reads them. Adding or
		// moving one here without the same change there shifts every later value.
		dest.writeString(id);
		dest.writeString(tradeNO);
		dest.writeString(prepay_id);
		dest.writeString(buy_uid);
		dest.writeString(sell_uid);
		dest.writeString(serviceType);
		dest.writeString(serviceStatus);
		dest.writeString(orderType);
		dest.writeString(packType);
		dest.writeString(duration);
		dest.writeString(actualDuration);
		dest.writeString(callLongTime);
		dest.writeString(sid);
		dest.writeString(title);
		dest.writeString(money);
		dest.writeString(time);
		dest.writeString(isTaste);
		dest.writeString(isRefund);
		dest.writeString(price);
		// Written as a Serializable, so MsgEntity.UserInfo has to stay Serializable for the order
		// to be parceled.
		dest.writeSerializable(userInfo);
	}

	protected OrderEntity(Parcel in) {
		id = in.readString();
		tradeNO = in.readString();
		prepay_id = in.readString();
		buy_uid = in.readString();
		sell_uid = in.readString();
		serviceType = in.readString();
		serviceStatus = in.readString();
		orderType = in.readString();
		packType = in.readString();
		duration = in.readString();
		actualDuration = in.readString();
		callLongTime = in.readString();
		sid = in.readString();
		title = in.readString();
		money = in.readString();
		time = in.readString();
		isTaste = in.readString();
		isRefund = in.readString();
		price = in.readString();
		// Cast back to MsgEntity.UserInfo, the type that writeToParcel wrote.
		userInfo = (MsgEntity.UserInfo) in.readSerializable();
	}

	public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
		@Override
		public OrderEntity createFromParcel(Parcel in) {
			return new OrderEntity(in);
		}

		@Override
		public OrderEntity[] newArray(int size) {
			return new OrderEntity[size];
		}
	};
}
