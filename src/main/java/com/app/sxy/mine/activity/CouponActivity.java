/*
 * Lets the user pick a coupon during checkout and returns the choice as the activity result.
 * onCreate sets up the list and the buttons and starts loadCoupons, which posts the uid, parses
 * data.list into CouponEntity items, keeps the enabled ones and shows the empty text when none are
 * left. Picking a coupon, or pressing the no-coupon button, goes through backWith.
 */
package com.app.sxy.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.CouponEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 下单时选择优惠券：列出我可用的优惠券，点一张返回。
 * 结果码 = 优惠券金额（元，0 表示不使用），extras：couponid、limitMoney（int）
 */
public class CouponActivity extends BaseActivity {
    /**
     * Filled only by loadCoupons; the click handler reads items back by position.
     */
    private ChooseCouponAdapter adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_coupon);
        tvEmpty = (TextView) findViewById(R.id.tv_coupon_empty);
        ListView listView = (ListView) findViewById(R.id.lv_coupon);
        adapter = new ChooseCouponAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponEntity coupon = adapter.getItem(position);
                // Amounts arrive as decimal strings and intValue drops the fraction: "9.90" gives
                // 9 and "100.5" gives 100. The id must parse as an int, or the click throws
                // NumberFormatException.
                backWith(new BigDecimal(coupon.getMoney()).intValue(), Integer.parseInt(coupon.getId()),
                        new BigDecimal(coupon.getLimitMoney()).intValue());
            }
        });
        findViewById(R.id.btn_coupon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the result code at RESULT_CANCELED, which is 0, the same code that
                // backWith(0, 0, 0) sends.
                finish();
            }
        });
        findViewById(R.id.btn_no_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero in all three values means no coupon.
                backWith(0, 0, 0);
            }
        });
        loadCoupons();
    }

    /**
     * money becomes the result code, so the caller reads the amount from resultCode, not from the
     * Intent. For example, a 20-yuan coupon with a 100-yuan threshold returns resultCode 20,
     * couponid set to its id, and limitMoney 100.
     */
    private void backWith(int money, int couponId, int limitMoney) {
        Intent intent = new Intent();
        intent.putExtra("couponid", couponId);
        intent.putExtra("limitMoney", limitMoney);
        setResult(money, intent);
        finish();
    }

    private void loadCoupons() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        // Both callbacks close this dialog.
        showLoadingDialog();
        HttpClient.postAsync("http://www.app-service.example/user-promo-code/my-promo-code",
                HttpClient.getRequestParams(map), new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        cancelLoadingDialog();
                        try {
                            // Expects {data:{list:[...]}}; a missing key throws JSONException,
                            // which is logged, and coupons added before the failure stay in the
                            // list.
                            JSONArray list = response.getJSONObject("data").getJSONArray("list");
                            for (int i = 0; i < list.length(); i++) {
                                CouponEntity coupon = new CouponEntity();
                                coupon.parse(list.getJSONObject(i));
                                // 已使用、已过期的不能选
                                if (!"0".equals(coupon.getIsEnable())) {
                                    adapter.addItem(coupon);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse error, so a bad response shows the empty text
                        // when no item was added.
                        tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        cancelLoadingDialog();
                        // Prefixing "" turns a null msg into the text "null" instead of passing
                        // null to showToast.
                        showToast("" + msg, false);
                        // A failed load shows the empty text in place of the list.
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Binds each CouponEntity to an item_choose_coupon row through a CouponHolder.
     */
    static class ChooseCouponAdapter extends ABaseAdapter<CouponEntity, CouponHolder> {
        ChooseCouponAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutViewId(int position) {
            return R.layout.item_choose_coupon;
        }

        @Override
        protected CouponHolder getVieHolder(View convertView, int position) {
            return new CouponHolder(convertView);
        }

        @Override
        protected void setViewHanlder(CouponHolder holder, CouponEntity coupon, int position) {
            // The entity's raw strings are shown as they are, so amounts keep their decimals here
            // even though backWith truncates them.
            holder.tvMoney.setText("￥" + coupon.getMoney());
            holder.tvName.setText(coupon.getName());
            holder.tvLimit.setText("满" + coupon.getLimitMoney() + "元可用");
            holder.tvEnd.setText("有效期至:" + coupon.getEndTime());
        }
    }

    /**
     * Caches the four text views of one row, so binding does not repeat findViewById.
     */
    static class CouponHolder extends BaseViewHolder {
        TextView tvMoney;
        TextView tvName;
        TextView tvLimit;
        TextView tvEnd;

        CouponHolder(View view) {
            super(view);
            tvMoney = (TextView) view.findViewById(R.id.tv_coupon_money);
            tvName = (TextView) view.findViewById(R.id.tv_coupon_name);
            tvLimit = (TextView) view.findViewById(R.id.tv_coupon_limit);
            tvEnd = (TextView) view.findViewById(R.id.tv_coupon_end);
        }
    }
}
