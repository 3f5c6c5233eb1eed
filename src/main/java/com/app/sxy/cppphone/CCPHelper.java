/*
 * Holds one process-wide current call behind a static instance. Two static helpers sit beside it:
 * one checks a state code against the four known states, and the other turns a millisecond
 * duration into clock text.
 */
package com.app.sxy.cppphone;

/**
 * 通话状态：保存当前通话（CallEntity），判断状态码，格式化通话时长
 */
public class CCPHelper {
	private static final CCPHelper instance = new CCPHelper();
	/**
	 * Starts as a finished call with no id, so getCallEntity never returns null.
	 */
	private CallEntity callEntity = new CallEntity(null, 8);

	public static CCPHelper getInstance() {
		return instance;
	}

	/** 当前通话；没有通话（传入 null）时为一个 callid 为 null 的已结束通话 */
	public CallEntity getCallEntity() {
		return callEntity;
	}

	public void setCallEntity(CallEntity callEntity) {
		this.callEntity = callEntity == null ? new CallEntity(null, 8) : callEntity;
	}

	/** 4 连接中，2 邀请中，1 通话中，8 呼叫结束；其余为错误码 */
	public static boolean isStateError(int state) {
		return state != 1 && state != 2 && state != 4 && state != 8;
	}

	/** 毫秒数格式化为 mm:ss，满一小时为 HH:mm:ss */
	public static String fromDuration(int millis) {
		// Integer division drops leftover milliseconds. For example, 3,725,999 ms gives 3725 s, so
		// h=1, m=2, s=5 and the result is "01:02:05"; 65,000 ms gives "01:05".
		int seconds = millis / 1000;
		int h = seconds / 3600;
		int m = seconds % 3600 / 60;
		int s = seconds % 60;
		if (h > 0) {
			return String.format("%02d:%02d:%02d", h, m, s);
		}
		return String.format("%02d:%02d", m, s);
	}

	public static class CallEntity {
		private final String callid;
		private final int state;

		public CallEntity(String callid, int state) {
			this.callid = callid;
			this.state = state;
		}

		public String getCallid() {
			return callid;
		}
	}
}
