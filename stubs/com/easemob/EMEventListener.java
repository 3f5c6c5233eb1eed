// Stand-in for the Easemob chat SDK (2.x): a listener that EMChatManager tells about chat events.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
