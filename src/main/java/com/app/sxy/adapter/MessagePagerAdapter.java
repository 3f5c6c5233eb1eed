/*
 * Same fixed-page fragment pager as ViewPagerAdapter, built from an ArrayList with one fragment
 * per page.
 */
package com.app.sxy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 每页一个 Fragment 的 ViewPager 适配器（同 ViewPagerAdapter）
 */
public class MessagePagerAdapter extends ViewPagerAdapter {

	public MessagePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
