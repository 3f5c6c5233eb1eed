// Stand-in for the Easemob chat SDK (2.x): a text message's content.
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    void write(JSONObject o) throws JSONException {
        o.put("text", message);
    }
}
