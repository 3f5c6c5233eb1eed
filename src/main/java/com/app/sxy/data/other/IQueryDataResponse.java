/*
 * Carries an async result: onSuccess receives the data, and onFail receives a message text.
 */
package com.app.sxy.data.other;

/**
 * 异步查询的结果回调
 */
public interface IQueryDataResponse<T> {

    void onSuccess(T t);

    void onFail(String msg);
}
