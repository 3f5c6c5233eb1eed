/*
 * Lists assistants for the current device user, loaded from the backend into mapList and shown in
 * a plain ListView through ZuLiAdapter. The "type" argument is sent with the list request and also
 * switches behaviour: for "1", rows show a numbered label and busy marker, a long press deletes an
 * assistant after confirmation, and a tap opens that user's zone screen. queryData appends parsed
 * rows to mapList and notifies the adapter, so setRefresh clears the list before querying. The add
 * icon opens the invite detail screen, and the fragment must be attached to MyZhuLiActivity
 * because onAttach casts the host.
 */
package com.app.sxy.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.MyZhuLiActivity;
import com.app.sxy.activity.YaoqingDetailActivity;
import com.app.sxy.common.dialog.SysAlertDialog;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.logic.user.UserViewHelper;
import com.app.sxy.mine.activity.NewZoneActivitySxy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuliYaoqingFragment extends BaseFragment {
    private ListView listView;
    /**
     * Set by the cast in onAttach; any other host activity makes that cast throw
     * ClassCastException.
     */
    private MyZhuLiActivity activity;
    private PullToRefreshListView ptrListView;
    private ZuLiAdapter adapter;
    private View empty_show;
    private String type;
    private View empty_text;
    private View iv_add;
    /**
     * Shared by the adapter and all callbacks; after initListView the adapter holds this same
     * list, so it is only changed in place with clear, addAll and remove.
     */
    private List<Map<String, String>> mapList = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MyZhuLiActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the fragment_zhangdan layout, which holds both the pull-to-refresh list and the
        // plain list; this fragment uses the plain one.
        return inflater.inflate(R.layout.fragment_zhangdan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = getArguments().getString("type");
        // The runnable is queued on the main thread a second later, so it runs only after this
        // method returns. By then initListView has created the adapter and mapList.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                queryData();
            }
        }, 1000);
        empty_show = view.findViewById(R.id.emtpy_show);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptrListView);
        listView = (ListView) view.findViewById(R.id.listView);
        empty_text = view.findViewById(R.id.emtpy_text);
        iv_add = view.findViewById(R.id.iv_add);
        // The plain list is shown and the other two views hidden; the empty state comes from
        // setEmptyView(empty_text) instead.
        listView.setVisibility(View.VISIBLE);
        ptrListView.setVisibility(View.GONE);
        empty_show.setVisibility(View.GONE);
        initListView();
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), YaoqingDetailActivity.class));
            }
        });
    }

    private void initListView() {
        listView.setEmptyView(empty_text);
        mapList = new ArrayList<>();
        adapter = new ZuLiAdapter(mapList);
        listView.setAdapter(adapter);
        // Click handlers exist only for type "1"; a missing "type" argument makes this equals call
        // throw.
        if (type.equals("1")) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                    SysAlertDialog.buildAlertDialog(getActivity(), "是否要删除该助理", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The row's "id" is sent with audit type "-2" for deletion, and the
                            // row is removed and the toast shown without waiting for the server
                            // reply.
                            modify(mapList.get(position).get("id"), "-2");
                            // The get must come before the remove, because removing shifts the
                            // later rows down one index.
                            mapList.remove(position);
                            adapter.notifyDataSetChanged();
                            showToast("删除成功", false);
                        }
                    }).show();
                    return true;
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intentZone = new Intent(getActivity(), NewZoneActivitySxy.class);
                    // The tapped row's uid is passed on as the "uid" extra.
                    intentZone.putExtra("uid", mapList.get(i).get("uid"));
                    startActivity(intentZone);
                }
            });
        }

    }

    /**
     * Posts the id and the audit type given by the caller; this parameter hides the type field.
     * Success only logs the response, and failure shows the server's details.
     */
    private void modify(String id, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("https://www.backend.example/assistant/audit", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                MyLog.e(response.toString());

            }

            @Override
            protected void onFail(Throwable error, String code, String details) {
                showToast(details, false);
            }
        });
    }


    class ZuLiAdapter extends BaseAdapter {
        /**
         * Holds the very list passed in, which is mapList, so changes to mapList show after
         * notifyDataSetChanged.
         */
        private List<Map<String, String>> list;

        public ZuLiAdapter(List<Map<String, String>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is just the row position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated and its views cached in a tag only when no recycled view is
            // offered.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_zhuli_yaoqing, viewGroup, false);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.nameLabel);
                holder.iv_head = (ImageView) view.findViewById(R.id.iv_userhead);
                holder.tv_zhuli_no = (TextView) view.findViewById(R.id.tv_zhuli_no);
                holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Map<String, String> map = list.get(i);
            // setHead parses the uid as a long, so a non-numeric uid throws NumberFormatException.
            setHead(map.get("uid"), holder);
            holder.tv_name.setText(map.get("username"));
            // For type "1" the label shows the 1-based order from queryData, so the third entry of
            // a response shows 3.
            if (type.equals("1")) {
                holder.tv_zhuli_no.setText(map.get("no") + "号助理");
                // isBusy comes from optString, which gives an empty string when the key is absent,
                // so this equals call cannot hit null and the status stays hidden.
                if (map.get("isBusy").equals("1")) {
                    holder.tv_status.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_status.setVisibility(View.GONE);
                }
            } else {
                holder.tv_zhuli_no.setVisibility(View.GONE);
            }
            return view;
        }
    }

    class ViewHolder {
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_zhuli_no;
        private TextView tv_status;
    }

    public void setRefresh() {

        // Cleared first because queryData appends to mapList rather than replacing it.
        mapList.clear();
        queryData();
    }

    private void queryData() {
        Map<String, String> map = new HashMap<>();
        // The current account's uid is sent as "deviceUid", together with this fragment's type.
        map.put("deviceUid", Account.getInstance().getUid());
        map.put("type", type);
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("https://www.backend.example/assistant/list", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                MyLog.e(response.toString());
                try {
                    JSONObject data = response.getJSONObject("data");
                    // Without a "list" key nothing changes and the adapter is not notified.
                    if (data.has("list")) {
                        JSONArray list = data.getJSONArray("list");
                        List<Map<String, String>> jList = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            Map<String, String> jMap = new HashMap<>();
                            JSONObject jobj = list.getJSONObject(i);
                            if (jobj.getString("uid") == null) {
                                return;
                            }
                            // getString throws JSONException when "uid" is absent, ending the
                            // whole parse; the other fields use optString and default to an empty
                            // string.
                            jMap.put("uid", jobj.getString("uid"));
                            jMap.put("username", jobj.optString("username"));
                            jMap.put("no", "" + (i + 1));
                            jMap.put("id", jobj.optString("id"));
                            jMap.put("isBusy", jobj.optString("isBusy"));
                            jList.add(jMap);

                        }
                        // Rows are gathered in jList and appended in one step, so an exception
                        // partway through the array leaves mapList untouched.
                        mapList.addAll(jList);
                        if (mapList.size() == 0) {
                            if (type.equals("1")) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }, 500);
                            }
                        }
                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    // JSON errors are only printed; no message is shown and the list stays as it
                    // was.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String details) {
                showToast(details, false);
            }
        });

    }

    // avatar images are stored in buckets by uid % 255
    private void setHead(String uid, ViewHolder holder) {
        long uidToken = Long.parseLong(uid);
        // The raw uid string goes into the path and only the bucket uses the parsed value: "1000"
        // gives 1000 % 255 = 235 and .../user/235/1000/normal.png, while "007" gives
        // .../user/7/007/normal.png.
        String picUrl = "https://www.backend.example/user/" + uidToken % 255 + "/" + uid + "/normal.png";
        UserViewHelper.loadAllUserHead(uid, picUrl, holder.iv_head);
    }

    public interface CallBack{
        public void showMsg();
    }
}
