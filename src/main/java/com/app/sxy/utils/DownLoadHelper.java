/*
 * Reads the installed version code, downloads an installer file into memory while reporting
 * percentage progress, and writes bytes to a file through StreamUtils. downloadApk blocks the
 * calling thread and keeps the whole body in a ByteArrayOutputStream before returning it. The
 * listener, if set beforehand, is called on that same thread.
 */
package com.app.sxy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.app.sxy.MyLog;
import com.app.sxy.http.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本与下载
 */
public class DownLoadHelper {

    /** 下载进度回调（百分比） */
    public interface OnUpdateDownLoadTips {
        void publishProgressDownload(Integer i);
    }

    /**
     * Optional; while it is null, no progress is reported.
     */
    private OnUpdateDownLoadTips downLoadTipsListener;

    public void setOnUpdateDownLoadTipsListener(OnUpdateDownLoadTips downLoadTipsListener) {
        this.downLoadTipsListener = downLoadTipsListener;
    }

    /** 当前安装包的 versionCode，读不到时为 0 */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 在当前线程下载安装包，边下边报进度；失败时返回 null */
    public byte[] downloadApk(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(HttpClient.serverUrl(url)).openConnection();
            // getResponseCode sends the request. A non-200 answer is logged with its code and
            // gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                MyLog.e("download " + url + ": " + conn.getResponseCode());
                return null;
            }
            // getContentLength gives -1 when the server sends no Content-Length. Progress then
            // stays at 0 for the whole download.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Starts at -1, so the first chunk always triggers a report, even at 0%.
            int percent = -1;
            // The loop ends when read returns -1 at end of stream; read returns 0 only for an
            // empty buffer, which buf never is.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                // The long arithmetic keeps size × 100 from overflowing on large files. For
                // example, 4,096,000 of 8,192,000 bytes gives 50.
                int now = total > 0 ? (int) (out.size() * 100L / total) : 0;
                // Reports only when the whole-number percent changes, so the listener gets about
                // one call per percent instead of one per 8 KB chunk.
                if (now != percent && downLoadTipsListener != null) {
                    percent = now;
                    downLoadTipsListener.publishProgressDownload(percent);
                }
            }
            in.close();
            // The caller receives the full file as one byte array held in memory.
            return out.toByteArray();
        } catch (IOException e) {
            MyLog.e("download " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 把 bytes 写到 dir/name（覆盖原文件） */
    public static void byte2File(byte[] bytes, String dir, String name) {
        StreamUtils.writeFile(bytes, dir, name);
    }
}
