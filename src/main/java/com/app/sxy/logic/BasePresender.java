/*
 * Base for presenters that post to a URL with the current account's uid as the only form field.
 */
package com.app.sxy.logic;

import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面逻辑的基类：以当前帐号的 uid 请求服务器
 */
public class BasePresender {

    protected void requestDateByUid(String url, HttpResponseHandler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        // Asynchronous: this returns before the reply arrives, and the handler's callbacks receive
        // the response.
        HttpClient.postAsync(url, HttpClient.getRequestParams(map), handler);
    }
}
