/*
 * Stores JSON values as files under the app cache directory, one file per key. Each file holds an
 * expiry time in milliseconds, a newline, then the JSON text. put rewrites the whole file. The
 * getters read it back, delete entries that are expired or have no newline, and parse the rest.
 * Keys become file names through String.hashCode.
 */
package com.app.sxy.data.other;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 带有效期的文件缓存：每个键一个文件（应用缓存目录下的 ACache/），首行是到期时间（毫秒），其后是内容。
 * 过期的条目读取时删除并返回 null。
 */
public class ACache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Creates the directory if absent; each get(Context) call builds a new ACache over the
        // same directory.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, JSONObject value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public void put(String key, JSONArray value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public JSONObject getAsJSONObject(String key) {
        String s = getAsString(key);
        if (s == null) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            // Text that is not valid JSON yields null rather than an exception.
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        String s = getAsString(key);
        if (s == null) {
            return null;
        }
        try {
            return new JSONArray(s);
        } catch (JSONException e) {
            return null;
        }
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private void put(String key, String value, int saveTime) {
        // saveTime is in seconds. Multiplying by 1000L keeps the math in long, so large values do
        // not overflow int. For example, saveTime 3600 saved at 1,000,000 ms gives an expiry of
        // 4,600,000.
        String content = (System.currentTimeMillis() + saveTime * 1000L) + "\n" + value;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            out.write(content.getBytes(UTF8));
        } catch (IOException e) {
            // A write failure is only printed; put does not report it to the caller.
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            // Reads in a loop because one read may return fewer bytes than asked; end of stream
            // also ends the loop.
            byte[] buf = new byte[(int) f.length()];
            int n = 0;
            while (n < buf.length) {
                int r = in.read(buf, n, buf.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            String content = new String(buf, 0, n, UTF8);
            int nl = content.indexOf('\n');
            // An entry is dropped when it has no newline or the current time is past its stored
            // expiry. The stream is closed and cleared before the delete, so the finally block
            // does not close it a second time.
            if (nl < 0 || System.currentTimeMillis() > Long.parseLong(content.substring(0, nl))) {
                close(in);
                in = null;
                f.delete();
                return null;
            }
            return content.substring(nl + 1);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
