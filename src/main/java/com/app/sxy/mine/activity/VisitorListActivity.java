/*
 * Shows the signed-in user's profile visitors as a paged pull-to-refresh list. Each row can follow
 * or unfollow that visitor, or open their zone page. onCreate binds the views and a FanAdapter
 * with 20 rows per page. onResume starts a reload from the first page, and pulling down or up asks
 * the adapter for a fresh or next page. The adapter gets rows from FanDataQuery, which posts the
 * user id and page to the server and parses the JSON reply. The list, the empty-state area and the
 * user id are static, so the static nested query class can reach them after the reply arrives.
 */
package com.app.sxy.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.FanEntity;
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

public class VisitorListActivity extends BaseActivity {

    /**
     * Static so FanDataQuery can switch between the list and the empty area, and so the shared
     * callback can stop the refresh spinner; onDestroy clears it.
     */
    private static PullToRefreshListView ptrListView;
    private static LinearLayout emptyFansArea;
    private FanAdapter adapter;
    private ProgressBar pb;
    /**
     * Set on every onCreate from the current account; FanDataQuery sends it as "uid" and uses it
     * in the cached visitor-count key.
     */
    private static String mUid;

    /**
     * Shared by pull-down, pull-up and the resume reload: on success or failure it ends the
     * pull-to-refresh animation and hides the loading bar, so neither stays visible after a failed
     * request.
     */
    private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {

        @Override
        public void onDataQuerySuccess(int retSize) {
            // The null check covers a reply that arrives after onDestroy has cleared the static
            // list.
            if (ptrListView != null) {
                ptrListView.onRefreshComplete();
            }
            pb.setVisibility(View.GONE);
        }

        @Override
        public void onDataQueryFail(String msg) {
            if (ptrListView != null) {
                ptrListView.onRefreshComplete();
            }
            pb.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);

        // Read before the first query in onResume, so each request carries the account that is
        // current when the screen opens.
        mUid = Account.getInstance().getUid();
        pb = (ProgressBar) findViewById(R.id.loadingBar);

        emptyFansArea = (LinearLayout) findViewById(R.id.empty_fan_area);

        ImageView backBtn = (ImageView) findViewById(R.id.my_fans_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initPtrListView();
        // The page size of 20 is passed to FanDataQuery as "pageSize", with the adapter's page
        // number.
        adapter = new FanAdapter(this, 20);
        ptrListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, not only in onCreate, so coming back from a visitor's zone page
        // reloads the list from the first page.
        queryData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the statics only if they still hold this instance's list. If a newer
        // VisitorListActivity has already replaced them, that instance keeps its views.
        if (ptrListView == findViewById(R.id.ptrListView)) {
            ptrListView = null;
            emptyFansArea = null;
        }
    }

    private void initPtrListView() {
        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);

        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads only when the header has reached the refreshing state. Pull-down reloads
                // the first page through refleshAsync.
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
                    adapter.refleshAsync(mQueryCallback);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getState().equals(PullToRefreshBase.State.REFRESHING)) {
                    // Pull-up appends the next page through queryDataAsync, with the same callback
                    // to end the animation.
                    adapter.queryDataAsync(mQueryCallback);
                }
            }
        });
    }

    private void queryData() {
        // Shows the refresh header first, so the automatic reload looks like a manual pull-down.
        ptrListView.setRefreshing();
        adapter.refleshAsync(mQueryCallback);
    }

    /**
     * Holds the views of one item_visitor row, so they are looked up once per inflated row and not
     * on every bind.
     */
    static class FanViewHolder extends BaseViewHolder {
        ImageView thumb;
        TextView nameLabel;
        TextView time;
        TextView focusBtn;
        RelativeLayout my_fans_concern_area;


        public FanViewHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.thumb);
            nameLabel = (TextView) view.findViewById(R.id.tv_name);
            time = (TextView) view.findViewById(R.id.action);
            focusBtn = (TextView) view.findViewById(R.id.focusBtn);
            my_fans_concern_area = (RelativeLayout) view.findViewById(R.id.my_fans_concern_area);
        }
    }

    static class FanAdapter extends PageAdapter<FanEntity, FanViewHolder> {

        public FanAdapter(Context context, int pageSize) {
            super(context, pageSize);
        }

        @Override
        protected int getItemLayoutViewId(int position) {
            return R.layout.item_visitor;
        }

        @Override
        protected FanViewHolder getVieHolder(View view, int position) {
            return new FanViewHolder(view);
        }

        /**
         * Rows are recycled, so the button text, background and both click listeners are reset
         * here for the entity at this position.
         */
        @Override
        protected void setViewHanlder(final FanViewHolder viewHolder, final FanEntity entity, int position) {
            Picasso.with(getContext()).load(entity.getUserPic().getBig()).into(viewHolder.thumb);
            viewHolder.nameLabel.setText(entity.getUsername());
            viewHolder.time.setText(entity.getTime());
            // Only "1" gives the gray unfollow style; any other value, including "0", shows the
            // orange follow style.
            if (entity.getIsFocus().equals("1")) {
                viewHolder.focusBtn.setBackgroundResource(R.drawable.btn_gray_pressed_shape);
                viewHolder.focusBtn.setText("取消关注");
            } else {
                viewHolder.focusBtn.setText("关注");
                viewHolder.focusBtn.setBackgroundResource(R.drawable.btn_orange_shape);
            }
            viewHolder.focusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only "0" goes to focusUser; any other value takes the unfollow path.
                    // Unfollow resets the button at once, before the server answers. Follow
                    // changes it only in focusUser's success handler.
                    if (entity.getIsFocus().equals("0")) {
                        focusUser(entity,viewHolder);
                    } else {
                        deleteFocus(entity);
                        viewHolder.focusBtn.setText("关注");
                        viewHolder.focusBtn.setBackgroundResource(R.drawable.btn_orange_shape);
                    }
                }
            });
            // A tap on the row area opens the visitor's zone page, with the visitor's uid as the
            // "uid" extra.
            viewHolder.my_fans_concern_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentZone = new Intent(getContext(), NewZoneActivitySxy.class);
                    intentZone.putExtra("uid", entity.getUid());
                    getContext().startActivity(intentZone);
                }
            });
        }

        @Override
        protected IDataQuery<FanEntity> getDataQuery() {
            return new FanDataQuery();
        }


        /**
         * Posts the current user's uid and the visitor's uid as "fuid". On success it marks the
         * entity followed, so a rebind keeps the gray style, and updates the button of the holder
         * it was given.
         */
        public void focusUser(final FanEntity entity, final FanViewHolder viewHolder) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", Account.getInstance().getUid());
            map.put("fuid", entity.getUid());
            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync("http://www.app.example/follow/do", params, new HttpResponseHandler() {

                @Override
                protected void onSuccess(JSONObject response) {
                    showToast("关注成功", false);
                    // Parses the stored follow count as an int and writes it back plus one as a
                    // string, for example "5" becomes "6". A non-numeric count makes parseInt
                    // throw NumberFormatException.
                    Account.getInstance().getUser().focuTotal = "" + (Integer.parseInt(Account.getInstance().getFocuTotal()) + 1);
                    Account.getInstance().setFocuTotal("" + (Integer.parseInt(Account.getInstance().getFocuTotal()) + 1));
                    entity.setIsFocus("1");
                    viewHolder.focusBtn.setText("取消关注");
                    viewHolder.focusBtn.setBackgroundResource(R.drawable.btn_gray_pressed_shape);
                }

                @Override
                protected void onFail(Throwable error, String code, String msg) {
                    showToast("关注失败", false);
                }
            });
        }


        /**
         * Sends the same uid and fuid pair as focusUser. The button was already reset by the click
         * handler, so success only updates the count and the entity flag.
         */
        private void deleteFocus(final FanEntity entity) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", Account.getInstance().getUid());
            map.put("fuid", entity.getUid());
            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync("http://www.app.example/follow/do", params, new HttpResponseHandler() {

                @Override
                protected void onSuccess(JSONObject response) {
                    showToast("取消关注成功", false);
                    // Decrements the follow count the same way: "6" becomes "5".
                    Account.getInstance().getUser().focuTotal = "" + (Integer.parseInt(Account.getInstance().getFocuTotal()) - 1);
                    Account.getInstance().setFocuTotal("" + (Integer.parseInt(Account.getInstance().getFocuTotal()) - 1));
                    // Setting "0" makes the next tap on this row go to focusUser.
                    entity.setIsFocus("0");
                }

                @Override
                protected void onFail(Throwable error, String code, String msg) {
                    showToast("取消关注失败", false);
                }
            });
        }
    }

    static class FanDataQuery implements IDataQuery<FanEntity> {

        @Override
        public List<FanEntity> query(int page, int pageSize) {
            return null;
        }

        @Override
        public void queryAsync(int page, final int pageSize, final IQueryDataResponse<List<FanEntity>> iResponse) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", mUid);
            map.put("page", String.valueOf(page));
            map.put("pageSize", String.valueOf(pageSize));
            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync("http://www.app.example/user-zone/visitor", params, new HttpResponseHandler() {

                @Override
                protected void onSuccess(JSONObject response) {
                    List<FanEntity> list = new ArrayList<FanEntity>();
                    try {
                        // The reply's "count" is cached per user under the uid plus "_visitorNum",
                        // and copied into the account, before the rows are parsed. A missing
                        // "count" jumps to the catch, as a missing "data" array does.
                        SharePref.getInstance().saveString(mUid+"_visitorNum",response.getString("count"));
                        Account.getInstance().getUser().visitorNum = response.getString("count");
                        Account.getInstance().setVisitorNum(response.getString("count"));
                        JSONArray data = response.getJSONArray("data");
                        MyLog.v(response+"");
                        // Each element of "data" becomes one FanEntity through its own parse
                        // method, in reply order.
                        for (int i = 0; i < data.length(); i++) {
                            FanEntity entity = new FanEntity();
                            JSONObject jso = data.getJSONObject(i);
                            entity.parse(jso);
                            list.add(entity);
                        }
                        // emptyFansArea is null once the activity is destroyed, so the views are
                        // touched only while they exist. An empty "data" array still shows the
                        // list, not the empty area.
                        if (emptyFansArea != null) {
                            emptyFansArea.setVisibility(View.GONE);
                            ptrListView.setVisibility(View.VISIBLE);
                        }
                        iResponse.onSuccess(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Goes through this handler's own onFail, so a JSON error reaches the
                        // adapter as a failure, or as the no-network message when offline. The
                        // empty area then replaces the list.
                        onFail(null,"","没有\u0081");
                        if (emptyFansArea != null) {
                            emptyFansArea.setVisibility(View.VISIBLE);
                            ptrListView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                protected void onFail(Throwable error, String code, String msg) {
                    // When the app-wide connectivity flag is false, the server's message is
                    // replaced by a fixed no-network text.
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
