/*
 * Plays the voice file at filePath on click, with one clip at a time across all instances through
 * the static isPlaying flag and currentPlayListener. A click first stops the listener that last
 * started playback, then prepares and starts a fresh MediaPlayer; completion or stopPlayVoice
 * releases it.
 */
package com.app.sxy.im;

import android.media.MediaPlayer;
import android.view.View;

/**
 * 点击语音消息播放；同一时间只放一条
 */
public class VoicePlayClickListener implements View.OnClickListener {
	public static boolean isPlaying;
	public static VoicePlayClickListener currentPlayListener;

	private final String filePath;
	private MediaPlayer mediaPlayer;

	public VoicePlayClickListener(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			currentPlayListener.stopPlayVoice();
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			mediaPlayer.prepare();
			mediaPlayer.start();
			isPlaying = true;
			currentPlayListener = this;
		} catch (Exception e) {
			e.printStackTrace();
			// After a failed load isPlaying is false, because any earlier clip was already
			// stopped, and the half-built player is released so it holds no native resources.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	public void stopPlayVoice() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
	}
}
