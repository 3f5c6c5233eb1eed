/*
 * Handles cash withdrawal. On open it fetches the withdrawable balance and shows it. Tapping the
 * account row starts WithDrawWaysActivity for a result: the result code becomes the way, and the
 * cardnum labels the row. Submit checks that a way was chosen and that the amount is positive,
 * then posts uid, money and the way as type. On success it updates the cached money and the shown
 * balance, then closes. The way field is the state carried from the result callback to the submit.
 */
package com.app.sxy.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.MathUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现：显示可提现余额，选择提现账户（WithDrawWaysActivity 返回方式 1 支付宝 / 2 银行卡），提交提现金额
 */
public class WithdrawActicity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to pick out the answer from WithDrawWaysActivity.
     */
    private static final int REQUEST_WAYS = 1;
    private TextView tv_freeMoney, tv_account;
    private EditText et_money;
    /** 提现方式：0 未选择，1 支付宝，2 银行卡 */
    private int way;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        tv_freeMoney = (TextView) findViewById(R.id.tv_freeMoney);
        tv_account = (TextView) findViewById(R.id.tv_account);
        et_money = (EditText) findViewById(R.id.et_money);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_account.setOnClickListener(this);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
        queryFreeMoney();
    }

    private void queryFreeMoney() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        map.put("page", "1");
        HttpClient.postAsync("http://api.example/property/my-property", HttpClient.getRequestParams(map),
                new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        try {
                            tv_freeMoney.setText(response.getJSONObject("data").getString("freeMoney"));
                        } catch (JSONException e) {
                            // A malformed response is passed to onFail with a fixed message, so
                            // the user gets a toast and the balance text is left unchanged.
                            onFail(null, "", "数据格式错误！");
                        }
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        showToast(msg, false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_account:
                startActivityForResult(new Intent(this, WithDrawWaysActivity.class), REQUEST_WAYS);
                break;
            case R.id.btn_withdraw:
                String money = et_money.getText().toString().trim();
                // The account is checked before the amount, so with both missing the user is asked
                // for the account first. An empty amount is rejected before
                // MathUtil.isPositiveAmount is called; that method decides what counts as a valid
                // amount.
                if (way == 0) {
                    showToast("请选择提现账户", false);
                } else if (TextUtils.isEmpty(money) || !MathUtil.isPositiveAmount(money)) {
                    showToast("请输入提现金额", false);
                } else {
                    withdraw(money);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or an empty cardnum leaves the earlier choice in place, so backing out
        // of the chooser keeps the current account.
        if (requestCode == REQUEST_WAYS && data != null && !TextUtils.isEmpty(data.getStringExtra("cardnum"))) {
            way = resultCode;
            // Result code 1 gives the Alipay label and any other code gives the bank-card label.
            // For example, code 2 with cardnum X shows "银行卡 X".
            tv_account.setText((way == 1 ? "支付宝 " : "银行卡 ") + data.getStringExtra("cardnum"));
        }
    }

    private void withdraw(String money) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        map.put("money", money);
        map.put("type", String.valueOf(way));
        HttpClient.postAsync("http://api.example/property/withdraw", HttpClient.getRequestParams(map),
                new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        cancelLoadingDialog();
                        // The new total money goes to Account and the remaining free balance goes
                        // to the screen. A parse error here is only logged, because the request
                        // itself succeeded, so the toast and finish still run.
                        try {
                            JSONObject data = response.getJSONObject("data");
                            Account.getInstance().setMoney(data.getString("money"));
                            tv_freeMoney.setText(data.getString("freeMoney"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showToast("提现申请已提交", false);
                        finish();
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        cancelLoadingDialog();
                        showToast(msg, false);
                    }
                });
    }
}
