/*
 * Lets the user pick one of five fixed coin amounts and hands payment to PaywayActivity, with that
 * amount as both price and parameter. The balance shown comes from the cached
 * AppApplication.goldNum. Every resume refreshes that cache from the user-info request, so
 * returning from payment shows the new balance. A changed balance is written back to the cache and
 * broadcast before it is displayed.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 果币充值：选一个数量（1 果币 1 元），经 PaywayActivity 的果币充值（type 17，param 为果币数）支付；
 * 回到这里时从服务器重新读果币余额（AppApplication.goldNum），并通知礼物窗口（"order_refund_goldNum"）
 */
public class GuoBiTopUpActivity extends BaseActivity {
    /**
     * Coin counts, matched to BUTTONS by index.
     */
    private static final int[] AMOUNTS = {10, 30, 60, 100, 300};
    /**
     * Radio button ids in the same order as AMOUNTS; the two arrays must keep the same length and
     * order.
     */
    private static final int[] BUTTONS = {R.id.rb_gold_10, R.id.rb_gold_30, R.id.rb_gold_60, R.id.rb_gold_100, R.id.rb_gold_300};
    private TextView tvBalance;
    private RadioGroup rgAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guobi_topup);
        tvBalance = (TextView) findViewById(R.id.tv_gold_balance);
        rgAmount = (RadioGroup) findViewById(R.id.rg_gold_amount);
        // The format gets the amount twice, as coin count and as price, since they are equal.
        for (int i = 0; i < AMOUNTS.length; i++) {
            ((TextView) findViewById(BUTTONS[i])).setText(getString(R.string.topup_amount, AMOUNTS[i], AMOUNTS[i]));
        }
        // Shows the cached value at once; the server value arrives later through onResume.
        showBalance();
        findViewById(R.id.topup_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_topup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topUp();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and again each time PaywayActivity closes.
        loadBalance();
    }

    private void showBalance() {
        // A null cache displays as "0".
        tvBalance.setText(getString(R.string.topup_balance, AppApplication.goldNum == null ? "0" : AppApplication.goldNum));
    }

    private void topUp() {
        // Stays 0 when no button is checked, because getCheckedRadioButtonId then returns -1 and
        // matches no id.
        int coins = 0;
        for (int i = 0; i < BUTTONS.length; i++) {
            if (rgAmount.getCheckedRadioButtonId() == BUTTONS[i]) {
                coins = AMOUNTS[i];
            }
        }
        if (coins == 0) {
            showToast(getString(R.string.topup_choose), false);
            return;
        }
        Intent intent = new Intent(this, PaywayActivity.class);
        intent.putExtra("type", "17");
        intent.putExtra("name", getString(R.string.topup_title));
        // For example, with rb_gold_60 checked, index 2 gives coins 60. That is sent as needmoney
        // 60.0f and as the string "60" for danjia and param.
        intent.putExtra("needmoney", (float) coins);
        intent.putExtra("danjia", String.valueOf(coins));
        intent.putExtra("param", String.valueOf(coins));
        intent.putExtra("number", getString(R.string.topup_number, coins));
        startActivity(intent);
    }

    private void loadBalance() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        HttpClient.postAsync(HttpUrl.GET_USERINFO, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                // A missing goldNum reads as "0".
                String goldNum = response.getJSONObject("data").optString("goldNum", "0");
                // A null cache never equals the new value, so the first load always updates and
                // broadcasts. An unchanged balance sends no broadcast.
                if (!goldNum.equals(AppApplication.goldNum)) {
                    AppApplication.goldNum = goldNum;
                    sendBroadcast(new Intent("order_refund_goldNum").putExtra("goldNum", goldNum));
                }
                showBalance();
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast(msg, false);
            }
        });
    }
}
