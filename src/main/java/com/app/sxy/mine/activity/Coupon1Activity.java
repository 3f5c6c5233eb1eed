/*
 * Shows the current user's coupons in a list that loads page by page through a PageAdapter, whose
 * data query posts the user id to the promo-code service and turns the returned JSON list into
 * entities. initPtrListView creates the adapter and schedules the first load one second later.
 * Every load goes through the adapter with mQueryCallback, which ends the refresh indicator and
 * hides the loading bar. A dialog lets the user type a code, which postApplyCash submits; on
 * success the list is cleared and loaded again. The back control sets a result with zeroed extras
 * and finishes.
 */
package com.app.sxy.mine.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.CouponEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coupon1Activity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView ptrListView;
    private CouponAdapter adapter;
    private static int i;
    private LinearLayout empty_coupon_area;
    private ProgressBar loadingBar;
    private EditText et;
    /**
     * Holds the code typed into the add dialog; the dialog's confirm handler overwrites it just
     * before calling postApplyCash.
     */
    private String take_coupon = "sb";
    /**
     * Success and failure are handled the same way, and retSize is ignored, so the indicator stops
     * whatever the query returns.
     */
    private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {
        @Override
        public void onDataQuerySuccess(int retSize) {
            ptrListView.onRefreshComplete();
            loadingBar.setVisibility(View.GONE);
        }

        @Override
        public void onDataQueryFail(String msg) {
            ptrListView.onRefreshComplete();
            loadingBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // The first load is posted with a delay, so it runs after onCreate returns; by then
        // loadingBar and empty_coupon_area, assigned below, are set for the query callbacks to
        // use.
        initPtrListView();

        ImageView coupon_back = (ImageView) findViewById(R.id.my_coupon_back);
        TextView coupon_add = (TextView) findViewById(R.id.coupon_add);
        RelativeLayout make_coupon_area = (RelativeLayout) findViewById(R.id.make_coupon_area);
        empty_coupon_area = (LinearLayout) findViewById(R.id.empty_coupon_area);
        loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
        make_coupon_area.setOnClickListener(this);
        coupon_add.setOnClickListener(this);
        coupon_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause below so the analytics library can time the visible
        // session of this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initPtrListView() {
        ptrListView = (PullToRefreshListView) findViewById(R.id.couListView);
        // With gestures disabled the user cannot pull; the refresh state is only entered through
        // setRefreshing in queryData.
        ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Delegates only while the view is actually in REFRESHING state; pull-down reloads
                // from the start, pull-up asks the adapter for the next page.
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
                    adapter.refleshAsync(mQueryCallback);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
                    adapter.queryDataAsync(mQueryCallback);
                }
            }
        });
        // The runnable runs on this thread's looper after 1000 ms, so the adapter assigned a few
        // lines below already exists when queryData uses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                queryData();
            }
        }, 1000);
        adapter = new CouponAdapter(this, 20);   //代表每页数据为20，
        ptrListView.setAdapter(adapter);
    }


    private void queryData() {
        // Shows the refresh indicator; it stays until mQueryCallback calls onRefreshComplete.
        ptrListView.setRefreshing();
        adapter.refleshAsync(mQueryCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_coupon_back:
                // setResult takes the result code first, so money 0 becomes result code 0
                // (RESULT_CANCELED), sent with couponid and limitMoney both 0.
                int couponid = 0;
                int money = 0;
                int limitMoney= 0;
                Intent cIntent1 = new Intent();
                cIntent1.putExtra("couponid", couponid);
                cIntent1.putExtra("limitMoney", limitMoney);
                setResult(money, cIntent1);
                finish();
                break;
            case R.id.coupon_add:
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View view = layoutInflater.inflate(R.layout.activity_dialog, null);
                // Each tap builds a new dialog and reassigns et, so the confirm handler always
                // reads the field of the dialog that is currently shown.
                et = (EditText) view.findViewById(R.id.dialog_et);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(view)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                take_coupon = et.getText().toString();
                                Log.e("et", take_coupon);
                                postApplyCash();

                            }
                        })
                        .setNegativeButton("取消", null).show();
                break;
            case R.id.make_coupon_area:
                Intent intent = new Intent();
                intent.setClass(this, CouponInfoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void postApplyCash() {
        Log.e("ddddddddddd", take_coupon);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", String.valueOf(Account.getInstance().getUid()));
        map.put("codeNo", take_coupon);
        RequestParams params = HttpClient.getRequestParams(map);
        // The request sends the user id and the typed code; on success the current rows are
        // cleared and the list reloads from the first page, so the new coupon shows up.
        HttpClient.postAsync("http://www.promo-service.example/user-promo-code/add", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                adapter.clear();
                queryData();

            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                // Only code "1000" produces a toast; any other failure code ends silently apart
                // from what the shared handler may do.
                if (code.equals("1000")) {
                    showToast("提交失败", true);
                    Log.e("错误提示", msg);
                }
            }
        });
    }

    /**
     * Looks up the views of one item_coupon row once, so binding only sets text and backgrounds;
     * the context and position arguments are not stored.
     */
    static class CouponViewHolder extends BaseViewHolder {
        private TextView coupon_money;
        private TextView coupon_name;
        private TextView coupon_describe;
        private TextView coupon_tips;
        private TextView coupon_remainTime;
        private TextView coupon_endTime;
        private LinearLayout coupon_area;

        public CouponViewHolder(View view, Context context, int position) {
            super(view);
            coupon_area = (LinearLayout) view.findViewById(R.id.coupon_area);
            coupon_money = (TextView) view.findViewById(R.id.coupon_money);
            coupon_name = (TextView) view.findViewById(R.id.coupon_name);
            coupon_describe = (TextView) view.findViewById(R.id.coupon_describe);
            coupon_tips = (TextView) view.findViewById(R.id.coupon_tips);
            coupon_remainTime = (TextView) view.findViewById(R.id.coupon_remainTime);
            coupon_endTime = (TextView) view.findViewById(R.id.coupon_endTime);
        }
    }

    class CouponAdapter extends PageAdapter<CouponEntity, CouponViewHolder> {
        public CouponAdapter(Context context, int pageSize) {
            super(context, pageSize);
        }

        @Override
        protected int getItemLayoutViewId(int position) {
            return R.layout.item_coupon;
        }

        @Override
        protected CouponViewHolder getVieHolder(View view, int position) {
            return new CouponViewHolder(view, getContext(), position);
        }

        @Override
        protected IDataQuery<CouponEntity> getDataQuery() {
            return new CouponDataQuery();
        }

        /**
         * Fills one row from its entity; the end date gets the "valid until" prefix, while the
         * other fields are shown as returned.
         */
        @Override
        protected void setViewHanlder(CouponViewHolder viewHolder, CouponEntity entity, int position) {
            viewHolder.coupon_money.setText(entity.getMoney());
            viewHolder.coupon_name.setText(entity.getName());
            viewHolder.coupon_describe.setText(entity.getDescribe());
            viewHolder.coupon_tips.setText(entity.getTips());
            viewHolder.coupon_remainTime.setText(entity.getRemainTime());
            viewHolder.coupon_endTime.setText("有效期至:" + entity.getEndTime());
            // An isEnable of "0" gives the grey used look; any other value, including unexpected
            // ones, gives the active yellow look.
            if (entity.getIsEnable().equals("0")) {
                viewHolder.coupon_area.setBackgroundResource(R.drawable.coupon_used);
                viewHolder.coupon_money.setBackgroundResource(R.drawable.coupon_round_hui);
            } else {
                viewHolder.coupon_area.setBackgroundResource(R.drawable.coupon_without_selected);
                viewHolder.coupon_money.setBackgroundResource(R.drawable.coupon_round_yellow);
            }

        }
    }

    /**
     * Kept as an inner class because its response handler switches the activity's list and
     * empty-state views.
     */
    class CouponDataQuery implements IDataQuery<CouponEntity> {
        @Override
        public List<CouponEntity> query(int page, int pageSize) {
            return null;
        }

        @Override
        public void queryAsync(int page, int pageSize, final IQueryDataResponse<List<CouponEntity>> iResponse) {


            // Only uid is sent; page and pageSize are not part of the request, so every page
            // request posts the same parameters.
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", Account.getInstance().getUid());
            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync("http://www.promo-service.example/user-promo-code/my-promo-code", params, new HttpResponseHandler() {
                @Override
                protected void onSuccess(JSONObject response) {
                    List<CouponEntity> list2 = new ArrayList<CouponEntity>();

                    try {
                        String sb = "" + "你大爷的数据有了就是不显示";
                        MyLog.v(response + sb);
                        JSONObject data = response.getJSONObject("data");
                        // Shows the list when the server reports a positive count, and the
                        // empty-state area otherwise.
                        if (data.getInt("count") > 0) {
                            ptrListView.setVisibility(View.VISIBLE);

                            JSONArray jsa = data.getJSONArray("list");
                            for (int i = 0; i < jsa.length(); i++) {
                                CouponEntity entity = new CouponEntity();
                                JSONObject jso = jsa.getJSONObject(i);
                                entity.parse(jso);
                                // Entries with an empty name are dropped; for example, a count of
                                // 3 with one nameless entry delivers 2 coupons.
                                if (!TextUtils.isEmpty(entity.getName())) {
                                    list2.add(entity);
                                }


                            }
                            empty_coupon_area.setVisibility(View.GONE);
                            ptrListView.setVisibility(View.VISIBLE);
                        } else {
                            ptrListView.setVisibility(View.GONE);
                            empty_coupon_area.setVisibility(View.VISIBLE);
                        }
                        // Called in both branches, with an empty list when count is 0, so the
                        // adapter's callback still stops the refresh indicator.
                        iResponse.onSuccess(list2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // JSON errors, such as a missing "data" or "list" key, are sent to onFail
                        // with an empty code and a fixed message. That message then reaches
                        // iResponse unless the device is offline.
                        onFail(null, "", "没有更多的数据可更新！");
                    }

                }

                @Override
                protected void onFail(Throwable error, String code, String msg) {
                    // The offline message takes precedence over whatever message the server or
                    // parser supplied.
                    if (!AppApplication.isConnected) {
                        iResponse.onFail("貌似没网络哦~");
                    } else {
                        iResponse.onFail(msg);
                    }
                }
            });
        }
    }


}
