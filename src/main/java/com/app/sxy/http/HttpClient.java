/*
 * Sends every request through one shared AsyncHttpClient whose sendRequest wraps the passed
 * context in a fresh BasicHttpContext per request. postAsync and getAsync first pass the URL
 * through serverUrl, so the sxy.server system property redirects all traffic while keeping path
 * and query. postErroLog builds a msg/type form and posts it to HttpUrl.PHONE_ERROR_LOG through
 * the same path, with empty callbacks.
 */
package com.app.sxy.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步请求。系统属性 sxy.server（如 http://127.0.0.1:8080）设置时，请求改发到该地址，
 * 保留原 URL 的路径和参数；未设置时按原 URL 发送。
 */
public class HttpClient {
    /**
     * Static and shared by every call, so its settings and connection handling apply app-wide.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                            String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // 每个请求一个子上下文：共用一个时，并发的两个请求会拿到对方已释放的连接（"Connection has been shut down"）
            return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    public static RequestParams getRequestParams(Map<String, String> map) {
        return new RequestParams(map);
    }

    public static void postAsync(String url, RequestParams params, HttpResponseHandler handler) {
        client.post(serverUrl(url), params, handler);
    }

    public static void getAsync(String url, RequestParams params, HttpResponseHandler handler) {
        client.get(serverUrl(url), params, handler);
    }

    /** 上报错误日志，结果不处理 */
    public static void postErroLog(String msg, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("msg", msg);
        map.put("type", type);
        postAsync(HttpUrl.PHONE_ERROR_LOG, getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(org.json.JSONObject response) {
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
            }
        });
    }

    /** 按 sxy.server 改写 URL 的协议和主机 */
    public static String serverUrl(String url) {
        String server = System.getProperty("sxy.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        String query = uri.getRawQuery();
        return server + uri.getRawPath() + (query == null ? "" : "?" + query);
    }
}
