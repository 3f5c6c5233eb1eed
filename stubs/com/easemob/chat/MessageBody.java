// Stand-in for the Easemob chat SDK (2.x): the content of a message.
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the SDK, this stub has no location, video or file bodies.
 */
public abstract class MessageBody {
    abstract void write(JSONObject o) throws JSONException;

    static MessageBody read(String type, JSONObject o) throws JSONException {
        switch (type) {
            case "CMD":
                return new CmdMessageBody(o.getString("action"));
            case "IMAGE":
                return new ImageMessageBody(new java.io.File(o.getString("file")));
            case "VOICE":
                return new VoiceMessageBody(new java.io.File(o.getString("file")), o.getInt("length"));
            default:
                return new TextMessageBody(o.getString("text"));
        }
    }
}
