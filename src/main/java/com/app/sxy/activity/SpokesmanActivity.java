/*
 * Shows the current user's invitation link together with the invite count and income fetched from
 * the server, and shares that link through ShareHelper. The link is built once from
 * SPOKESMAN_SHARE plus the uid and is used both in the displayed text and in the share call, so
 * the two always match. The info request fires once in onCreate; until it returns, the content
 * view shows whatever the layout holds.
 */
package com.app.sxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;
import com.app.sxy.utils.ShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 代言人（isAgent 为 1 或 2 的用户）：我的邀请链接、邀请了多少人、累计收益（agent/agentHome），可以分享链接
 */
public class SpokesmanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_action);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.m2_spokesman);
        // Declared final so the click listener and the response callback can both capture the same
        // link.
        final String url = HttpUrl.SPOKESMAN_SHARE + Account.getInstance().getUid();
        final TextView content = (TextView) findViewById(R.id.tv_content);
        TextView share = (TextView) findViewById(R.id.btn_action);
        share.setText(R.string.m2_spokesman_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.getInstance().share(SpokesmanActivity.this, getString(R.string.m2_spokesman_guide_text),
                        ShareHelper.img_log, getString(R.string.m2_spokesman), url);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        HttpClient.postAsync(HttpUrl.SPOKESMAN_INFO, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                JSONObject data = response.getJSONObject("data");
                // The string resource takes three arguments in order: link, inviteNum and income.
                // Both fields are read with getString, so a missing one makes onSuccess throw
                // before the text is set.
                content.setText(getString(R.string.m2_spokesman_text, url, data.getString("inviteNum"),
                        data.getString("income")));
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                // A failure only shows a toast; the share button still works with the locally
                // built link.
                showToast(msg, false);
            }
        });
    }
}
