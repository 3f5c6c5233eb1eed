/*
 * Shows the signed-in account's gold records as a paged pull-to-refresh list, reading either the
 * recharge list or the consume list depending on the "title" extra. onResume calls queryData,
 * which shows the refresh header and loading bar and asks the PageAdapter to reload. The adapter
 * gets its rows from GuoBiTopUpRecordDataQuery, which posts deviceUid, page and pageSize and
 * parses data.list into entities. Pulling down reloads and pulling up appends. mQueryCallback ends
 * the refresh and hides the loading bar, whether the query succeeds or fails.
 */
package com.app.sxy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.GuoBiTopUpRecordEntity;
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

public class GuoBiTopUpRecordActivity extends BaseActivity {
    private PullToRefreshListView ptrListView;
    private ProgressBar loadingBar;
    /**
     * Created in setListView from onCreate, so it exists before the first onResume calls
     * queryData.
     */
    private GuoBiTopUpRecordAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guobi_topup_record);

        initView();
        setListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every onResume, so the list is reloaded each time the screen comes back to the
        // front, for example after returning from another activity.
        queryData();
    }

    private void queryData() {
        // The refresh header and the loading bar stay visible until mQueryCallback hides them in
        // either of its branches.
        ptrListView.setRefreshing();
        loadingBar.setVisibility(View.VISIBLE);
        adapter.refleshAsync(mQueryCallback);
    }


    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
        loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
    }

    private void setListView() {
        // Each page holds 20 rows; this pageSize is passed on to PageAdapter.
        adapter = new GuoBiTopUpRecordAdapter(this, 20);
        ptrListView.setAdapter(adapter);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // A query starts only when the view reports State.REFRESHING; a callback that
                // arrives in any other state does nothing.
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
                    adapter.refleshAsync(mQueryCallback);
                }
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
                    // queryDataAsync follows the adapter's paging, whereas refleshAsync above
                    // starts the list again.
                    adapter.queryDataAsync(mQueryCallback);
                }
            }
        });
    }

    class GuoBiTopUpRecordAdapter extends PageAdapter<GuoBiTopUpRecordEntity, ViewHolder> {

        public GuoBiTopUpRecordAdapter(final Context context, final int pageSize) {
            super(context, pageSize);
        }

        @Override
        protected IDataQuery<GuoBiTopUpRecordEntity> getDataQuery() {
            return new GuoBiTopUpRecordDataQuery();
        }

        @Override
        protected int getItemLayoutViewId(final int position) {
            return R.layout.item_guobi_topup_record;
        }

        @Override
        protected ViewHolder getVieHolder(final View view, final int position) {
            return new ViewHolder(view);
        }

        @Override
        protected void setViewHanlder(final ViewHolder viewHolder, final GuoBiTopUpRecordEntity entity, int position) {
            // The title row shows the cost text, and the sum row shows the gold amount.
            viewHolder.sumLabel.setText(entity.getGoldNum());
            viewHolder.timeLabel.setText(entity.getTime());
            viewHolder.titleLabel.setText(entity.getCost());
            // On the "消费记录" screen the icon comes from keywords in the cost text, checked in
            // order, and the first match wins. Text containing both "直播" and "礼物" gets the
            // bg_pay_zhibo icon. Text with none of the three keywords falls back to qiuzu_bg.
            // Every other title shows the recharge icon for all rows.
            if ("消费记录".equals(getIntent().getStringExtra("title"))) {
                if (entity.getCost().contains("直播")) {
                    viewHolder.pay_icon.setImageResource(R.drawable.bg_pay_zhibo);
                } else if (entity.getCost().contains("礼物")) {
                    viewHolder.pay_icon.setImageResource(R.drawable.icon_expand_gift);
                } else if (entity.getCost().contains("回放")) {
                    viewHolder.pay_icon.setImageResource(R.drawable.bg_pay_huifang);
                } else {
                    viewHolder.pay_icon.setImageResource(R.drawable.qiuzu_bg);
                }
            } else {
                viewHolder.pay_icon.setImageResource(R.drawable.chongzhi_guobi);
            }
        }

    }

    class ViewHolder extends BaseViewHolder {
        private TextView titleLabel;
        private TextView timeLabel;
        private TextView sumLabel;
        private ImageView pay_icon;

        public ViewHolder(final View view) {
            super(view);
            titleLabel = (TextView) view.findViewById(R.id.titleLabel);
            timeLabel = (TextView) view.findViewById(R.id.timeLabel);
            sumLabel = (TextView) view.findViewById(R.id.sumLabel);
            pay_icon = (ImageView) view.findViewById(R.id.pay_icon);
        }
    }

    /**
     * Only queryAsync carries out a request; it reports back through the IQueryDataResponse that
     * the adapter supplies.
     */
    class GuoBiTopUpRecordDataQuery implements IDataQuery {
        @Override
        public List query(final int page, final int pageSize) {
            return null;
        }

        @Override
        public void queryAsync(final int page, final int pageSize, final IQueryDataResponse iResponse) {
            Map<String, String> map = new HashMap<>();
            // Records are selected by the current account's uid, taken from the Account singleton
            // at request time.
            map.put("deviceUid", Account.getInstance().getUid());
            String url;
            // Both lists are paged, so a pull-up on either loads the next page.
            map.put("page", String.valueOf(page));
            map.put("pageSize", String.valueOf(pageSize));
            // Only the exact title "充值记录" selects the first list; any other title, including a
            // missing one, selects the consume list.
            if ("充值记录".equals(getIntent().getStringExtra("title"))) {
                url = "http://app.example/gold/rechargeList";
            } else {
                url = "http://app.example/gold/consumeList";
            }

            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync(url, params, new HttpResponseHandler() {
                @Override
                protected void onSuccess(final JSONObject response) {
                    List<GuoBiTopUpRecordEntity> entitys = new ArrayList<GuoBiTopUpRecordEntity>();
                    try {
                        // Expects the body to look like {"data":{"list":[...]}}; each element is
                        // parsed into one entity, in array order, and the whole page is delivered
                        // in one onSuccess call.
                        JSONArray list = response.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            GuoBiTopUpRecordEntity entity = new GuoBiTopUpRecordEntity();
                            entity.parse(list.getJSONObject(i));
                            entitys.add(entity);
                        }
                        iResponse.onSuccess(entitys);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFail(final Throwable error, final String code, final String msg) {
                    // Only the message is passed on; the Throwable and the code are dropped here.
                    iResponse.onFail(msg);
                }
            });
        }
    }

    /**
     * Both branches reset the same UI state; retSize and msg are not used.
     */
    private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {
        @Override
        public void onDataQuerySuccess(final int retSize) {
            ptrListView.onRefreshComplete();
            loadingBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDataQueryFail(final String msg) {
            ptrListView.onRefreshComplete();
            loadingBar.setVisibility(View.INVISIBLE);
        }
    };
}
