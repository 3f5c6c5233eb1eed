/*
 * Splits async-http results into the two abstract callbacks declared here. onSuccess(int,
 * Header[], byte[]) parses the body and dispatches on its code. onFailure maps transport and HTTP
 * errors to onFail with the status code as text.
 */
package com.app.sxy.http;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 接口回调（在主线程）：返回体为 {code, msg, data}；code 为 0 或 200 时把整个返回体交给 onSuccess，
 * 否则 onFail(null, code, msg)；网络错误和无法解析的返回体也走 onFail。
 */
public abstract class HttpResponseHandler extends AsyncHttpResponseHandler {

    public HttpResponseHandler() {
        super(Looper.getMainLooper());
    }

    protected abstract void onSuccess(JSONObject response) throws JSONException;

    protected abstract void onFail(Throwable error, String code, String msg);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        JSONObject response;
        try {
            // A null body or non-JSON text lands in the catch, which reports the HTTP status as
            // the code.
            response = new JSONObject(new String(responseBody, "UTF-8"));
        } catch (Exception e) {
            onFail(e, String.valueOf(statusCode), "服务器数据格式错误！");
            return;
        }
        // optString yields "" for a missing code, which goes to onFail; a numeric 200 is read as
        // "200" and succeeds.
        String code = response.optString("code");
        if ("0".equals(code) || "200".equals(code)) {
            try {
                onSuccess(response);
            } catch (JSONException e) {
                onFail(e, code, e.getMessage());
            }
        } else {
            onFail(null, code, response.optString("msg"));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFail(error, String.valueOf(statusCode), "网络连接失败，请稍后重试");
    }
}
