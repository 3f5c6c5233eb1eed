/*
 * Lazily creates one shared SoundPool that loads the new-message sound once and replays it on
 * demand; getInstance is synchronized, so concurrent first calls still create one instance.
 */
package com.app.sxy.utils;

import android.media.AudioManager;
import android.media.SoundPool;

import com.app.sxy.AppApplication;
import com.app.sxy.R;

/**
 * 提示音：新消息提示音(res/raw/im_tips.wav)在创建时就载入，播放时不再等待
 */
public class MediaPlayerHelper {
	private static MediaPlayerHelper instance;

	private SoundPool mSoundPool;
	private int mIMTipsSound;

	private MediaPlayerHelper() {
		// With a maximum of one stream, a new play can stop a tip that is still sounding.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
		mIMTipsSound = mSoundPool.load(AppApplication.getApp(), R.raw.im_tips, 1);
	}

	public static synchronized MediaPlayerHelper getInstance() {
		if (instance == null) {
			instance = new MediaPlayerHelper();
		}
		return instance;
	}

	/**
	 * 播放新消息提示音
	 */
	public void playIMTipsMusic() {
		// load returns 0 when loading fails, and playback is then skipped.
		if (mIMTipsSound != 0) {
			mSoundPool.play(mIMTipsSound, 1, 1, 1, 0, 1);
		}
	}
}
