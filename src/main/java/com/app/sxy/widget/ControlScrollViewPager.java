/*
 * Adds nothing to ViewPager; both constructors just delegate.
 */
package com.app.sxy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 标签页使用的 ViewPager
 */
public class ControlScrollViewPager extends ViewPager {

	public ControlScrollViewPager(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this AttributeSet constructor.
	 */
	public ControlScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
