// Stand-in for the Easemob chat SDK (2.x): an image message's content; only the file's path travels (no upload).
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private final File file;

    public ImageMessageBody(File file) {
        this.file = file;
    }

    @Override
    void write(JSONObject o) throws JSONException {
        o.put("file", file.getPath());
    }
}
