/*
 * Lists groups page by page through GroupAdapter, whose rows come from GroupModel. Decisions go to
 * AllGroupPresenter: a tapped group is handed to the presenter, which calls back through
 * IAllGroupView to open chat, show the apply or buy dialog, or start payment. The list is queried
 * again on every onResume, and each successful query passes the adapter to
 * presenter.updateGroupList. The new-group button opens NewBuildGroupActivity.
 */
package com.app.sxy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.model.GroupModel;
import com.app.sxy.activity.presender.AllGroupPresenter;
import com.app.sxy.activity.view.IAllGroupView;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.IDataQuery;
import com.app.sxy.entity.GroupEntity;

/**
 * 群组列表：点一个群，已是成员进群聊，否则申请（免费群）或购买（付费群）；可新建群组
 */
public class AllGroupActivity extends BaseActivity implements IAllGroupView {
    private AllGroupPresenter presenter;
    private GroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_group);
        presenter = new AllGroupPresenter(this);
        adapter = new GroupAdapter();
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the adapter's loaded list directly.
                presenter.onClickItem(adapter.getList().get(position));
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_new_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AllGroupActivity.this, NewBuildGroupActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on screens opened from here, such as a new group
        // or a finished purchase, show up on return.
        adapter.refleshAsync(new PageAdapter.IQueryCallBack() {
            @Override
            public void onDataQuerySuccess(int retSize) {
                presenter.updateGroupList(adapter);
            }

            @Override
            public void onDataQueryFail(String msg) {
                showToast(msg, false);
            }
        });
    }

    @Override
    public void showTips(String msg) {
        showToast(msg, false);
    }

    @Override
    public void refreshGroupList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void toPayWayActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void toChatActivity(String groupNo, String groupName, String isBlocking) {
        Intent intent = new Intent(this, ChatActivity.class);
        // The group number travels in the "uid" extra, and chatType 2 goes with it together with
        // the group name and isBlocking.
        intent.putExtra("uid", groupNo);
        intent.putExtra("chatType", 2);
        intent.putExtra("groupName", groupName);
        intent.putExtra("isBlocking", isBlocking);
        startActivity(intent);
    }

    @Override
    public void showApplyDialog(final GroupEntity entity) {
        showGroupDialog("apply", entity);
    }

    @Override
    public void showBuyDialog(final GroupEntity entity) {
        showGroupDialog("buy", entity);
    }

    /**
     * Both dialogs use the view the presenter builds for the given type. "apply" makes confirm
     * call apply, and any other value calls clickBuy. The dialog closes right after the action
     * starts, whatever its outcome.
     */
    private void showGroupDialog(final String type, final GroupEntity entity) {
        View view = presenter.setDialogView(this, type, entity);
        final Dialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("apply".equals(type)) {
                    presenter.apply(entity);
                } else {
                    presenter.clickBuy(AllGroupActivity.this, entity);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private class GroupAdapter extends PageAdapter<GroupEntity, Holder> {
        GroupAdapter() {
            super(AllGroupActivity.this, 20);
        }

        @Override
        protected IDataQuery<GroupEntity> getDataQuery() {
            // A new GroupModel is returned on each call.
            return new GroupModel();
        }

        @Override
        protected int getItemLayoutViewId(int position) {
            return R.layout.item_group;
        }

        @Override
        protected Holder getVieHolder(View convertView, int position) {
            return new Holder(convertView);
        }

        @Override
        protected void setViewHanlder(Holder holder, GroupEntity entity, int position) {
            holder.name.setText(entity.getGroupName());
            // Shows owner, count and price separated by two spaces, for example "owner  12  ￥30".
            holder.info.setText(entity.getOwnUsername() + "  " + entity.getCount() + "  ￥" + entity.getPrice());
        }
    }

    /**
     * Finds the two TextViews once per row view so rebinding does not search the layout again.
     */
    private static class Holder extends BaseViewHolder {
        TextView name, info;

        Holder(View convertView) {
            super(convertView);
            name = (TextView) convertView.findViewById(R.id.tv_group_name);
            info = (TextView) convertView.findViewById(R.id.tv_group_info);
        }
    }
}
