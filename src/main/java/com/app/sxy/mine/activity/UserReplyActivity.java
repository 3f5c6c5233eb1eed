package com.app.sxy.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户点评：extra "uid" 这位用户收到的评价
 */
public class UserReplyActivity extends BaseActivity {
    private ReplyAdapter adapter;
    private TextView tv_empty;
    private TextView tv_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reply);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_count = (TextView) findViewById(R.id.tv_count);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ReplyAdapter(this);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        queryData(getIntent().getStringExtra("uid"));
    }

    private void queryData(String uid) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("page", "1");
        map.put("pageSize", "50");
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync(HttpUrl.GET_USER_REPLY, params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                cancelLoadingDialog();
                try {
                    JSONObject data = response.getJSONObject("data");
                    tv_count.setText(getString(R.string.cs_reply_count, data.getString("count")));
                    JSONArray list = data.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        adapter.addItem(list.getJSONObject(i));
                    }
                    tv_empty.setVisibility(list.length() == 0 ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                cancelLoadingDialog();
                showToast(msg, false);
            }
        });
    }

    static class ReplyAdapter extends ABaseAdapter<JSONObject, ReplyHolder> {
        ReplyAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutViewId(int position) {
            return R.layout.item_user_reply;
        }

        @Override
        protected ReplyHolder getVieHolder(View view, int position) {
            return new ReplyHolder(view);
        }

        @Override
        protected void setViewHanlder(ReplyHolder holder, JSONObject item, int position) {
            holder.name.setText(item.optString("username"));
            holder.score.setText(getContext().getString(R.string.cs_reply_score, item.optString("score")));
            holder.content.setText(item.optString("content"));
        }
    }

    static class ReplyHolder extends BaseViewHolder {
        TextView name, score, content;

        ReplyHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            score = (TextView) view.findViewById(R.id.tv_score);
            content = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
