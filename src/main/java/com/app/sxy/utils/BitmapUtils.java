/*
 * Fetches an image over HttpURLConnection and decodes it in one blocking call. It returns null on
 * a non-200 status, an I/O error or data that does not decode.
 */
package com.app.sxy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.sxy.http.HttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载（阻塞，须在后台线程调用）
 */
public class BitmapUtils {

    /** 下载 url 处的图片；失败或不是图片时返回 null。地址和其他请求一样按 sxy.server 改写 */
    public static Bitmap getHttpBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(HttpClient.serverUrl(url)).openConnection();
            // Ten-second limits on connecting and on each read keep a stalled server from holding
            // the calling thread indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null when the bytes are not an image. The finally block
                // closes the stream in every case.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                // Runs on every exit path, including the early non-200 return.
                conn.disconnect();
            }
        }
    }
}
