// Stand-in for the Easemob chat SDK (2.x): a voice message's content (file path and length in seconds; no upload).
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class VoiceMessageBody extends MessageBody {
    private final File file;
    private final int length;

    public VoiceMessageBody(File file, int length) {
        this.file = file;
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    /** The voice file's path on this device. */
    public String getLocalUrl() {
        return file.getPath();
    }

    @Override
    void write(JSONObject o) throws JSONException {
        o.put("file", file.getPath());
        o.put("length", length);
    }
}
