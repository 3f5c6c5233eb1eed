/*
 * Builds the fixed list of gifts offered in the gift window as a new list on each call, so a
 * caller can change its copy without affecting later calls.
 */
package com.app.sxy.utils;

import com.app.sxy.R;
import com.app.sxy.entity.NewGiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物弹窗可选的礼物
 */
public class GiftUtil {

	/**
	 * The second constructor argument rises from 1 to 99 down the list, and the string ids run "1"
	 * to "7" in list order.
	 */
	public static List<NewGiftEntity> getWindowAllGiftList() {
		List<NewGiftEntity> list = new ArrayList<NewGiftEntity>();
		list.add(new NewGiftEntity("鲜花", 1, "[礼物]送你一朵鲜花", "1", R.drawable.gift_icon));
		list.add(new NewGiftEntity("咖啡", 5, "[礼物]请你喝杯咖啡", "2", R.drawable.gift_icon));
		list.add(new NewGiftEntity("蛋糕", 10, "[礼物]送你一块蛋糕", "3", R.drawable.gift_icon));
		list.add(new NewGiftEntity("抱抱", 20, "[礼物]给你一个抱抱", "4", R.drawable.gift_icon));
		list.add(new NewGiftEntity("星星", 50, "[礼物]送你一颗星星", "5", R.drawable.gift_icon));
		list.add(new NewGiftEntity("爱心", 66, "[礼物]送你一颗爱心", "6", R.drawable.gift_icon));
		list.add(new NewGiftEntity("皇冠", 99, "[礼物]送你一顶皇冠", "7", R.drawable.gift_icon));
		return list;
	}
}
