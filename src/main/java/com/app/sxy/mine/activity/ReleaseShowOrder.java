/*
 * Posts a finished order as a show-order topic. The screen prefills an editable sentence from the
 * intent extras. On submit, release() sends that text together with a comma-joined title built
 * from the same extras. The title is read from the launching intent again at submit time, so it
 * always reflects the order even if the user rewrites the text. A successful post closes the
 * screen; a failed one shows the server message and keeps the text so the user can try again.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 晒单：把一笔订单（extra username, money, serviceTime, time）连同一段话发成订单帖（帖子详情按 type 3 显示订单）
 */
public class ReleaseShowOrder extends BaseActivity {
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_show_order);
        et_content = (EditText) findViewById(R.id.et_content);
        // Prefill example: serviceTime "30" and money "50" give "我为…提供了30分钟的服务，收入￥50". The user
        // may edit or replace this before posting.
        et_content.setText("我为" + getIntent().getStringExtra("username") + "提供了"
                + getIntent().getStringExtra("serviceTime") + "分钟的服务，收入￥" + getIntent().getStringExtra("money"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString().trim();
                // The text is trimmed first, so a text of only spaces counts as empty and nothing
                // is sent.
                if (TextUtils.isEmpty(content)) {
                    showToast("请填写内容", false);
                    return;
                }
                release(content);
            }
        });
    }

    private void release(String content) {
        Map<String, String> map = new HashMap<String, String>();
        // The poster's uid comes from the logged-in account, not from the intent.
        map.put("uid", Account.getInstance().getUid());
        map.put("content", content);
        // 订单帖的标题："金额,下单时间（秒）,服务分钟数,对方用户名"（TopicDetailFragement 按此拆分）
        map.put("title", getIntent().getStringExtra("money") + "," + getIntent().getStringExtra("time") + ","
                + getIntent().getStringExtra("serviceTime") + "," + getIntent().getStringExtra("username"));
        HttpClient.postAsync(HttpUrl.RELEASE_SHOW_ORDER, HttpClient.getRequestParams(map),
                new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        showToast("发布成功", false);
                        finish();
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        showToast(msg, false);
                    }
                });
    }
}
