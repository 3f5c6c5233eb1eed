/*
 * Static Picasso wrappers that load a drawable resource or a URL into an ImageView, using the
 * view's own context.
 */
package com.app.sxy.logic;

import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

/**
 * 界面帮助类的基类，图片加载
 */
public class BaseViewHelper {

	public static void loadRes(int resId, ImageView imageView) {
		Picasso.with(imageView.getContext()).load(resId).into(imageView);
	}

	public static void loadUrl(String url, ImageView imageView) {
		Picasso.with(imageView.getContext()).load(url).into(imageView);
	}

	/**
	 * 不使用缓存，重新加载图片（头像更新后）
	 */
	public static void reLoadUrlPic(String url, ImageView imageView) {
		// Skips reading and writing the memory cache and bypasses the HTTP cache, so a changed
		// image at an unchanged URL is fetched again.
		Picasso.with(imageView.getContext()).load(url)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.networkPolicy(NetworkPolicy.NO_CACHE)
				.into(imageView);
	}
}
