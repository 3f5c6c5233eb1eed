/*
 * Shows balance and coins from Account and AppApplication.goldNum, first from cached values in
 * onCreate, then again after onResume's request refreshes both. The same response decides whether
 * the recommend-privilege button appears. It shows only for a member wallet (extra type 1) whose
 * data has a "recommend" object, and that object is kept for the button's click. Every other
 * button opens a fixed screen; recharge and consume history share one screen, told apart by its
 * "title" extra.
 */
package com.app.sxy.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.activity.GuoBiTopUpActivity;
import com.app.sxy.activity.GuoBiTopUpRecordActivity;
import com.app.sxy.activity.VoucherActivity;
import com.app.sxy.activity.WebActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资产：账户余额和果币（property/myPropertyV16，每次回到这里重读），通往余额明细（MyBalanceActivity）、
 * 果币充值、充值记录和消费记录（GuoBiTopUpRecordActivity 的 "title"）、代金券；
 * extra type 为 1 时是会员的钱包，另有推荐特权（WebActivity，服务器给出页面和价格）
 */
public class MyPropertyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Every view id listed here gets this activity as its click listener, and onClick switches on
     * the same ids.
     */
    private static final int[] ROWS = {R.id.iv_back, R.id.btn_property_detail, R.id.btn_property_topup,
            R.id.btn_property_recharge, R.id.btn_property_consume, R.id.btn_property_voucher, R.id.btn_property_recommend};
    private TextView tvMoney, tvGold;
    /**
     * True only when extra "type" is 1; a missing type defaults to 0, a regular wallet.
     */
    private boolean member;
    /**
     * Replaced on each refresh, and null when the server sends no "recommend" object.
     */
    private JSONObject recommend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_property);
        member = getIntent().getIntExtra("type", 0) == 1;
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvGold = (TextView) findViewById(R.id.tv_gold);
        for (int id : ROWS) {
            findViewById(id).setOnClickListener(this);
        }
        // Kept hidden until a refresh finds a recommend object, so it is never visible while
        // recommend is null.
        findViewById(R.id.btn_property_recommend).setVisibility(View.GONE);
        // Fills the labels from cached values so they are not blank while the request runs.
        show();
    }

    @Override
    protected void onResume() {
        // Requested on every resume, so values changed on screens opened from here are shown on
        // return.
        super.onResume();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        HttpClient.postAsync(HttpUrl.MY_ZICHAN, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                JSONObject data = response.getJSONObject("data");
                Account.getInstance().setMoney(data.getString("money"));
                AppApplication.goldNum = data.getString("goldNum");
                recommend = data.optJSONObject("recommend");
                findViewById(R.id.btn_property_recommend).setVisibility(member && recommend != null ? View.VISIBLE : View.GONE);
                show();
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast(msg, false);
            }
        });
    }

    private void show() {
        tvMoney.setText(getString(R.string.m1_property_balance, Account.getInstance().getMoney()));
        // goldNum stays null until a refresh succeeds, so "0" is shown in the meantime.
        tvGold.setText(getString(R.string.m1_property_gold, AppApplication.goldNum == null ? "0" : AppApplication.goldNum));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_property_detail:
                startActivity(new Intent(this, MyBalanceActivity.class));
                break;
            case R.id.btn_property_topup:
                startActivity(new Intent(this, GuoBiTopUpActivity.class));
                break;
            case R.id.btn_property_recharge:
            case R.id.btn_property_consume:
                // Both buttons open the same record screen; only the title string differs.
                startActivity(new Intent(this, GuoBiTopUpRecordActivity.class).putExtra("title",
                        getString(v.getId() == R.id.btn_property_recharge ? R.string.m1_property_recharge : R.string.m1_property_consume)));
                break;
            case R.id.btn_property_voucher:
                startActivity(new Intent(this, VoucherActivity.class));
                break;
            case R.id.btn_property_recommend:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", getString(R.string.m1_property_recommend));
                // The page address and price come from the server's recommend object; optString
                // gives "" for a missing key.
                intent.putExtra("url", recommend.optString("url"));
                intent.putExtra("money", recommend.optString("money"));
                startActivityForResult(intent, 1);
                break;
        }
    }
}
