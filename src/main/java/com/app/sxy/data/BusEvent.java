/*
 * Wraps a received chat message in its own event type, so bus subscribers can pick it out by
 * parameter type.
 */
package com.app.sxy.data;

import com.easemob.chat.EMMessage;

/**
 * Otto 总线上传递的事件
 */
public class BusEvent {

    /**
     * 收到一条聊天室消息
     */
    public static class ReceiveChatRoomMsg {
        private final EMMessage message;

        public ReceiveChatRoomMsg(EMMessage message) {
            this.message = message;
        }

        public EMMessage getMessage() {
            return message;
        }
    }
}
