/*
 * Lists the roles tied to the signed-in account, creates a new role under a random or typed
 * nickname, and switches the session to another role. On create it reads the target uid, wires the
 * pull-to-refresh list to a UserAdapter, and one second later starts the first load, which
 * UserQueryData fetches from the server as one list. Adding goes through a count check, a
 * confirmation dialog and addRole, which appends the server's returned entity to the adapter.
 * Switching runs from a row's checkbox through showDialogChange to changeAccount, which signs in
 * again as the chosen uid. AppApplication.subUserCount is raised after a server add and lowered
 * after a server delete.
 */
package com.app.sxy.mine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.app.sxy.common.dialog.PGAlertDialog;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.data.other.IQueryDataResponse;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.Entity;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.RandomNameUtil;
import com.app.sxy.utils.SystemUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter, list view and progress bar are shared by the inner classes and callbacks, so
 * onCreate must set them before any query result or click arrives.
 */
public class RoleActivity extends BaseActivity {

    //返回100
    public static final int RESULT_OK_SUCC = 100;

    private PullToRefreshListView ptrListView;
    private EditText etName;
    /**
     * Created in initPtrListView; add, onDestroy and the dialogs read it, so it has to exist
     * before the delayed first load runs.
     */
    private UserAdapter adapter;

    private String mUid;
    private ProgressBar pb;

    /**
     * Set to the parent of the checkbox in the row matching the signed-in uid, each time such a
     * row is bound.
     */
    private ViewParent viewParent;

    /**
     * Shared by the first load and both pull directions. Either outcome ends the list's refreshing
     * state and hides the loading bar, and a failure also shows the message passed up from
     * UserQueryData.
     */
    private PageAdapter.IQueryCallBack mQueryCallback = new PageAdapter.IQueryCallBack() {

        @Override
        public void onDataQuerySuccess(int retSize) {

            ptrListView.onRefreshComplete();
            pb.setVisibility(View.GONE);
        }


        @Override
        public void onDataQueryFail(String msg) {

            ptrListView.onRefreshComplete();
            showToast(msg, false);
            pb.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_role);
        // Logs a tab-visit event with the analytics library, then runs setup in order: the uid,
        // then the list (which schedules the first load), then the header, then the name box.
        MobclickAgent.onEvent(this, "my_tabrole");
        getArgument();
        initPtrListView();
        initTop();
        initBottom();
    }

    private void getArgument() {

        mUid = getIntent().getStringExtra("uid");
        // A missing extra and an empty string both fall back to the signed-in account's uid.
        if (TextUtils.isEmpty(mUid)) {
            mUid = Account.getInstance().getUid();
        }

    }

