/*
 * Puts user level badges and avatar images into ImageViews, using the signed-in account's data
 * from Account for the user themselves and the passed-in values for other users. Own-avatar loads
 * go through per-size flags held in ReflashState constants. setIsReFlashMyHead raises every size
 * flag, and the next loadMyHead for a size reloads through reLoadUrlPic and clears that flag,
 * while later loads use loadUrl. Because enum constants are singletons, these flags are
 * process-wide state shared by all callers.
 */
package com.app.sxy.logic.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.sxy.entity.Account;
import com.app.sxy.logic.BaseViewHelper;

public class UserViewHelper extends BaseViewHelper {

	/**
	 * Each constant carries a mutable flag. NULL starts true and is never cleared, while the four
	 * size constants start false.
	 */
	public static enum ReflashState {
		
		MY_NORMAL(false),
		MY_SMAL(false),
		MY_BIG(false),
		MY_ORGIN(false),
		NULL(true);
		
		private boolean value;
		
		private ReflashState(boolean value) {
			this.value = value;
		}
		
		public boolean isValue() {
			return value;
		}
		
		public void setValue(boolean value) {
			this.value = value;
		}
	}
	
	private static boolean isReFlashMyHead = false;
	
	private static ReflashState isReflash;
	
	/**
	 * Marks all four avatar sizes as needing one forced reload. The size flags are set to true
	 * whatever b is.
	 */
	public static void setIsReFlashMyHead(boolean b) {
		isReFlashMyHead = b;
		ReflashState.MY_BIG.setValue(true);
		ReflashState.MY_SMAL.setValue(true);
		ReflashState.MY_NORMAL.setValue(true);
		ReflashState.MY_ORGIN.setValue(true);
	}
	
	public static void loadLevelImg(ImageView vLabel, String type, String isV) {
		// Only type "1" shows a badge. Any other type, including null, hides the view with
		// INVISIBLE, so it keeps its layout space.
		if("1".equals(type)) {
			vLabel.setVisibility(View.VISIBLE);
			int img = UserHelper.getLevelImg(isV);
			loadRes(img, vLabel);
		} else {
			vLabel.setVisibility(View.INVISIBLE);
		}
	}
	
	public static void loadMyLevelImg(ImageView vLabel) {
		loadLevelImg(vLabel, 
				Account.getInstance().getType(), 
				Account.getInstance().getIsV());
	}
	
	public static void loadAllUserTypeLevelImg(ImageView vLabel, String ouid,  String type, String isV) {
		// For the user's own uid, the type and isV arguments are ignored in favour of the Account
		// values.
		if(isMySelf(ouid)) {
			loadMyLevelImg(vLabel);
		} else {
			loadLevelImg(vLabel, type, isV);
		}
	}
	
	public static boolean isMySelf(String uid) {
		// A null uid counts as another user and is not compared.
		return uid != null ? uid.equals(Account.getInstance().getUid()) : false;
	}
	
	public static void reflashHead(String url
								, ImageView headView
								, boolean isReflash) {
		// A forced reload needs both a non-null url and the flag. Otherwise plain loadUrl runs,
		// null url included.
		if(url != null && isReflash) {
			reLoadUrlPic(url, headView);
		} else {
			loadUrl(url, headView);
		}
	}
	
	public static void loadMyHeadNormal(ImageView headView) {
		// A null getPic() loads nothing, so the view keeps its current image.
		if(Account.getInstance().getPic() != null) {
			loadMyHead(headView, Account.getInstance().getPic().getNormal(), ReflashState.MY_NORMAL);
		}
	}
	
	public static void loadMyHeadBig(ImageView headView) {
		if(Account.getInstance().getPic() != null) {
			loadMyHead(headView, Account.getInstance().getPic().getBig(), ReflashState.MY_BIG);
		}
	}
	
	public static void loadMyHeadOrigin(ImageView headView) {
		if(Account.getInstance().getPic() != null) {
			loadMyHead(headView, Account.getInstance().getPic().getOrigin(), ReflashState.MY_ORGIN);
		}
	}
	
	public static void loadMyHeadSmall(ImageView headView) {
		if(Account.getInstance().getPic() != null) {
			loadMyHead(headView, Account.getInstance().getPic().getSmall(), ReflashState.MY_SMAL);
		}
	}
	
	public static void loadMyHead(ImageView headView, String url, ReflashState rState) {
		if(!TextUtils.isEmpty(url)) {
			// rState.MY_BIG reads the static constant, so this is true while any size flag is
			// still pending, not only rState's own.
			isReFlashMyHead = rState.MY_BIG.isValue()
					|| rState.MY_ORGIN.isValue()
					|| rState.MY_NORMAL.isValue()
					|| rState.MY_SMAL.isValue(); 
			// After setIsReFlashMyHead, loadMyHeadSmall reloads and clears MY_SMAL. While MY_BIG
			// is still pending, a second small load passes this test, but MY_SMAL's value is now
			// false, so it gets a plain load. NULL always passes and reloads, since its value
			// stays true.
			if(isReFlashMyHead || rState == ReflashState.NULL) {
				reflashHead(url, headView, rState.isValue());
				if(rState != ReflashState.NULL) {
					rState.setValue(false);
				}
			} else {
				reflashHead(url, headView, false);
			}
		}
	}
	
	public static void loadOtherUserHead(String url//头像urL
									, ImageView headView) {
		// Skips a null url or view, whereas loadMyHead checks only for an empty url.
		if(url != null && headView != null) {
			reflashHead(url, headView, false);
		}
	}
	 
	public static void loadAllUserHead(String uid, String url, ImageView headView) {
		if(isMySelf(uid)) {
			// With NULL, a non-empty own url always goes through reLoadUrlPic.
			loadMyHead(headView, url, ReflashState.NULL);
		} else {
			loadOtherUserHead(url, headView);
		}
	}
}
