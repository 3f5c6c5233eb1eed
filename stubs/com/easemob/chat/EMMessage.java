// Stand-in for the Easemob chat SDK (2.x): one chat message with its attributes; it travels as JSON through the
// server stand-in (see EMChatManager).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class EMMessage {
    /**
     * The SDK also has VIDEO, LOCATION and FILE types, which are absent here.
     */
    public enum Type {TXT, IMAGE, VOICE, CMD}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    public Direct direct;
    public Status status = Status.CREATE;
    /**
     * Neither flag is ever set here; the SDK sets them when delivery and read acknowledgments
     * arrive.
     */
    public boolean isDelivered;
    public boolean isAcked;

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private MessageBody body;
    private JSONObject attributes = new JSONObject();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.SEND);
        m.from = EMChatManager.getInstance().getCurrentUser();
        return m;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** The receiver: a user id, or a group or room id. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public void setAttribute(String key, String value) {
        put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        put(key, value);
    }

    public void setAttribute(String key, int value) {
        put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            attributes.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getStringAttribute(String key) throws EaseMobException {
        return String.valueOf(attribute(key));
    }

    /** The attribute as text, or defaultValue when it is not set. */
    public String getStringAttribute(String key, String defaultValue) {
        Object v = attributes.opt(key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    public boolean getBooleanAttribute(String key) throws EaseMobException {
        Object v = attribute(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        throw new EaseMobException("attribute " + key + " is not a boolean");
    }

    public int getIntAttribute(String key) throws EaseMobException {
        Object v = attribute(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        throw new EaseMobException("attribute " + key + " is not an int");
    }

    public JSONObject getJSONObjectAttribute(String key) throws EaseMobException {
        Object v = attribute(key);
        if (v instanceof JSONObject) {
            return (JSONObject) v;
        }
        try {
            return new JSONObject(String.valueOf(v));
        } catch (JSONException e) {
            throw new EaseMobException("attribute " + key + " is not a JSON object");
        }
    }

    private Object attribute(String key) throws EaseMobException {
        Object v = attributes.opt(key);
        if (v == null) {
            throw new EaseMobException("no attribute " + key);
        }
        return v;
    }

    // ---- wire form ----

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("msgId", msgId);
        o.put("type", type.name());
        o.put("chatType", chatType.name());
        o.put("from", from);
        o.put("to", to);
        o.put("time", msgTime);
        o.put("attributes", attributes);
        JSONObject b = new JSONObject();
        if (body != null) {
            body.write(b);
        }
        o.put("body", b);
        return o;
    }

    static EMMessage fromJson(JSONObject o) throws JSONException {
        EMMessage m = new EMMessage(Type.valueOf(o.getString("type")), Direct.RECEIVE);
        m.msgId = o.getString("msgId");
        m.chatType = ChatType.valueOf(o.getString("chatType"));
        m.from = o.getString("from");
        m.to = o.getString("to");
        m.msgTime = o.getLong("time");
        m.attributes = o.getJSONObject("attributes");
        m.body = MessageBody.read(m.type.name(), o.getJSONObject("body"));
        m.status = Status.SUCCESS;
        return m;
    }
}