    private void initTop() {

        final RelativeLayout header = (RelativeLayout) findViewById(R.id.app_header);
        header.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) header.findViewById(R.id.tv_title)).setText("角色");
        ((ImageView) header.findViewById(R.id.img_right)).setVisibility(View.GONE);

        pb = (ProgressBar) findViewById(R.id.loadingBar);

    }

    /**
     * Replaces the name box text with a name from RandomNameUtil; if reading the name resource
     * throws, the old text stays.
     */
    public void randomName(View view) {

        try {
            etName.setText(RandomNameUtil.getRandomNameRes(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The check uses the rows the adapter reports. With 10 rows a toast shows and no dialog opens;
     * with 9 the confirmation for the current text appears.
     */
    public void add(View view) {

        String name = etName.getText().toString();
        //最多创建10个账号

        if (adapter.getCount() >= 10) {
            showToast("最多创建10个账号", false);
            return;
        }
        showDialogAdd(name);

    }

    private void addRole(final String name) {
        // The device's Android ID goes as the token, together with the chosen nickname.
        String token = SystemUtil.getAndroidId(AppApplication.getApp().getApplicationContext());
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("nickname", name);
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.app.example/new-user/add-role", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    // The row is built from the server's reply, not the typed text, so it shows
                    // whatever username the server returns. The entity is appended to the adapter
                    // and the global sub-user count goes up by one.
                    JSONObject data = response.getJSONObject("data");
                    String name = data.getString("username");
                    String uid = data.getString("uid");
                    Entity.Pic pic = new Entity.Pic();
                    pic.parse(data.getJSONObject("pic"));
                    UserEntity userEntity = new UserEntity();
                    userEntity.setPic(pic);
                    userEntity.setUid(uid);
                    userEntity.setUsername(name);
                    adapter.addItem(userEntity);
                    AppApplication.subUserCount++;
                    showToast("成功添加新角色", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                // A server or network failure only shows the server's message.
                showToast(msg, false);
            }
        });
    }

    private void initBottom() {

        etName = (EditText) findViewById(R.id.et_name);
        // Prefills a random nickname so a role can be added without typing.
        try {
            etName.setText(RandomNameUtil.getRandomNameRes(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // 移动统计半自装修代码:
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {

        super.onPause();
        // 移动统计半自装修代码:
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {

        // Empties the adapter's list and closes any loading dialog still open from a role switch.
        super.onDestroy();
        adapter.getList().clear();
        cancelLoadingDialog();
    }


    /**
     * 初始化下拉刷新
     */
    private void initPtrListView() {

        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
        pb = (ProgressBar) findViewById(R.id.loadingBar);
        ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Each pull direction loads only while the view reports REFRESHING. The mode is
                // set to DISABLED below, so pulling by hand is off and the list loads through
                // queryData.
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

        // This is scheduled before adapter is assigned. The one-second delay lets initPtrListView
        // finish first, so adapter is set by the time queryData runs; calling queryData directly
        // here would meet a null adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                queryData();
            }
        }, 1000);

        // The page size of 20 goes to PageAdapter, but UserQueryData never sends page or size, so
        // one request returns the whole list.
        adapter = new UserAdapter(this, 20);

        ptrListView.setAdapter(adapter);
        ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    /**
     * Shows the refresh indicator, then starts a load; mQueryCallback clears both indicators when
     * the result arrives.
     */
    private void queryData() {

        ptrListView.setRefreshing();
        adapter.refleshAsync(mQueryCallback);

    }

    /**
     * 添加角色dialog
     *
     * @param name
     */
    private void showDialogAdd(final String name) {
        // The prompt quotes the name box's current text, which at this point matches the name that
        // add captured.
        PGAlertDialog dialog = PGAlertDialog.buildAlert(this,
                "您确定添加“" + etName.getText().toString() + "”该新角色吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The box gets a new random name first, and then addRole sends the name
                        // captured when add was pressed. If the random name can't be read, the
                        // IOException skips addRole and no role is created.
                        try {
                            etName.setText(RandomNameUtil.getRandomNameRes(RoleActivity.this));
                            addRole(name);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
        dialog.setTitle("提示");
        dialog.show();
    }

    /**
     * Data source for UserAdapter; the blocking query returns null, so loads go through
     * queryAsync.
     */
    class UserQueryData implements IDataQuery<UserEntity> {
        @Override
        public List<UserEntity> query(int page, int pageSize) {
            return null;
        }

        @Override
        public void queryAsync(int page, int pageSize, final IQueryDataResponse<List<UserEntity>> iResponse) {
            SystemUtil.getAndroidId(AppApplication.getApp().getApplicationContext());
            Map<String, String> map = new HashMap<>();
            map.put("uid", Account.getInstance().getUid());
            MyLog.e(map.toString());

            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync("http://www.app.example/user/user-list-by-sub-new", params, new HttpResponseHandler() {
                @Override
                protected void onSuccess(JSONObject response) {

                    List<UserEntity> list = new ArrayList<>();
                    try {
                        JSONArray jsa = response.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < jsa.length(); i++) {
                            UserEntity entity = new UserEntity();
                            JSONObject jso = jsa.getJSONObject(i);
                            entity.parse(jso);
                            list.add(entity);
                        }
                        iResponse.onSuccess(list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply goes into this handler's own onFail with a null error.
                        // When connected, the caller then receives "没有更多的数据可更新~ error:null".
                        onFail(null, "", "没有更多的数据可更新~");
                    }

                }

                @Override
                protected void onFail(Throwable error, String code, String msg) {
                    // The offline check comes first, so with no network the server message is
                    // replaced by a fixed offline text.
                    if (!AppApplication.isConnected) {
                        iResponse.onFail("貌似没网络哦~");
                    } else {
                        iResponse.onFail(msg + " error:" + error);
                    }
                }
            });
        }
    }

    /**
     * Holds the avatar, the name, the tappable role area and the checkbox that marks the active
     * role.
     */
    class UserViewHolder extends BaseViewHolder {
        ImageView thumb;
        TextView tvName;
        RelativeLayout layoutBtnRole;
        CheckBox cbRole;

        public UserViewHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.thumb);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            layoutBtnRole = (RelativeLayout) view.findViewById(R.id.layout_btn_role);
            cbRole = (CheckBox) view.findViewById(R.id.cb_role);
        }

    }

    class UserAdapter extends PageAdapter<UserEntity, UserViewHolder> {

        public UserAdapter(Context context, int pageSize) {
            super(context, pageSize);
        }

        @Override
        protected int getItemLayoutViewId(int position) {
            return R.layout.item_my_role;
        }

        @Override
        protected UserViewHolder getVieHolder(View view, int position) {
            return new UserViewHolder(view);
        }

        @Override
        protected void setViewHanlder(final UserViewHolder viewHolder, final UserEntity entity, final int position) {
            // The row whose uid equals the signed-in uid is ticked. Every other row is set to
            // unticked explicitly, so a row never keeps a tick from an earlier binding.
            if (entity.getUid().equals(Account.getInstance().getUid())) {
                viewHolder.cbRole.setChecked(true);
                viewParent = viewHolder.cbRole.getParent();
            } else {
                viewHolder.cbRole.setChecked(false);
            }
            //头像，名字，状态
            Picasso.with(getContext()).load(entity.getPic().getSmall()).into(viewHolder.thumb);
            viewHolder.tvName.setText(entity.getUsername());
            // The name turns red for the stored sub-user uid. When the stored sub-user uid is "0",
            // every row's name is red; otherwise names are gray.
            if (entity.getUid().equals(Account.getInstance().getSubuid()) || "0".equals(Account.getInstance().getSubuid())) {
                viewHolder.tvName.setTextColor(getContext().getResources().getColor(R.color.listener_tag_red));
            } else {
                viewHolder.tvName.setTextColor(getContext().getResources().getColor(R.color.gray_normal));
            }

            // A CheckBox has already toggled by the time its click listener runs. Tapping an
            // unticked row ticks it, so the code unticks it again and asks to switch. Tapping the
            // ticked current row unticks it, so the code ticks it back and nothing more happens.
            // The tick changes only through rebinding.
            viewHolder.cbRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.cbRole.isChecked()) {
                        viewHolder.cbRole.setChecked(false);
                        showDialogChange(entity.getUid(), entity.getUsername());
                    } else {
                        viewHolder.cbRole.setChecked(true);
                    }
                }
            });
            viewHolder.layoutBtnRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the area around the checkbox asks to switch only for rows not
                    // already ticked, the same as the checkbox.
                    if (!viewHolder.cbRole.isChecked()) {
                        showDialogChange(entity.getUid(), entity.getUsername());
                    }
                }
            });
        }


        /**
         * Sends the delete for the entity's uid. On success the global sub-user count drops by
         * one. A failure changes nothing, so a row removed in showDialogDel stays gone on screen.
         */
        private void deleteData(UserEntity userEntity) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", userEntity.getUid());

            RequestParams params = HttpClient.getRequestParams(map);
            HttpClient.postAsync("http://www.app.example/user/delRole", params, new HttpResponseHandler() {
                @Override
                protected void onSuccess(JSONObject response) {
                    MyLog.v(response.toString());
                    AppApplication.subUserCount--;
                }

                @Override
                protected void onFail(Throwable error, String code, String msg) {

                }
            });
        }

        @Override
        protected IDataQuery<UserEntity> getDataQuery() {
            // Returns a new UserQueryData on each call; it keeps no state between calls.
            return new UserQueryData();
        }

        /**
         * 切换dialog
         *
         * @param name
         */
        private void showDialogChange(final String currentUid, String name) {

            // A sub-user sees only the plain prompt. The main account also gets a warning that
            // calls to the main role won't reach it after the switch. Confirming shows a loading
            // dialog, and changeAccount closes it on every outcome.
            String msg;
            if (AppApplication.isSubUser) {
                msg = "确定切换到“" + name + "”吗？";
            } else {
                msg = "确定切换到“" + name + "”吗？切换匿名角色后无法接到打给您主角色的咨询电话，确认切换？";
            }

            PGAlertDialog dialog = PGAlertDialog.buildAlert(RoleActivity.this,
                    msg,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            showLoadingDialog("角色切换中，请稍后...");
                            changeAccount(currentUid);
                        }
                    });
            dialog.setTitle("重要提醒");
            dialog.show();
        }


        /**
         * 删除dialog
         *
         * @param name
         */
        private void showDialogDel(final String currentUid, final int position, String name) {
            // On confirm, the row is looked up by the position captured when the dialog was built.
            // It is removed from the backing list and from the adapter and redrawn before
            // deleteData is sent, so the list updates without waiting for the server.
            PGAlertDialog dialog = PGAlertDialog.buildAlert(RoleActivity.this,
                    "您确定删除“" + name + "”该账户吗？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            UserEntity item = (UserEntity) adapter.getItem(position);
                            adapter.getList().remove(item);
                            adapter.remove(item);
                            adapter.notifyDataSetChanged();
                            deleteData(item);
                        }
                    });
            dialog.setTitle("确定删除？");
            dialog.show();
        }
    }


    /**
     * Result callback for adding a role: it receives the created entity on success and no detail
     * on failure.
     */
    public interface AddAccountCallback {

        void addSuccess(UserEntity entity);

        void addFail();
    }


    /**
     * Switches in two server steps. First changeSubUser moves the account to the chosen uid. Then
     * login2 signs in as that uid with the password saved under "current_pwd".
     */
    private void changeAccount(final String currentUid) {

        Account.getInstance().changeSubUser(currentUid, Account.getInstance().getUid(), new Account.ChangeCallBack() {
            @Override
            public void onChangeSuccess() {

                Account.getInstance().login2(RoleActivity.this, RoleActivity.this, currentUid,
                        SharePref.getInstance().getString("current_pwd"), new Account.LoginCallBack() {

                            @Override
                            public void onSuccess() {

                                cancelLoadingDialog();
                                // After login the account moves to the new uid, the cached project
                                // is cleared, result 100 goes back to the caller, the screen
                                // closes, and a "change_user" broadcast is sent.
                                Account.getInstance().loginOtherAccount(RoleActivity.this, false, currentUid);
                                //重新获取分类
                                Account.getInstance().setProject(null);
                                setResult(RESULT_OK_SUCC);
                                finish();

                                sendBroadcast(new Intent("change_user"));
                            }


                            @Override
                            public void onFail(String msg) {

                                cancelLoadingDialog();
                                // login2 shows the message itself unless the password is empty
                                if ("".equals(SharePref.getInstance().getString("current_pwd"))) {
                                    showToast(msg, false);
                                }
                            }
                        });

            }


            @Override
            public void onChangeFail(String msg) {
                // A failed sub-user change is only logged; all the user sees is the loading dialog
                // closing.
                MyLog.v(msg);
                cancelLoadingDialog();
            }
        });
    }
}
