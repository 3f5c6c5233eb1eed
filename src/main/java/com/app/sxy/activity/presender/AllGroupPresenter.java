/*
 * Presents the group list: it fills an adapter from GroupModel and decides for each tap whether a
 * group opens its chat, an apply dialog or a buy dialog. It also builds that dialog's content from
 * a GroupEntity. Membership is a string status on each entity, where "1" opens the chat, "0" is
 * shown as pending review and "-1" is treated like "0" for dialogs. apply and deleteSuccess change
 * that status in place. Purchases are handed to the payment screen as an Intent through the view.
 */
package com.app.sxy.activity.presender;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.PaywayActivity;
import com.app.sxy.activity.listener.OnApplyListener;
import com.app.sxy.activity.model.GroupModel;
import com.app.sxy.activity.view.IAllGroupView;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.GroupEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllGroupPresenter {
    private IAllGroupView mAllGroupView;
    private GroupModel mGroupModel;
    private GroupEntity buyEntity;

    public AllGroupPresenter(IAllGroupView allGroupView) {
        this.mAllGroupView = allGroupView;
        mGroupModel = new GroupModel();
    }

    public void updateGroupList(final PageAdapter adapter) {
        // Clears first so the adapter holds only the model's current entities, not those from an
        // earlier load.
        adapter.clear();
        adapter.addItem(mGroupModel.getGroupEntities());
    }

    /**
     * On success the entity is marked "0" so the list and later dialogs show it as pending review;
     * on failure only the message is shown and the status is unchanged.
     */
    public void apply(final GroupEntity entity) {
        //申请群
        mGroupModel.applyGroup(Account.getInstance().getUid(), entity.getGroupNo(), entity.getIsBuild(), new OnApplyListener() {
            @Override
            public void onApplySuccess(String msg) {
                mAllGroupView.showTips(msg);
                entity.setMemberStatus("0");
                mAllGroupView.refreshGroupList();
            }

            @Override
            public void onApplyFail(String msg) {
                mAllGroupView.showTips(msg);
            }

        });
    }

    public void clickBuy(Context context, GroupEntity entity) {
        // The payment screen receives a one-key JSON object holding the group number under
        // "groupId"; the JSONException branch only prints.
        JSONObject param = new JSONObject();
        try {
            param.put("groupId", entity.getGroupNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, PaywayActivity.class);
        intent.putExtra("type", "11");
        // The price string is parsed here, so a non-numeric price throws NumberFormatException
        // before the screen opens; the same price is also passed unparsed as "danjia".
        intent.putExtra("needmoney", Float.parseFloat(entity.getPrice()));
        intent.putExtra("danjia", entity.getPrice());
        intent.putExtra("param", param.toString());
        intent.putExtra("name", "群购买");
        intent.putExtra("isBuild",entity.getIsBuild());
        intent.putExtra("group_owner_id",entity.getOwnUid());
        buyEntity = entity;
        mAllGroupView.toPayWayActivity(intent);
    }

    public void refreshGroupInfo(List<GroupEntity> list, String groupNo, String groupName) {
        // Every entity with the matching number is renamed, not just the first.
        for (GroupEntity entity : list) {
            if (entity.getGroupNo().equals(groupNo)) {
                entity.setGroupName(groupName);
            }
        }
        mAllGroupView.refreshGroupList();
    }

    public void deleteSuccess(String groupNo, List<GroupEntity> list) {
        for (GroupEntity entity : list) {
            // Marks matching entities "-1" but, unlike refreshGroupInfo, does not ask the view to
            // redraw; groupNo must not be null.
            if (groupNo.equals(entity.getGroupNo())) {
                entity.setMemberStatus("-1");
            }
        }
    }

    public void reset() {
        // Clears the list returned by getGroupEntities in place rather than replacing it.
        mGroupModel.getGroupEntities().clear();
    }

    public void onClickItem(final GroupEntity entity) {
        // Any status other than "1", "0" or "-1" makes the tap do nothing; "0" still opens a
        // dialog, where setDialogView disables the button.
        if (entity.getMemberStatus().equals("1")) {
            //已经是群成员，直接进入群聊
            mAllGroupView.toChatActivity(entity.getGroupNo(), entity.getGroupName(), entity.getIsBlocking());
        } else if (entity.getMemberStatus().equals("-1") || entity.getMemberStatus().equals("0")) {
            //未加入或者审核未通过
            if (Float.valueOf(entity.getPrice()) <= 0) {
                // Reached when the price, compared as a number, is 0 or less, e.g. "0.00"; a price
                // such as "9.9" goes to the buy dialog instead.
                mAllGroupView.showApplyDialog(entity);
            } else {
                mAllGroupView.showBuyDialog(entity);
            }
        }
    }

    public View setDialogView(final Context context, String type, final GroupEntity entity) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_group_apply, null);
        TextView intro = (TextView) view.findViewById(R.id.intro);//群简介
        intro.setText(entity.getGroupDescription());
        ImageView iv_title = (ImageView) view.findViewById(R.id.iv_title);
        TextView money = (TextView) view.findViewById(R.id.money);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        TextView school_begins = (TextView) view.findViewById(R.id.school_begins);//开课时间
        if (TextUtils.isEmpty(entity.getClassTime())) {
            school_begins.setText("暂无描述");
        } else {
            school_begins.setText(entity.getClassTime());
        }
        TextView title = (TextView) view.findViewById(R.id.title);//群名称
        title.setText(entity.getGroupName());
        TextView name = (TextView) view.findViewById(R.id.name);//群主名称
        name.setText(entity.getOwnUsername());
        TextView number = (TextView) view.findViewById(R.id.number);//群成员人数
        // Capacity is current members plus remaining places, e.g. count "8" and surplusNumber "2"
        // show "8/10"; both must be integer strings or parseInt throws.
        String total = String.valueOf(Integer.parseInt(entity.getCount()) + Integer.parseInt(entity.getSurplusNumber()));//群人数
        number.setText(entity.getCount() + "/" + total);//群成员/群人数

        // Any type other than "apply" or "buy" leaves the price row and header image as the layout
        // defines them.
        if ("apply".equals(type)) {
            view.findViewById(R.id.ll_money).setVisibility(View.GONE);
            iv_title.setBackgroundResource(R.drawable.blue);
        } else if ("buy".equals(type)) {
            view.findViewById(R.id.ll_money).setVisibility(View.VISIBLE);
            iv_title.setBackgroundResource(R.drawable.red);
            money.setText(entity.getPrice());
        }
        // Pending status wins over a full group: a pending entity shows the waiting text even with
        // no places left. Otherwise the button is enabled only while surplusNumber is above 0. No
        // click listener is attached here.
        if (entity.getMemberStatus().equals("0")) {
            btn_confirm.setText("待审核");
            btn_confirm.setEnabled(false);
        } else {
            if (Integer.valueOf(entity.getSurplusNumber()) <= 0) {
                btn_confirm.setText("该群已满员");
                btn_confirm.setEnabled(false);
            } else {
                btn_confirm.setText("申请加入");
                btn_confirm.setEnabled(true);
            }

        }
        return view;
    }
}
