// Stand-in for UMeng push: there is no push server; addAlias records the device's alias for each
// alias type in memory.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;

    private final Map<String, String> aliases = new HashMap<String, String>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
        // No push server to register with.
    }

    /** Binds this device to alias under the given alias type, replacing the earlier alias of that type. */
    public synchronized void addAlias(String alias, String aliasType) throws Exception {
        aliases.put(aliasType, alias);
    }
}
