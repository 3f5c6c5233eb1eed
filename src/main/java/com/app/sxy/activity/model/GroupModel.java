/*
 * Supplies paged group data to IDataQuery consumers. queryAsync posts uid, page and pageSize,
 * parses data.list into GroupEntity objects, and merges them into a static list shared by every
 * GroupModel instance: page 1 replaces its contents and later pages append. query then serves
 * pages out of that cache synchronously, without the network. applyGroup posts a join request and
 * passes the server's message to an OnApplyListener.
 */
package com.app.sxy.activity.model;

import com.app.sxy.activity.listener.OnApplyListener;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.GroupEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组列表的数据：分页从服务器取（chatGroup/my），取到的群放在一份共用的列表里；申请入群
 */
public class GroupModel implements IDataQuery<GroupEntity> {
    /** 已取到的群，各处共用同一份 */
    private static final List<GroupEntity> groupEntities = new ArrayList<GroupEntity>();

    /**
     * Returns the shared list itself, so callers see later loads, and any change they make affects
     * all instances.
     */
    public List<GroupEntity> getGroupEntities() {
        return groupEntities;
    }

    @Override
    public List<GroupEntity> query(int page, int pageSize) {
        // Slices the cache with clamped bounds. For example, with 25 cached and pageSize 10, page
        // 3 gives items 20–24 and page 4 an empty list. page must be at least 1, because page 0
        // gives a negative start and subList throws.
        int from = Math.min((page - 1) * pageSize, groupEntities.size());
        // Copied into a new list, so later cache changes do not alter the returned page.
        return new ArrayList<GroupEntity>(groupEntities.subList(from, Math.min(from + pageSize, groupEntities.size())));
    }

    @Override
    public void queryAsync(final int page, int pageSize, final IQueryDataResponse<List<GroupEntity>> iResponse) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync(HttpUrl.CHAT_GROUP_LIST, params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                // A missing data or list throws before the cache is touched, so a bad response
                // leaves the earlier groups in place.
                JSONArray jsa = response.getJSONObject("data").getJSONArray("list");
                List<GroupEntity> list = new ArrayList<GroupEntity>();
                for (int i = 0; i < jsa.length(); i++) {
                    GroupEntity entity = new GroupEntity();
                    entity.parse(jsa.getJSONObject(i));
                    list.add(entity);
                }
                // The cache is cleared only after the new page has parsed, so a failed refresh
                // keeps the old groups.
                if (page == 1) {
                    groupEntities.clear();
                }
                groupEntities.addAll(list);
                // The callback gets just this page, while the cache holds every page loaded so
                // far.
                iResponse.onSuccess(list);
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                iResponse.onFail(msg);
            }
        });
    }

    /**
     * 申请加入免费群（群主审核），结果带服务器的提示
     */
    public void applyGroup(String uid, String groupNo, String isBuild, final OnApplyListener listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("groupNo", groupNo);
        map.put("isBuild", isBuild);
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync(HttpUrl.CHAT_GROUP_APPLY, params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                // Passes the server's msg text as the success message.
                listener.onApplySuccess(response.getString("msg"));
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                listener.onApplyFail(msg);
            }
        });
    }
}
