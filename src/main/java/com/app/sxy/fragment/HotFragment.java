/*
 * Shows a paged list of topic posts for one type, loading pages of 20 from the home-page list
 * endpoint with the sort key from sort(). Rows are appended to a list that a SimpleAdapter renders
 * as a title plus a summary line. refreshAdapter restarts at page 1, and reaching the bottom of
 * the list requests page + 1. The reloads counter makes replies from a superseded load be ignored.
 * The type comes from setType or, failing that, the "type" argument.
 */
package com.app.sxy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.TopicDetailActivity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个话题类型（参数 "type"）的帖子列表，按热度排序（topic/homeTopicList，sort=hot）；滑到底部时加载下一页；
 * 点一行打开帖子详情
 */
public class HotFragment extends BaseFragment {
    private static final int PAGE_SIZE = 20;
    /**
     * The SimpleAdapter's backing list, so changes show only after notifyDataSetChanged. Each row
     * holds title, id, uid, username, commentNum, viewNum, showOrderTitle and the composed "sub"
     * line.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;
    private TextView tvEmpty;
    private String type;
    /**
     * The last page that loaded successfully. The next scroll load asks for page + 1.
     */
    private int page;
    /**
     * onScroll fires repeatedly while the bottom is visible. This flag keeps it from starting a
     * second request while one is outstanding.
     */
    private boolean loading;
    /** 第几次从第一页重新加载：之前那次加载晚到的答复不再算数 */
    private int reloads;
    /**
     * Cleared when a page returns fewer than PAGE_SIZE items, and set back to true on every
     * refresh.
     */
    boolean getMore = true;

    /** 排序方式 */
    String sort() {
        // Package-private, so a subclass in this package can override the sort key sent with every
        // request.
        return "hot";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A type set earlier through setType takes precedence over the argument. If both are
        // missing, type stays null and load sends "0".
        if (type == null && getArguments() != null) {
            type = getArguments().getString("type");
        }
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        adapter = new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "sub"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into rows because the list has no header views.
                Map<String, String> row = rows.get(position);
                startActivity(TopicDetailActivity.intent(getActivity(), row, row.get("title")));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. For example, with 20 rows, first 15 and 5
                // visible, 15 + 5 >= 20. The totalItemCount > 0 test keeps it from firing on the
                // empty list before page 1 arrives.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && getMore && !loading) {
                    load(page + 1);
                }
            }
        });
        // The first load happens here, because refreshAdapter returns early while adapter is still
        // null.
        refreshAdapter();
    }

    public void setType(String type) {
        this.type = type;
    }

    /** 从第一页重新加载；界面还没建好时等 onViewCreated 再加载 */
    public void refreshAdapter() {
        if (adapter == null) {
            return;
        }
        // Clearing here empties the screen at once. The page-1 reply clears again, so rows
        // appended in between are dropped.
        rows.clear();
        adapter.notifyDataSetChanged();
        getMore = true;
        // Bumping reloads invalidates any request still in flight, including a next page, so its
        // reply cannot append stale rows.
        reloads++;
        load(1);
    }

    private void load(final int page) {
        loading = true;
        // Captured per request and compared against the current reloads when the reply arrives.
        final int reload = reloads;
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type == null ? "0" : type);
        map.put("sort", sort());
        map.put("page", "" + page);
        map.put("pageSize", "" + PAGE_SIZE);
        HttpClient.postAsync(HttpUrl.NEW_HOMEPAGE_LIST, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                // A reply from before the last refresh is dropped without touching loading, which
                // the newer request now owns.
                if (reload != reloads) {
                    return;
                }
                loading = false;
                if (page == 1) {
                    rows.clear();
                }
                // page advances only on success, so a failed page is requested again on the next
                // scroll to the bottom.
                HotFragment.this.page = page;
                try {
                    // title, id, username, commentNum and viewNum are required and getString
                    // throws without them, while uid and showOrderTitle default to "". A bad item
                    // ends the loop, keeps the rows added so far, and skips the getMore check.
                    JSONArray list = response.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.getJSONObject(i);
                        Map<String, String> row = new HashMap<String, String>();
                        row.put("title", o.getString("title"));
                        row.put("id", o.getString("id"));
                        row.put("uid", o.optString("uid"));
                        row.put("username", o.getString("username"));
                        row.put("commentNum", o.getString("commentNum"));
                        row.put("viewNum", o.getString("viewNum"));
                        row.put("showOrderTitle", o.optString("showOrderTitle"));
                        // For example, username "a" with viewNum "12" and commentNum "3" gives "a
                        // · 12浏览 · 3评论".
                        row.put("sub", o.getString("username") + " · " + o.getString("viewNum") + "浏览 · "
                                + o.getString("commentNum") + "评论");
                        rows.add(row);
                    }
                    // A short page marks the end: 20 items keep getMore true and 7 set it false. A
                    // last page of exactly 20 therefore costs one more request that returns empty.
                    if (list.length() < PAGE_SIZE) {
                        getMore = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                // The empty text shows only when no rows remain after this reply, for example when
                // page 1 returned nothing.
                tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                if (reload != reloads) {
                    return;
                }
                // Clearing loading lets the next scroll to the bottom retry, while rows and page
                // stay as they were.
                loading = false;
                showToast(msg, false);
            }
        });
    }
}
