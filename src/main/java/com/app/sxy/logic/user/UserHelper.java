/*
 * Maps level strings from the account data to the Level enum and to a badge drawable, and answers
 * questions about the signed-in account. Each helper reads Account.getInstance() at call time, so
 * results follow whatever account is current.
 */
package com.app.sxy.logic.user;

import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.logic.BaseHelper;

public class UserHelper extends BaseHelper {
	
	public static enum Level {
		
		Lv0("0"),
		Lv1("1"),
		Lv2("2"),
		Lv3("3"),
		Lv4("4"),
		Lv5("5"),
		LvNull(null);
		
		private String levelStr;
		
		private Level(String levelStr) {
			this.levelStr = levelStr;
		}
		
		/**
		 * Matches by exact string equality over values(). Null, and any string no constant holds
		 * (such as "6" or " 1"), yield LvNull, so callers never get null back.
		 */
		public static Level levelStrVauleOf(String levelStr) {
			if(levelStr == null) {
				return LvNull;
			}
			// LvNull's levelStr is null, so equals never matches it here.
			for(Level v : Level.values()) {
				if(levelStr.equals(v.levelStr)) {
					return v;
				}
			}
			return LvNull;
		}
		
		public String getLevelStr() {
			return levelStr;
		}
	}
	
	public static int getLevelImg(String isV) {
		// The level 0 icon is also the fallback, so LvNull shows icon_v0.
		int img = R.drawable.icon_v0;
		Level lv = Level.levelStrVauleOf(isV);
		switch (lv) {
		case Lv0:
			img = R.drawable.icon_v0;
			break;
		case Lv1:
			img = R.drawable.icon_v1;
			break;
		case Lv2:
			img = R.drawable.icon_v2;
			break;
		case Lv3:
			img = R.drawable.icon_v3;
			break;
		case Lv4:
			img = R.drawable.icon_v4;
			break;
		case Lv5:
			img = R.drawable.icon_v5;
			break;
		default:
			break;
		}
		return img;
	}
	
	public static boolean isLv0(String isV) {
		Level lv = Level.levelStrVauleOf(isV);
		// Input "0" gives Lv0 and true. Null gives LvNull, and "0".equals(null) is false.
		return Level.Lv0.levelStr.equals(lv.levelStr);
	}
	
	public static boolean isMyLv0() {
		String isV = Account.getInstance().getIsV();
		return isLv0(isV);
	}
	
	public static boolean isMyself(String uid) {
		String mUid = Account.getInstance().getUid();
		// A null uid argument gives false.
		return mUid.equals(uid);
	}
	
	public static boolean isConsultant() {
		String type = Account.getInstance().getType();
		return "1".equals(type);
	}
}
