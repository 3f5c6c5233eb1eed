/*
 * Defines expression texts as public static String constants, whose field names ExpressionAdapter
 * looks up by reflection, plus a KEYS list that containsKey checks. getSmiledText only wraps the
 * text in a SpannableString; it inserts no images.
 */
package com.app.sxy.im;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.Arrays;
import java.util.List;

/**
 * 表情：输入框里以 "[...]" 文字出现；字段名是表情文件名（ChatMessagePresenter 用反射读取，不要混淆本类）
 */
public class SmileUtils {
	public static final String ee_1 = "[微笑]";
	public static final String ee_2 = "[大笑]";
	public static final String ee_3 = "[难过]";

	/**
	 * containsKey recognises only constants listed here, so a new constant must be added to this
	 * list as well.
	 */
	private static final List<String> KEYS = Arrays.asList(ee_1, ee_2, ee_3);

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return new SpannableString(text);
	}

	public static boolean containsKey(String key) {
		return KEYS.contains(key);
	}
}
