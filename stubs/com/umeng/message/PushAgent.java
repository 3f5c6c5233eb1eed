// Stand-in for UMeng push: there is no push server; enable(callback) registers the device under a token made on
// this device (kept in its preferences, so it stays the same across starts); addAlias records the device's alias for
// each alias type in memory.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Map<String, String> aliases = new HashMap<String, String>();
    private Context context;
    private boolean debugMode;
    private boolean started;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Marks the app as started (the real SDK counts app starts). */
    public void onAppStart() {
        started = true;
    }

    public void enable() {
        // No push server to register with.
    }

    /** Registers this device: its token is made once on the device and kept; the callback hears it. */
    public void enable(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onRegistered(token);
    }

    /** Binds this device to alias under the given alias type, replacing the earlier alias of that type. */
    public synchronized void addAlias(String alias, String aliasType) throws Exception {
        aliases.put(aliasType, alias);
    }
}
