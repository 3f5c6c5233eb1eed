/*
 * Tops up the balance in two chained steps. A validated amount first creates a type-8 order on the
 * server, and the order's trade number is then passed to AplipayHelper to pay that amount. The
 * loading dialog opens before the order request and closes at every end: order failure, parse
 * failure, payment success or payment failure. Nothing here changes the local balance, and only
 * payment success closes the screen.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.alipay.AplipayHelper;
import com.app.sxy.alipay.Result;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.OrderEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.MathUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额充值：按输入金额下一个充值订单，再用支付宝支付；支付成功后余额由服务端入账
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        et_money = (EditText) findViewById(R.id.et_money);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_recharge:
                String money = et_money.getText().toString().trim();
                // The amount must be non-empty and pass MathUtil.isPositiveAmount; failing either
                // check gives the same prompt.
                if (TextUtils.isEmpty(money) || !MathUtil.isPositiveAmount(money)) {
                    showToast("请输入充值金额", false);
                    return;
                }
                createOrder(money);
                break;
        }
    }

    private void createOrder(final String money) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        // The payer and the recipient are both the current user.
        map.put("toUid", Account.getInstance().getUid());
        map.put("type", "8");//充值
        map.put("cost", money);
        // No balance is used and the whole amount is paid through the third party, so 50 gives
        // balancePayMoney 0 and thirdPayMoney 50.
        map.put("balancePayMoney", "0");
        map.put("thirdPayMoney", money);
        map.put("payType", "1");
        HttpClient.postAsync("https://www.payapp.example/purchase/create-order", HttpClient.getRequestParams(map),
                new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        OrderEntity order = new OrderEntity();
                        try {
                            // A parse failure goes to onFail, which closes the dialog, and the
                            // return below stops before any payment starts.
                            order.parse(response.getJSONObject("data"));
                        } catch (JSONException e) {
                            onFail(null, "", "数据格式错误！");
                            return;
                        }
                        // Pays against the new order's trade number; the fixed subject is "余额充值",
                        // and the description adds the amount, e.g. "余额充值50元" for 50.
                        new AplipayHelper(RechargeActivity.this, new AplipayHelper.AplipayListener() {
                            @Override
                            public void onSucceed() {
                                cancelLoadingDialog();
                                showToast("充值成功", false);
                                finish();
                            }

                            @Override
                            public void onFailed(Result result) {
                                cancelLoadingDialog();
                                // The screen stays open so the user can try again with the same or
                                // a new amount.
                                showToast("充值未完成", false);
                            }
                        }).pay(order.getTradeNO(), money, "余额充值", "余额充值" + money + "元", RechargeActivity.this);
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        cancelLoadingDialog();
                        showToast(msg, false);
                    }
                });
    }
}
