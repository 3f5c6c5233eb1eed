// Stand-in for the Easemob chat SDK (2.x): a chat room the signed-in user has joined (see
// EMChatManager.joinChatRoom).
package com.easemob.chat;

public class EMChatRoom {
    private final String id;
    private final String name;

    EMChatRoom(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
