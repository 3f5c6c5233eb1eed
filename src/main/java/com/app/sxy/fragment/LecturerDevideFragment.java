/*
 * Shows a paged, pull-to-refresh list of entries fetched from one of two server endpoints, chosen
 * by the "type" fragment argument. onCreate reads that argument and picks the URL. onViewCreated
 * then builds the DevideAdapter, wires the pull gestures and starts the first load. The adapter
 * gets its rows from ExpandQueryData, whose queryAsync posts page, pageSize and the account uid,
 * parses the "data.list" array into DevideEntity items and reports back through the supplied
 * response. The type field is shared state that decides both the URL and how setViewHanlder fills
 * each row.
 */
package com.app.sxy.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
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
import com.app.sxy.entity.DevideEntity;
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

/**
 * 分成
 */
public class LecturerDevideFragment extends BaseFragment {
    private DevideAdapter adapter;
    private PullToRefreshListView ptrListView;
    private View emtpyView;
    /**
     * Set once in getArgus and read by every queryAsync request, so it must be assigned before the
     * first load.
     */
    private String url;
    /**
     * Fixed after onCreate, so every row in one fragment instance takes the same branch in
     * setViewHanlder.
     */
    private String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run here, before onViewCreated, because queryData there immediately sends a
        // request that reads url.
        getArgus();
        MyLog.e(type);
    }

    /**
     * Expects the arguments Bundle to be set. "tab1" selects first-list, and any other value,
     * including null, selects second-list.
     */
    private void getArgus() {
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        if ("tab1".equals(type)) {
            url = "https://www.school.example/reseller/first-list";
        } else {
            url = "https://www.school.example/reseller/second-list";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zhangdan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptrListView);
        emtpyView = view.findViewById(R.id.emtpy_show);
        // Also becomes the pageSize parameter sent with each request.
        final int PAGE_SIZE = 20;
        adapter = new DevideAdapter(getActivity(), PAGE_SIZE);
        ptrListView.setAdapter(adapter);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both handlers act only in the REFRESHING state. Pull-down calls refleshAsync,
                // while pull-up calls queryDataAsync, with the same callback.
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
        // Starts the initial load as soon as the views exist.
        queryData();
    }

    /**
     * Public entry point for reloading from outside, going through the same path as the first
     * load.
     */
    public void refreshAdapter() {
        queryData();
    }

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
        // Puts the list into its refreshing state, so the indicator stays up until mQueryCallback
        // calls onRefreshComplete.
        ptrListView.setRefreshing();
        adapter.refleshAsync(mQueryCallback);
    }

    /**
     * Shared by every load. The returned size is not used, and the only extra work on failure is
     * the toast.
     */
    private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {
        @Override
        public void onDataQuerySuccess(int size) {
            ptrListView.onRefreshComplete();
        }

        @Override
        public void onDataQueryFail(String msg) {
            ptrListView.onRefreshComplete();
            showToast(msg, false);
        }
    };

    class DevideAdapter extends PageAdapter<DevideEntity, ViewHolder> {
        public DevideAdapter(Context context, int pageSize) {
            super(context, pageSize);
        }

        @Override
        protected IDataQuery<DevideEntity> getDataQuery() {
            return new ExpandQueryData();
        }

        @Override
        protected int getItemLayoutViewId(int position) {
            return R.layout.item_lecturer_devide;
        }

        @Override
        protected ViewHolder getVieHolder(View view, int position) {
            return new ViewHolder(view);
        }

        @Override
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void setViewHanlder(ViewHolder vh, DevideEntity entity, int position) {

            // "tab2" rows hide the thumbnail and put getCount into the name field. Every other
            // type shows the username and loads getPicNormal with Picasso.
            if ("tab2".equals(type)) {
                vh.thumb.setVisibility(View.GONE);
                vh.tv_username.setText(entity.getCount());
            } else {
                vh.tv_username.setText(entity.getUsername());
                Picasso.with(getActivity()).load(entity.getPicNormal()).into(vh.thumb);
            }
            vh.tv_prorasteMoney.setText(entity.getIncomeMoney());
            vh.tv_money.setText(entity.getTotalMoney());
            vh.tv_date.setText(entity.getCreateTime());
        }
    }

    class ExpandQueryData implements IDataQuery<DevideEntity> {

        @Override
        public List<DevideEntity> query(int page, int pageSize) {
            return null;
        }

        @Override
        public void queryAsync(int page, int pageSize,
                final IQueryDataResponse<List<DevideEntity>> iResponse) {
            // Shown once per request. Both the success path and onFail cancel it.
            showLoadingDialog();
            Map<String, String> map = new HashMap<String, String>();
            map.put("page", String.valueOf(page));
            map.put("pageSize", String.valueOf(pageSize));
            // The device uid comes from the Account singleton, so it is read fresh on every
            // request.
            map.put("deviceUid", Account.getInstance().getUid());
            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync(url, params, new HttpResponseHandler() {
                @Override
                protected void onSuccess(JSONObject response) {
                    JSONArray jsoList = null;
                    cancelLoadingDialog();

                    List<DevideEntity> list = new ArrayList<DevideEntity>();
                    try {
                        MyLog.v(response.toString());
                        JSONObject data = response.getJSONObject("data");
                        MyLog.e(data.toString());
                        // A missing "list" key or an empty array still reaches onSuccess with an
                        // empty list. The empty and list views are only toggled when items are
                        // present.
                        if (data.has("list")) {
                            jsoList = data.getJSONArray("list");
                        }
                        if (jsoList != null && jsoList.length() > 0) {
                            emtpyView.setVisibility(View.GONE);
                            ptrListView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsoList.length(); i++) {
                                JSONObject jso = jsoList.getJSONObject(i);
                                DevideEntity entity = new DevideEntity();
                                entity.parse(jso);
                                list.add(entity);
                            }

                        }
                        // The list is only delivered after every item has parsed. A JSONException
                        // on any item drops the whole page, for example a failure at item 3 of 20
                        // yields no rows.
                        iResponse.onSuccess(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.v("-------", "" + e);
                        // Sends parse errors down the failure path, which cancels the dialog and
                        // passes this message to iResponse.onFail.
                        onFail(null, "", "数据格式错误！");
                    }
                }

                @Override
                protected void onFail(Throwable error, String code, String msg) {
                    cancelLoadingDialog();
                    iResponse.onFail(msg);
                    MyLog.e("error");
                }
            });

        }
    }

    /**
     * Looks up the row's views once per inflated item view so that setViewHanlder can reuse them.
     */
    static class ViewHolder extends BaseViewHolder {
        TextView tv_username;
        TextView tv_money;
        TextView tv_prorasteMoney;
        TextView tv_date;
        ImageView thumb;

        public ViewHolder(View baseView) {
            super(baseView);
            thumb = (ImageView) baseView.findViewById(R.id.thumb);
            tv_username = (TextView) baseView.findViewById(R.id.tv_username);
            tv_money = (TextView) baseView.findViewById(R.id.tv_money);
            tv_date = (TextView) baseView.findViewById(R.id.tv_date);
            tv_prorasteMoney = (TextView) baseView.findViewById(R.id.tv_prorasteMoney);
        }
    }
}
