// Stand-in for the Agora voice SDK: a voice engine with no audio. Joining a channel with a key succeeds and the other
// party is already there (the call connects); joining without a key fails with ERR_INVALID_CHANNEL_KEY. Events come
// on an engine thread, in order.
package io.agora.rtc;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngine {
    public static final int ERR_INVALID_CHANNEL_KEY = 109;
    public static final int ERR_JOIN_CHANNEL_REJECTED = 17;

    private static RtcEngine instance;
    private final IRtcEngineEventHandler handler;
    private final ExecutorService thread = Executors.newSingleThreadExecutor();
    private String channel;
    private boolean speakerphone;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    /** 0 when the join was started; the outcome comes as onJoinChannelSuccess or onError. */
    public synchronized int joinChannel(final String key, final String channelName, String optionalInfo, final int optionalUid) {
        if (channel != null) {
            thread.execute(() -> handler.onError(ERR_JOIN_CHANNEL_REJECTED));
            return -ERR_JOIN_CHANNEL_REJECTED;
        }
        if (key == null || key.isEmpty()) {
            thread.execute(() -> handler.onError(ERR_INVALID_CHANNEL_KEY));
            return 0;
        }
        channel = channelName;
        thread.execute(() -> {
            handler.onJoinChannelSuccess(channelName, optionalUid, 0);
            handler.onUserJoined(0, 0);
        });
        return 0;
    }

    public synchronized int leaveChannel() {
        channel = null;
        return 0;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }
}
