/*
 * Fetches one order by extra "orderId" for the current user and fills five labels from
 * data.orderInfo. Any JSON shape error in the reply is routed to onFail with a fixed message, so
 * both failure paths show a toast and leave the labels as laid out. statusText turns the numeric
 * serviceStatus codes into display text.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.DataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情：订单号、金额、时长、状态、下单时间（extra orderId；type 1 买家 / 2 卖家）
 */
public class OrderDetailActivity extends BaseActivity {
    private TextView tv_tradeNO, tv_price, tv_duration, tv_status, tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        tv_tradeNO = (TextView) findViewById(R.id.tv_tradeNO);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_time = (TextView) findViewById(R.id.tv_time);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queryOrder(getIntent().getStringExtra("orderId"));
    }

    private void queryOrder(String orderId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        map.put("uid", Account.getInstance().getUid());
        map.put("channel", orderId);
        HttpClient.postAsync("http://api.example/new-order/get-order-info", HttpClient.getRequestParams(map),
                new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        try {
                            // Every field except duration uses getString, so a missing one throws
                            // and lands in the catch below.
                            JSONObject order = response.getJSONObject("data").getJSONObject("orderInfo");
                            tv_tradeNO.setText(order.getString("tradeNO"));
                            // The price is shown as received with the yuan sign in front, so
                            // "12.50" becomes "￥12.50".
                            tv_price.setText("￥" + order.getString("price"));
                            // A missing duration gives "", and the label shows only the unit "分钟".
                            tv_duration.setText(order.optString("duration") + "分钟");
                            tv_status.setText(statusText(order.getString("serviceStatus")));
                            // addTime arrives as a digit string and is parsed to a long before
                            // DataUtil.format.
                            tv_time.setText(DataUtil.format(Long.parseLong(order.getString("addTime"))));
                        } catch (JSONException e) {
                            // Reuses the failure path, so a malformed reply shows a toast just
                            // like a failed request.
                            onFail(null, "", "数据格式错误！");
                        }
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        showToast(msg, false);
                    }
                });
    }

    private static String statusText(String status) {
        // status is never null here, because getString throws instead of returning null.
        switch (status) {
            case "0":
                return "待付款";
            case "1":
                return "未开始";
            case "2":
                return "服务中";
            case "3":
                return "待评价";
            case "4":
                return "已结束";
            case "5":
                return "已退款";
            default:
                // Unknown codes are shown as the raw value, so "9" displays as "9".
                return status;
        }
    }
}
