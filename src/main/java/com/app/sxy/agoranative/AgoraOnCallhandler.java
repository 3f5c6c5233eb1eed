/*
 * A single handler bound to the main looper: AgoraCallHelper posts call-state codes to it, and
 * handleMessage passes each message to every registered listener on the main thread, in
 * registration order. The listed constants are the what values those messages carry.
 */
package com.app.sxy.agoranative;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 把声网通话状态分发到主线程上的监听者
 */
public class AgoraOnCallhandler extends Handler {
    public static final int CALL_ACCEPTED = 0x2019;
    public static final int CALL_ENDED = 0x2020;
    public static final int CALL_HANDUP = 0x2021;
    public static final int CALL_JOINED = 0x2022;
    public static final int CALL_REJECTED = 0x2023;
    public static final int CALL_ERROR = 0x2024;

    private static AgoraOnCallhandler intance;
    private final List<AgoraOnCallStateListener> listeners = new ArrayList<AgoraOnCallStateListener>();

    private AgoraOnCallhandler() {
        // Binding to the main looper makes listeners run on the UI thread, whichever thread posted
        // the message.
        super(Looper.getMainLooper());
    }

    public static synchronized AgoraOnCallhandler getIntance() {
        if (intance == null) {
            intance = new AgoraOnCallhandler();
        }
        return intance;
    }

    public void addCallListner(AgoraOnCallStateListener listener) {
        // Registering the same listener twice keeps one entry, so it gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCallListner(AgoraOnCallStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        // Iterating a copy lets a listener add or remove listeners during dispatch without
        // breaking the loop.
        for (AgoraOnCallStateListener listener : new ArrayList<AgoraOnCallStateListener>(listeners)) {
            listener.onCallEvents(msg);
        }
    }
}
