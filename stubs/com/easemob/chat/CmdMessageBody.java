// Stand-in for the Easemob chat SDK (2.x): a command message's content (an action name; never shown or kept).
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }

    @Override
    void write(JSONObject o) throws JSONException {
        o.put("action", action);
    }
}
