/*
 * Shows the user's wallet: two balance figures in the header and a paged list of wallet entries
 * below them. The PageAdapter subclass calls VoucherQueryData for each page. That class posts uid
 * and page to the my-property endpoint. Its response fills the header, the shared list and
 * totalList fields, and the choice between the list and the empty view. onResume clears the
 * adapter and reloads from page one. Pull-down also refreshes and pull-up asks for the next page,
 * and every load reports back through mQueryCallback. The buttons open the lecturer split,
 * recharge and withdraw screens, or show a help dialog.
 */
package com.app.sxy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.common.dialog.PGAlertDialog;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.NewProperty;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.mine.activity.RechargeActivity;
import com.app.sxy.mine.activity.WithdrawActicity;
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

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView ptrListView;
    private VoucherAdapter adapter;
    /**
     * Text of the help dialog that the iv_answer button opens.
     */
    private String dialogMsg = "订单执行完毕后，扣除分成的金额会进入卖方的钱包总余额7个自然日内如买方无疑义，则进入卖方可体现余额，可申请提现。" +
            "如买方有异议，则交由客服处理。";
    private TextView tv_money, tv_freeMoney;
    private View emtpy_show;
    /**
     * list holds only the entries of the most recent response and is what the adapter receives;
     * totalList keeps growing across pages and is used only to decide whether the empty view is
     * shown.
     */
    private List<NewProperty> list = new ArrayList<NewProperty>();
    private List<NewProperty> totalList = new ArrayList<NewProperty>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        init();
        // The adapter is given a page size of 20, but the request in VoucherQueryData sends only
        // uid and page, so the server decides how many rows come back.
        adapter = new VoucherAdapter(this, 20);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新数据
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
                    adapter.refleshAsync(mQueryCallback);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多数据
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
                    adapter.queryDataAsync(mQueryCallback);
                }
            }
        });
        ptrListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so coming back from the
        // recharge or withdraw screens reloads both the balances and the list.
        queryData();
    }

    void init(){
        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_freeMoney = (TextView) findViewById(R.id.tv_freeMoney);
        emtpy_show = findViewById(R.id.emtpy_show);
        findViewById(R.id.tv_tixian).setOnClickListener(this);
        findViewById(R.id.tv_chongzhi).setOnClickListener(this);
        findViewById(R.id.tv_lecturer_devide).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_answer).setOnClickListener(this);
    }

    private void queryData(){
        // The adapter is cleared first so that rows from the previous load are not left showing
        // while page one is fetched again.
        adapter.clear();
        adapter.refleshAsync(mQueryCallback);
    }

    /**
     * Shared by pull-down, pull-up and queryData. Both branches end the pull-to-refresh animation;
     * loadSize is not used. A failure also shows the server's message as a toast.
     */
    private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {
        @Override
        public void onDataQuerySuccess(int loadSize) {
            ptrListView.onRefreshComplete();
        }

        @Override
        public void onDataQueryFail(String errorMsg) {
            ptrListView.onRefreshComplete();
            showToast(errorMsg,false);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_lecturer_devide://讲师分成
                startActivity(new Intent(this, LecturerDevideActivity.class));
                break;
            case R.id.iv_answer:
                PGAlertDialog.buildAlert(this, dialogMsg, "我知道了", null).show();
                break;
            case R.id.tv_chongzhi:
                openActivity(RechargeActivity.class);
                break;
            case R.id.tv_tixian:
                startActivity(new Intent(this, WithdrawActicity.class));
                break;
        }
    }

    /**
     * Binds NewProperty rows to item_my_wallet. The PageAdapter base gets its pages from the
     * VoucherQueryData returned by getDataQuery.
     */
    class VoucherAdapter extends PageAdapter<NewProperty, ViewHolder> {

        public VoucherAdapter(Context context, int pageSize) {
            super(context, pageSize);
        }

        @Override
        protected IDataQuery<NewProperty> getDataQuery() {
            return new VoucherQueryData();
        }

        @Override
        protected int getItemLayoutViewId(int itemPosition) {
            return R.layout.item_my_wallet;
        }

        @Override
        protected ViewHolder getVieHolder(View contentView,
                                          int itemPosition) {
            return new ViewHolder(contentView);
        }

        @SuppressLint("NewApi")
        @TargetApi(16)
        @Override
        protected void setViewHanlder(
                ViewHolder viewHanlder,
                NewProperty voucherEntity,
                int itemPosition) {
            // The entry's money goes into the income view and its balance into the row's tv_money,
            // not the header view of the same name.
            viewHanlder.tv_income.setText(voucherEntity.getMoney());
            viewHanlder.tv_title.setText(voucherEntity.getTitle());
            viewHanlder.tv_date.setText(voucherEntity.getDate());
            viewHanlder.tv_money.setText(voucherEntity.getBalance());
        }
    }

    /**
     * Only the async path is used for paging; the synchronous query returns null.
     */
    class VoucherQueryData implements IDataQuery<NewProperty> {

        @Override
        public List<NewProperty> query(int page, int pageSize) {
            return null;
        }

        @Override
        public void queryAsync(final int page, int pageSize,
                               final IQueryDataResponse<List<NewProperty>> iResponse) {
            // The loading dialog opened here is closed in both onSuccess and onFail, and the JSON
            // error path also goes through onFail.
            showLoadingDialog();
            Map<String, String> map = new HashMap<>();
            map.put("uid", Account.getInstance().getUid());
            map.put("page", String.valueOf(page));
            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync("http://api.example/property/my-property", params, new HttpResponseHandler() {
                @Override
                protected void onSuccess(JSONObject response) {
                    cancelLoadingDialog();
                    // list is emptied on every response so it holds only this page. totalList is
                    // emptied only when page is 1, so a refresh starts the running total again
                    // while later pages add to it.
                    list.clear();
                    if (page == 1) {
                        totalList.clear();
                    }
                    try {
                        MyLog.v(response.toString());
                        JSONObject data = response.getJSONObject("data");
                        MyLog.e(data.toString());
                        // With the org.json used on Android, a JSON null read through getString
                        // comes back as the text "null", which is shown as ¥0. A missing key
                        // throws and lands in the catch block. A real value is shown with a ¥
                        // prefix and also stored on the Account singleton.
                        if("null".equals(data.getString("money")) || data.getString("money") == null){
                            tv_money.setText("¥0");
                        }else{
                            tv_money.setText("¥" + data.getString("money"));
                            Account.getInstance().setMoney(data.getString("money"));
                        }
                        // Same handling for freeMoney, except that this value is not stored on
                        // Account.
                        if("null".equals(data.getString("freeMoney")) || data.getString("freeMoney") == null){
                            tv_freeMoney.setText("¥0");
                        }else{
                            tv_freeMoney.setText("¥" + data.getString("freeMoney"));
                        }
                        // The list key is optional. If it is absent or empty, list stays empty,
                        // but success is still reported with an empty page.
                        JSONArray jsonArray = null;
                        if (data.has("list")) {
                            jsonArray = data.getJSONArray("list");
                        }
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jso = jsonArray.getJSONObject(i);
                                NewProperty entity = new NewProperty();
                                entity.parse(jso);
                                list.add(entity);
                            }
                        }
                        // Example: page 1 returns 20 entries and page 2 returns 5, so totalList
                        // holds 25 and the list stays visible. The empty view appears only when
                        // every page loaded since page 1 was empty.
                        totalList.addAll(list);
                        if (totalList.size() == 0) {
                            ptrListView.setVisibility(View.GONE);
                            emtpy_show.setVisibility(View.VISIBLE);
                        } else {
                            emtpy_show.setVisibility(View.GONE);
                            ptrListView.setVisibility(View.VISIBLE);
                        }
                        // The adapter receives only this page's entries, not totalList.
                        iResponse.onSuccess(list);
                        MyLog.e(list.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.v("-------",""+e);
                        // A malformed response is turned into a failure, so the dialog is closed
                        // and the callback's fail path shows this message.
                        onFail(null, "", "数据格式错误！");
                    }

                }

                @Override
                protected void onFail(Throwable error, String errorCode, String errorMsg) {
                    cancelLoadingDialog();
                    iResponse.onFail(errorMsg);
                    MyLog.e("error");
                }
            });
        }
    }

    /**
     * tv_title is bound to the tv_yue view and tv_money to the row's own tv_money inside the item
     * layout.
     */
    static class ViewHolder extends BaseViewHolder {
        TextView tv_date, tv_title, tv_money, tv_income;
        public ViewHolder(View contentView) {
            super(contentView);
            this.tv_income = (TextView) contentView.findViewById(R.id.tv_income);//收入
            this.tv_date = (TextView) contentView.findViewById(R.id.tv_date);//日期
            this.tv_title = (TextView) contentView.findViewById(R.id.tv_yue);
            this.tv_money = (TextView) contentView.findViewById(R.id.tv_money);
        }
    }
}
