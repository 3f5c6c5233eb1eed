/*
 * Offers one paged query two ways: returning the list directly, or through a callback.
 */
package com.app.sxy.data.other;

import java.util.List;

/**
 * 分页数据来源：page 从 1 开始，pageSize 为每页条数
 */
public interface IDataQuery<T> {

    List<T> query(int page, int pageSize);

    void queryAsync(int page, int pageSize, IQueryDataResponse<List<T>> iResponse);
}
