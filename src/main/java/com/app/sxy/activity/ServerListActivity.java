/*
 * Base screen that fetches one list from the server and shows it with a back button, a title and
 * an empty-state hint. A subclass fixes the title resource and URL in its constructor. onCreate
 * inflates layoutId(), sets title(), builds newAdapter() over the shared rows list, hooks the
 * subclass as item-click listener if it implements OnItemClickListener, and then calls load().
 * load() gathers params(), posts once, and passes response.data to onData, which appends one row()
 * per data.list entry. showRows() then refreshes the list and the hint.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从服务器取一个列表显示的界面：返回键、标题、列表、列表为空时的提示。
 * 子类给出标题和地址（构造函数）、请求参数（params），以及返回体 data.list 的一条怎样变成一行（row）；
 * 默认每行两行文字 "title"、"sub"。子类实现 AdapterView.OnItemClickListener 时，点击一行交给它。
 */
public abstract class ServerListActivity extends BaseActivity {
    /**
     * Backs the adapter and the subclass click handlers. Rows are only appended here, never
     * cleared, so calling load() again adds to the existing entries.
     */
    protected final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    protected TextView tvTitle;
    private final int titleId;
    private final String url;
    private SimpleAdapter adapter;
    private TextView tvEmpty;

    protected ServerListActivity(int titleId, String url) {
        this.titleId = titleId;
        this.url = url;
    }

    /**
     * Maps one element of data.list to a row map. Its keys must match the adapter's from-keys,
     * which are "title" and "sub" by default.
     */
    protected abstract Map<String, String> row(JSONObject o) throws JSONException;

    protected CharSequence title() {
        return getText(titleId);
    }

    protected void params(Map<String, String> map) {
    }

    protected int layoutId() {
        return R.layout.activity_home_list;
    }

    /**
     * Binds row "title" to text1 and "sub" to text2 of the platform's two-line item; an override
     * must still read from rows.
     */
    protected SimpleAdapter newAdapter() {
        return new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "sub"}, new int[]{android.R.id.text1, android.R.id.text2});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = newAdapter();
        listView.setAdapter(adapter);
        // A subclass opts into row clicks just by implementing the interface, with no separate
        // registration call.
        if (this instanceof AdapterView.OnItemClickListener) {
            listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        }
        // Runs after the adapter and tvEmpty exist, because the response callback calls showRows,
        // which uses both.
        load();
    }

    protected void load() {
        Map<String, String> map = new HashMap<String, String>();
        params(map);
        HttpClient.postAsync(url, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                cancelLoadingDialog();
                // On a malformed response the rows parsed before the error stay, and showRows
                // still runs so the list and the empty hint reflect them.
                try {
                    onData(response.getJSONObject("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("数据格式错误！", false);
                }
                showRows();
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                // showRows is not called on failure, so the empty hint keeps whatever visibility
                // the layout gave it.
                cancelLoadingDialog();
                showToast(msg, false);
            }
        });
    }

    /** 列表显示 rows 现在的行，没有行时显示空列表的提示 */
    protected void showRows() {
        adapter.notifyDataSetChanged();
        // The hint shows only with no rows; for example, 0 rows shows it and 3 rows hides it.
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** data.list 的每一条变成一行；子类可先取 data 的其他字段 */
    protected void onData(JSONObject data) throws JSONException {
        // getJSONArray throws when list is missing, and load reports that as a format error. An
        // empty array adds no rows and shows the empty hint.
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            rows.add(row(list.getJSONObject(i)));
        }
    }

    /** 打开一条帖子：没有 subType 的是文章（LongStoryActivity），有的按 subType 打开 moodScreen */
    protected void openPost(String topicId, String title, String subType, Class<? extends BaseActivity> moodScreen) {
        Intent intent;
        // An empty or null subType picks the article screen with topic_Id and title. Otherwise
        // only subType goes to moodScreen, and topicId and title are not passed.
        if (TextUtils.isEmpty(subType)) {
            intent = new Intent(this, LongStoryActivity.class);
            intent.putExtra("topic_Id", topicId);
            intent.putExtra("title", title);
        } else {
            intent = new Intent(this, moodScreen);
            intent.putExtra("subType", subType);
        }
        startActivity(intent);
    }
}
