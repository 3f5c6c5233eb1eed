package com.app.sxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.GroupDetailEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 群资料：群名称、群主和人数、简介、开课时间（extra "groupNo"）
 */
public class GroupDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("groupNo", getIntent().getStringExtra("groupNo"));
        map.put("uid", Account.getInstance().getUid());
        HttpClient.postAsync(HttpUrl.CHAT_GROUP_INFO, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                GroupDetailEntity entity = new GroupDetailEntity();
                entity.parse(response.getJSONObject("data"));
                ((TextView) findViewById(R.id.tv_group_name)).setText(entity.getGroupName());
                ((TextView) findViewById(R.id.tv_group_info)).setText(entity.getGroupOwnUsername() + "  "
                        + entity.getGroupMemerCount() + "\n" + entity.getGroupDescription());
                ((TextView) findViewById(R.id.tv_school_begins)).setText(entity.getClassTime());
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast(msg, false);
            }
        });
    }
}
