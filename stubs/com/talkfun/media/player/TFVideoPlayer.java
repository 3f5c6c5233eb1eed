// Stand-in for the TalkFun (欢拓) live player SDK: a view that plays no video but goes through a player's states and
// reports them to its listeners on the main thread. setDataSource shows the buffering indicator and then, after a
// moment, reports prepared (or: validate-fail when the app id / access key are missing; live-not-found for a live
// source without an address; an error for a recording without one). A recording's length comes from the
// "duration" query parameter of its address (seconds); position runs with the clock while playing, and reaching
// the end reports completion. A live source has no length.
package com.talkfun.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.talkfun.media.player.interfaces.OnLiveNotFoundListener;
import com.talkfun.media.player.interfaces.ValidateFailListener;

public class TFVideoPlayer extends FrameLayout implements IMediaPlayer {
    public static final int VALIDATE_FAIL_NO_KEY = 1001;
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_IO = -1004;
    private static final long PREPARE_MS = 300;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String appId, accessKey;
    private boolean autoPlay = true;
    private int scaleMode;
    private boolean live = true;
    private View bufferingIndicator;

    private ValidateFailListener validateFailListener;
    private OnLiveNotFoundListener liveNotFoundListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    private boolean prepared;
    private boolean playing;
    private int duration;
    private int position;
    private long playingSince;
    private int generation;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion(TFVideoPlayer.this);
            }
        }
    };

    public TFVideoPlayer(Context context) {
        super(context);
    }

    public TFVideoPlayer setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TFVideoPlayer setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public TFVideoPlayer setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public TFVideoPlayer setVideoScaleMode(int mode) {
        this.scaleMode = mode;
        return this;
    }

    public TFVideoPlayer setIsLive(boolean live) {
        this.live = live;
        return this;
    }

    public boolean isLive() {
        return live;
    }

    public void setBufferingIndicator(View view) {
        this.bufferingIndicator = view;
    }

    public void setValidateFailListener(ValidateFailListener l) {
        validateFailListener = l;
    }

    public void setOnLiveNotFoundListener(OnLiveNotFoundListener l) {
        liveNotFoundListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    /** Loads a source; the outcome is reported to the listeners a moment later (they may be set after this call). */
    public void setDataSource(final String url) {
        reset();
        final int mine = generation;
        showBuffering(true);
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mine != generation) {
                    return;
                }
                showBuffering(false);
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(accessKey)) {
                    if (validateFailListener != null) {
                        validateFailListener.onValidataFail(VALIDATE_FAIL_NO_KEY, "appId or accessKey missing");
                    }
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    if (live) {
                        if (liveNotFoundListener != null) {
                            liveNotFoundListener.OnLiveNotFound(url);
                        }
                    } else if (errorListener != null) {
                        errorListener.onError(TFVideoPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                    return;
                }
                duration = live ? 0 : durationOf(url);
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(TFVideoPlayer.this);
                }
                if (autoPlay && !playing) {
                    start();
                }
            }
        }, PREPARE_MS);
    }

    private static int durationOf(String url) {
        try {
            String d = Uri.parse(url).getQueryParameter("duration");
            return d == null ? 0 : Integer.parseInt(d) * 1000;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (!live && position >= duration) {
            position = 0;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        if (!live) {
            main.postDelayed(completion, duration - position);
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            main.removeCallbacks(completion);
        }
    }

    public void stop() {
        main.removeCallbacks(completion);
        playing = false;
        prepared = false;
        position = 0;
    }

    public void release() {
        reset();
        validateFailListener = null;
        liveNotFoundListener = null;
        preparedListener = null;
        completionListener = null;
        errorListener = null;
    }

    private void reset() {
        generation++;
        main.removeCallbacks(completion);
        playing = false;
        prepared = false;
        position = 0;
        duration = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** A loaded source can be paused (and so switched). */
    public boolean canPause() {
        return prepared;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        int now = position + (int) (SystemClock.uptimeMillis() - playingSince);
        return live ? now : Math.min(now, duration);
    }

    public void seekTo(int msec) {
        boolean wasPlaying = playing;
        pause();
        position = live ? msec : Math.max(0, Math.min(msec, duration));
        if (wasPlaying) {
            start();
        }
    }
}
