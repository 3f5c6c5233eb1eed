package com.app.sxy.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.entity.Account;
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
 * 收到的礼物：extra "uid"（没有时是我自己）收到的礼物，按礼物汇总数量
 */
public class MyGiftActivity extends BaseActivity {
    private GiftAdapter adapter;
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new GiftAdapter(this);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        String uid = getIntent().getStringExtra("uid");
        if (TextUtils.isEmpty(uid)) {
            uid = Account.getInstance().getUid();
        }
        queryData(uid);
    }

    private void queryData(String uid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync(HttpUrl.MY_GIFT, params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    JSONArray list = response.getJSONObject("data").getJSONArray("list");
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
                showToast(msg, false);
            }
        });
    }

    static class GiftAdapter extends ABaseAdapter<JSONObject, GiftHolder> {
        GiftAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutViewId(int position) {
            return R.layout.item_my_gift;
        }

        @Override
        protected GiftHolder getVieHolder(View view, int position) {
            return new GiftHolder(view);
        }

        @Override
        protected void setViewHanlder(GiftHolder holder, JSONObject item, int position) {
            holder.name.setText(item.optString("name"));
            holder.num.setText("×" + item.optString("num"));
        }
    }

    static class GiftHolder extends BaseViewHolder {
        TextView name, num;

        GiftHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            num = (TextView) view.findViewById(R.id.tv_num);
        }
    }
}
