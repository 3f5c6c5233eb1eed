/*
 * Shows a pull-to-refresh, paged list of finance records for the "type" passed in the fragment
 * arguments. ExpandAdapter, a PageAdapter, gets its rows from ExpandQueryData, which posts page,
 * type and user id to the backend and parses data.list into ExpandEntity items, and ViewHolder
 * binds each item's title, status, amount, date and thumbnail. Pull-down calls refleshAsync and
 * pull-up calls queryDataAsync, and both report back through mQueryCallback, which ends the
 * refresh animation and shows any error. The first load runs one second after the view is created,
 * with the list hidden until a response reports a positive count.
 */
package com.app.sxy.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.ExpandEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhangdanFragment extends BaseFragment {
    private PullToRefreshListView ptrListView;
    /**
     * Only ever hidden, once a response reports a positive count.
     */
    private View emtpyView;
    private ExpandAdapter adapter;
    private String type;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; without one getArguments()
        // returns null and this line throws. The value is sent as the "type" field of every list
        // request.
        type = getArguments().getString("type");
        MyLog.e(type);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zhangdan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptrListView);
        emtpyView = view.findViewById(R.id.emtpy_show);
        int PAGE_SIZE = 20;
        // The page size of 20 is handed to PageAdapter together with the host activity as context.
        adapter = new ExpandAdapter(getActivity(), PAGE_SIZE);
        ptrListView.setAdapter(adapter);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A load starts only while the view reports REFRESHING; in any other state the
                // pull is ignored.
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {

                    adapter.refleshAsync(mQueryCallback);

                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
                    // Pull-up uses queryDataAsync where pull-down uses refleshAsync; both finish
                    // through mQueryCallback.
                    adapter.queryDataAsync(mQueryCallback);
                }
            }
        });
        // The Handler is created on the main thread, so the delayed runnable also runs there and
        // may touch views; the list is hidden first and made visible again only in onSuccess when
        // count is above zero.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrListView.setVisibility(View.GONE);
                queryData();
            }
        }, 1000);

    }

    /**
     * Public entry point for reloading from outside; it goes through the same path as the first
     * load.
     */
    public void refreshAdapter() {
        queryData();
    }

    /**
     * Shared by pull-down, pull-up and queryData, so every load ends with onRefreshComplete on
     * both success and failure; failure also shows the error text.
     */
    private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {


        @Override
        public void onDataQuerySuccess(int refreshedCount) {
            ptrListView.onRefreshComplete();
        }

        @Override
        public void onDataQueryFail(String err) {
            ptrListView.onRefreshComplete();
            showToast(err, false);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
    private void queryData() {
        // The view is put into the refreshing state before the adapter load starts, so the
        // callback's onRefreshComplete has a refresh to end.
        ptrListView.setRefreshing();
        adapter.refleshAsync(mQueryCallback);
    }
    /**
     * Gives PageAdapter the query object, the single item_expand row layout, the holder factory
     * and the row binding.
     */
    class ExpandAdapter extends PageAdapter<ExpandEntity, ViewHolder> {

        public ExpandAdapter(Context context, int pageSize) {
            super(context, pageSize);
        }

        @Override
        protected IDataQuery<ExpandEntity> getDataQuery() {
            // A new query object on each call; it keeps no state and reads type from the enclosing
            // fragment.
            return new ExpandQueryData();
        }

        @Override
        protected int getItemLayoutViewId(int pos) {

            return R.layout.item_expand;
        }

        @Override
        protected ViewHolder getVieHolder(View view, int pos) {

            return new ViewHolder(view);
        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void setViewHanlder(ViewHolder holder, ExpandEntity t, int pos) {
            holder.titleLabel.setText(t.getTitle());
            holder.statusLabel.setText(t.getStatusText());
            holder.sumLabel.setText(t.getMoneyText());
            holder.timeLabel.setText(t.getDate());
            // The thumbnail is loaded by Picasso from the item's URL into pay_icon.
            Picasso.with(getContext()).load(t.getThumb()).into(holder.pay_icon);
        }
    }

    class ExpandQueryData implements IDataQuery<ExpandEntity> {

        @Override
        public List<ExpandEntity> query(int offset, int count) {
            return null;
        }

        @Override
        public void queryAsync(int offset, int count, final IQueryDataResponse<List<ExpandEntity>> iResponse) {
            // The loading dialog opened here is cancelled in both onSuccess and onFail, so each
            // request closes it exactly once.
            showLoadingDialog();
            Map<String, String> map = new HashMap<>();
            // The offset argument is sent as the "page" field; uid comes from the Account
            // singleton.
            map.put("page", String.valueOf(offset));
            map.put("type", type);
            map.put("uid", String.valueOf(Account.getInstance().getUid()));
            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync("https://www.backend.example/finance/myFinanceListV16", params, new HttpResponseHandler() {
                @Override
                protected void onSuccess(JSONObject response) {
                    cancelLoadingDialog();
                    List<ExpandEntity> list = new ArrayList<>();
                    ExpandEntity t = null;
                    try {
                        MyLog.v(response.toString());
                        JSONObject data = response.getJSONObject("data");
                        MyLog.e(data.toString());
                        // With a count of zero or less, "list" is not read and the callback still
                        // receives an empty list.
                        if (data.getInt("count") > 0) {
                            emtpyView.setVisibility(View.GONE);
                            ptrListView.setVisibility(View.VISIBLE);
                            JSONArray jsoList = data.getJSONArray("list");
                            for (int i = 0; i < jsoList.length(); i++) {
                                JSONObject jso = jsoList.getJSONObject(i);
                                t = new ExpandEntity();
                                // Each array entry is parsed by ExpandEntity.parse into a new
                                // item.
                                t.parse(jso);
                                list.add(t);
                            }
                        }
                        iResponse.onSuccess(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.v("-------", "" + e);
                        // A missing "data", "count" or "list" key routes to onFail with a fixed
                        // message, so the dialog is cancelled and the caller gets onDataQueryFail;
                        // items parsed before the error are dropped.
                        onFail(null, "", "数据格式错误！");
                    }
                }

                @Override
                protected void onFail(Throwable error, String code, String details) {
                    cancelLoadingDialog();
                    iResponse.onFail(details);
                    MyLog.e("error");
                }
            });
        }
    }

    /**
     * Looks up the five row views once per inflated row so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends BaseViewHolder {

        TextView titleLabel;
        TextView timeLabel;
        TextView sumLabel;
        TextView statusLabel;
        ImageView pay_icon;

        public ViewHolder(View convertView) {

            super(convertView);
            titleLabel = (TextView) convertView.findViewById(R.id.titleLabel);
            pay_icon = (ImageView) convertView.findViewById(R.id.pay_icon);
            timeLabel = (TextView) convertView.findViewById(R.id.timeLabel);
            sumLabel = (TextView) convertView.findViewById(R.id.sumLabel);
            statusLabel = (TextView) convertView.findViewById(R.id.statusLabel);

        }
    }
}
