/*
 * Shows the current user's vouchers in a pull-to-refresh list backed by a PageAdapter with a page
 * size of 20. Pulling down calls the adapter's refleshAsync and pulling up calls its
 * queryDataAsync. Both pass mQueryCallback, which stops the refresh indicator and shows a toast on
 * failure. The adapter gets pages from VoucherQueryData, which posts the uid and page index,
 * parses the returned list into VoucherEntity objects and reports them through the
 * IQueryDataResponse it was given. VoucherAdapter binds each entity to a ViewHolder row.
 */
package com.app.sxy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.VoucherEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherActivity extends BaseActivity implements View.OnClickListener {
    private VoucherAdapter adapter;

    private PullToRefreshListView ptrListView;
    private View iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        // Must run before the adapter is attached, because it assigns ptrListView.
        init();

        // The page size of 20 goes to PageAdapter. VoucherQueryData itself sends only uid and page
        // to the server.
        adapter = new VoucherAdapter(this, 20);
        ptrListView.setAdapter(adapter);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Either pull direction starts a load only while the view reports the REFRESHING
                // state.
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

        queryData();
    }

    void init() {
        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

    }

    /**
     * Shared by the first load and both pull directions. Success and failure both call
     * onRefreshComplete so the indicator is hidden again.
     */
    private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {

        @Override
        public void onDataQuerySuccess(int totalCount) {
            ptrListView.onRefreshComplete();

        }

        @Override
        public void onDataQueryFail(String msg) {
            ptrListView.onRefreshComplete();
            showToast(msg, false);
        }
    };

    /**
     * Shows the refresh indicator first, then starts the load whose callback hides it.
     */
    private void queryData() {
        ptrListView.setRefreshing();
        adapter.refleshAsync(mQueryCallback);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Finds the row's views once per inflated convertView, so later rebinding reuses them instead
     * of searching again.
     */
    static class ViewHolder extends BaseViewHolder {
        TextView tv_money;
        TextView tv_use;
        TextView tv_overdate;
        TextView tv_validate;
        TextView tv_youhui;
        LinearLayout ll_voucher;

        public ViewHolder(View convertView) {
            super(convertView);
            tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            tv_use = (TextView) convertView.findViewById(R.id.tv_use);
            tv_overdate = (TextView) convertView.findViewById(R.id.tv_overdate);
            tv_validate = (TextView) convertView.findViewById(R.id.tv_validate);
            tv_youhui = (TextView) convertView.findViewById(R.id.tv_youhui);
            ll_voucher = (LinearLayout) convertView.findViewById(R.id.ll_voucher);
        }
    }

    /**
     * A non-static inner class that supplies the row layout, holder and data source that
     * PageAdapter combines.
     */
    class VoucherAdapter extends PageAdapter<VoucherEntity, ViewHolder> {

        public VoucherAdapter(Context context, int pageSize) {
            super(context, pageSize);
        }

        @Override
        protected IDataQuery<VoucherEntity> getDataQuery() {
            return new VoucherQueryData();
        }

        @Override
        protected int getItemLayoutViewId(int itemType) {
            return R.layout.item_voucher;
        }

        @Override
        protected ViewHolder getVieHolder(View convertView, int itemType) {
            return new ViewHolder(convertView);
        }

        /**
         * Copies the entity's text fields into the row. The end time gets a fixed label prefix.
         */
        @SuppressLint("NewApi")
        @TargetApi(16)
        @Override
        protected void setViewHanlder(ViewHolder viewHolder, VoucherEntity entity,
                                      int position) {

            viewHolder.tv_money.setText(entity.getMoney());
            viewHolder.tv_youhui.setText(entity.getName());
            viewHolder.tv_use.setText(entity.getTips());
            viewHolder.tv_overdate.setText(entity.getRemainTime());
            viewHolder.tv_validate.setText("有效期至:" + entity.getEndTime());
        }

    }

    class VoucherQueryData implements IDataQuery<VoucherEntity> {

        @Override
        public List<VoucherEntity> query(int pageIndex, int pageSize) {
            return null;
        }

        @Override
        public void queryAsync(int pageIndex, int pageSize,
                               final IQueryDataResponse<List<VoucherEntity>> iResponse) {
            // The loading dialog opened here is closed in both onSuccess and onFail.
            showLoadingDialog();
            Map<String, String> map = new HashMap<String, String>();
            // uid comes from the Account singleton and pageIndex is sent as page. pageSize is not
            // sent.
            map.put("uid", String.valueOf(Account.getInstance().getUid()));
            map.put("page", String.valueOf(pageIndex));
            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync("http://api.app.example/user-promo-code/my-promo-code", params, new HttpResponseHandler() {

                @Override
                protected void onSuccess(JSONObject response) {
                    cancelLoadingDialog();
                    List<VoucherEntity> list = new ArrayList<VoucherEntity>();
                    try {
                        MyLog.v(response.toString());
                        JSONObject data = response.getJSONObject("data");
                        MyLog.e(data.toString());
                        // The list is made visible and parsed only when count is positive. With
                        // count 0, an empty list is still passed to onSuccess and visibility stays
                        // as it was.
                        if (data.getInt("count") > 0) {
                            ptrListView.setVisibility(View.VISIBLE);
                            JSONArray jsoList = data.getJSONArray("list");
                            // Each array element becomes one VoucherEntity through its own parse
                            // method, kept in server order.
                            for (int i = 0; i < jsoList.length(); i++) {
                                JSONObject jso = jsoList.getJSONObject(i);
                                VoucherEntity entity = new VoucherEntity();
                                entity.parse(jso);
                                list.add(entity);
                            }
                        }
                        iResponse.onSuccess(list);
                    } catch (JSONException e) {
                           e.printStackTrace();
                        Log.v("-------", e + "");
                        onFail(null, "", "数据格式错误！");
                    }
                }

                @Override
                protected void onFail(Throwable error, String code, String msg) {
                    // Closes the dialog, which is harmless when reached from the catch above, and
                    // forwards the message to the response object the pager passed in.
                    cancelLoadingDialog();
                    iResponse.onFail(msg);
                    MyLog.e("error");
                }
            });
        }
    }
}
