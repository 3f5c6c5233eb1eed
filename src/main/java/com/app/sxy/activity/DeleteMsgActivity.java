/*
 * Lets the user select chat conversations and delete them both locally and on the server, then
 * reports the removed user ids back to the screen that started it. getMsgList loads all
 * conversations on a background thread, sorts them newest first and fills the list on the UI
 * thread. The selection lives in DeleteMsgEntityList. The row check boxes, row taps and the
 * select-all box all edit it, and the adapter reads it to draw each box. Confirming the dialog
 * deletes the selected entries, drops them from the list and appends their uids to
 * tempDeleteUidList. That list is returned as the "uids" extra when the screen is left by back or
 * cancel.
 */
package com.app.sxy.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.common.dialog.SysAlertDialog;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.MsgEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.model.Msg;
import com.app.sxy.model.User;
import com.app.sxy.utils.DataUtil;
import com.app.sxy.utils.ThreadHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DeleteMsgActivity extends BaseActivity implements View.OnClickListener {
    CheckBox chebox_chose_all;
    private ListView msg_ListView;
    private MsgAdapter adapter;
    /**
     * Holds the same entries in the same order as the adapter. Both are set from the loaded list
     * and both lose the same entries on delete, so row positions are used as indexes into it.
     */
    private List<MsgEntity> msgEntityList;
    /**
     * The current selection. It is replaced by a new list whenever select-all changes and is
     * cleared after a confirmed delete.
     */
    private List<MsgEntity> DeleteMsgEntityList = new ArrayList<MsgEntity>();
    /**
     * Uids of every conversation deleted during this visit. It grows across several deletes and is
     * only read when the screen closes.
     */
    private List<String> tempDeleteUidList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_msg);
        init();
    }

    void init() {
        chebox_chose_all = (CheckBox) findViewById(R.id.chebox_chose_all);
        chebox_chose_all.setOnClickListener(this);

        findViewById(R.id.msg_quxiao).setOnClickListener(this);
        findViewById(R.id.text_delete_btn).setOnClickListener(this);
        msg_ListView = (ListView) findViewById(R.id.msg_ListView);
        adapter = new MsgAdapter(this);
        // The load finishes asynchronously, so the adapter is empty when attached and is filled
        // later. Until then msgEntityList is an empty list, and select-all selects nothing.
        getMsgList();
        msg_ListView.setAdapter(adapter);
    }

    private void getMsgList() {
        // A fresh list is created on every call. The background task fills a separate list, then
        // hands it to msgEntityList and the adapter on the UI thread.
        msgEntityList = new ArrayList<MsgEntity>();
        final List<MsgEntity> loadedList = new ArrayList<MsgEntity>();
        ThreadHelper.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                List<EMConversation> conversationList = new ArrayList<EMConversation>();
                for (EMConversation EM : EMChatManager.getInstance().getAllConversations().values()) {
                    conversationList.add(EM);
                }
                //进行排序
                Collections.sort(conversationList, new Comparator<EMConversation>() {
                    @Override
                    public int compare(EMConversation lhs, EMConversation rhs) {
                        // A conversation without a last message counts as time 0 and so sorts
                        // after every conversation that has one.
                        long lhsTime = lhs.getLastMessage() == null ? 0 : lhs.getLastMessage().getMsgTime();
                        long rhsTime = rhs.getLastMessage() == null ? 0 : rhs.getLastMessage().getMsgTime();
                        // Returns -1 when lhs is newer, which gives descending order: times 500,
                        // 300 and 900 end up as 900, 500, 300.
                        return lhsTime > rhsTime ? -1 : (lhsTime < rhsTime ? 1 : 0);
                    }
                });
                for (EMConversation EM : conversationList) {
                    //跳过 80000、10000 两个账号的会话
                    if (!EM.getUserName().equals("80000") && !EM.getUserName().equals("10000")) {
                        // Each kept conversation becomes a MsgEntity built from its user name, in
                        // the sorted order.
                        loadedList.add(Msg.getMsg2MsgEntity(EM.getUserName()));
                    }
                }
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clear();
                        msgEntityList = loadedList;
                        adapter.addItem(msgEntityList);
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The uids collected so far are returned whichever way the screen is left, here or through
        // msg_quxiao. Only the back key leaves (any key did, a volume key closed the screen).
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            String[] uids = tempDeleteUidList.toArray(new String[tempDeleteUidList.size()]);
            intent.putExtra("uids", uids);
            setResult(RESULT_OK, intent);
            finish();
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_quxiao:
                Intent intent = new Intent();
                // Gives the same result as the back key. uids is an empty array when nothing was
                // deleted, and the result code is RESULT_OK either way.
                String[] uids = tempDeleteUidList.toArray(new String[tempDeleteUidList.size()]);
                intent.putExtra("uids", uids);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.chebox_chose_all:
                if (chebox_chose_all.isChecked()) {
                    // Select-all copies every loaded entry into a new selection list, and
                    // unchecking it drops the whole selection. Setting the adapter again rebinds
                    // every row, so each row box is redrawn from DeleteMsgEntityList.
                    DeleteMsgEntityList = new ArrayList<MsgEntity>();
                    for (int i = 0; i < msgEntityList.size(); i++) {
                        DeleteMsgEntityList.add(msgEntityList.get(i));

                    }
                    msg_ListView.setAdapter(adapter);
                } else {
                    DeleteMsgEntityList = new ArrayList<MsgEntity>();
                    msg_ListView.setAdapter(adapter);
                }
                break;
            case R.id.text_delete_btn:
                MyLog.e("-------------" + DeleteMsgEntityList.size());

                // The dialog is only shown with at least one entry selected. deleteData relies on
                // this because it reads the first entry unconditionally.
                if (DeleteMsgEntityList.size() > 0) {
                    showDelDialog(this);
                } else {
                    showToast("请选择要删除的会话", false);
                }
                break;
            default:
                break;
        }
    }

    public void showDelDialog(Context context) {
        final Dialog dialog = SysAlertDialog.buildAlertDialog(context, "您确定删除该会话吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Local records are deleted first, then the server request is started. deleteData
                // builds the request's sids string synchronously, so clearing the selection
                // afterwards does not change what is sent.
                Msg.delArray(DeleteMsgEntityList);
                showToast("本地记录删除成功", false);
                deleteData(DeleteMsgEntityList);
                // Removing from both the adapter and msgEntityList keeps them in step, so later
                // row positions still index msgEntityList correctly.
                for (int i = 0; i < DeleteMsgEntityList.size(); i++) {
                    adapter.remove(DeleteMsgEntityList.get(i));
                    msgEntityList.remove(DeleteMsgEntityList.get(i));
                    MyLog.e("----------------" + i);
                }
                for (int i = 0; i < DeleteMsgEntityList.size(); i++) {
                    tempDeleteUidList.add(DeleteMsgEntityList.get(i).getUserInfo().getUid());
                }
                // Clearing comes last because deleteData and the uid loop above both read the
                // selection.
                DeleteMsgEntityList.clear();
            }
        });
        dialog.show();
    }

    /**
     * Joins the session ids with single spaces and posts them together with the current account's
     * uid; for example, entries with sids 7, 9 and 12 give "7 9 12". Both callbacks only show a
     * toast. A server failure leaves the local records and the caller's list changes as they
     * already are.
     */
    private void deleteData(List<MsgEntity> delemsgList2) {
        Map<String, String> map = new HashMap<String, String>();
        String sids = delemsgList2.get(0).getSid();
        for (int i = 1; i < delemsgList2.size(); i++) {
            sids = sids + " " + delemsgList2.get(i).getSid();
        }

        map.put("sids", sids);
        map.put("uid", Account.getInstance().getUid());
        RequestParams params = HttpClient.getRequestParams(map);

        HttpClient.postAsync("http://www.service-host.example/service/removeServices", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                showToast("服务器记录删除成功", false);

            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast("网络超时~", false);
                MyLog.e("-----------error" + error + "------------code" + code + "--------msg" + msg);
            }
        });

    }

    //数据适配器
    class MsgAdapter extends ABaseAdapter<MsgEntity, ViewHolder> {

        public MsgAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutViewId(int position) {
            return R.layout.item_msg;
        }

        @Override
        protected ViewHolder getVieHolder(View convertView, int position) {
            return new ViewHolder(convertView);
        }

        @Override
        protected void setViewHanlder(final ViewHolder viewHolder, MsgEntity entity, final int position) {

            // Each row looks up its conversation again by the entry's uid, so the time and preview
            // reflect the chat store when the row is drawn, not when the list was loaded.
            EMConversation conversation = EMChatManager.getInstance().getConversation(entity.getUserInfo().getUid());
            final EMMessage lastMessage = conversation.getLastMessage();
            viewHolder.nameLabel.setText(entity.getUserInfo().getName());
            if (lastMessage != null) {
                // The message time is divided by 1000 before formatting, e.g. 1500000000123
                // becomes 1500000000.
                viewHolder.msgTime.setText(DataUtil.getStandardDate(lastMessage.getMsgTime() / 1000));
            }
            viewHolder.chebox_item_songyu.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(User.getUserPic(entity.getUserInfo().getUid(), "normal.png"), viewHolder.thumb);

            if (lastMessage != null) {
                // Drawing a row also stores that same seconds value on the entity.
                entity.setReceiveTime(lastMessage.getMsgTime() / 1000);
                // Only text messages show their content. Images and voice get fixed labels, and
                // every other type gets a generic one.
                switch (lastMessage.getType()) {
                    case TXT:
                        TextMessageBody textMessageBody = (TextMessageBody) lastMessage.getBody();
                        viewHolder.msgLabel.setText(textMessageBody.getMessage());
                        break;
                    case IMAGE:
                        viewHolder.msgLabel.setText("[图片]");
                        break;
                    case VOICE:
                        viewHolder.msgLabel.setText("[语音]");
                        break;
                    default:
                        viewHolder.msgLabel.setText("新的消息");
                        break;
                }
            }
            // The verified badge shows only when getIsV returns exactly "1".
            if ("1".equals(entity.getUserInfo().getIsV())) {
                viewHolder.vLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vLabel.setVisibility(View.GONE);
            }

            // The box state is reset from the selection on every bind because row views are
            // reused. Without this, a reused row would show another entry's tick.
            if (DeleteMsgEntityList.contains(entity)) {
                viewHolder.chebox_item_songyu.setChecked(true);
            } else {
                viewHolder.chebox_item_songyu.setChecked(false);
            }
            // A CheckBox toggles itself before its click listener runs, so onclick sees the new
            // state.
            viewHolder.chebox_item_songyu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclick(viewHolder, position);
                }
            });
            viewHolder.msg_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row body flips the box by hand and then takes the same path as
                    // a box click.
                    if (viewHolder.chebox_item_songyu.isChecked()) {
                        viewHolder.chebox_item_songyu.setChecked(false);
                    } else {
                        viewHolder.chebox_item_songyu.setChecked(true);
                    }
                    onclick(viewHolder, position);

                }
            });

        }

        /**
         * Adds or removes the entry at this row's position according to the box's current state.
         * With select-all active every entry is already selected, so unchecking one row removes
         * just that entry.
         */
        void onclick(final ViewHolder viewHolder, final int position) {
            if (viewHolder.chebox_item_songyu.isChecked()) {
                viewHolder.chebox_item_songyu.setTag(position);
                DeleteMsgEntityList.add(msgEntityList.get(position));

            } else {
                viewHolder.chebox_item_songyu.setTag(null);
                DeleteMsgEntityList.remove(msgEntityList.get(position));
            }
        }
    }

    class ViewHolder extends BaseViewHolder {
        ImageView thumb, vLabel;
        TextView msgTime, nameLabel, msgLabel;
        CheckBox chebox_item_songyu;
        LinearLayout msg_layout;

        public ViewHolder(View convertView) {
            super(convertView);
            msg_layout = (LinearLayout) convertView.findViewById(R.id.msg_layout);
            nameLabel = (TextView) convertView.findViewById(R.id.nameLabel);
            thumb = (ImageView) convertView.findViewById(R.id.thumb);
            msgTime = (TextView) convertView.findViewById(R.id.msgTime);
            msgLabel = (TextView) convertView.findViewById(R.id.msgLabel);
            vLabel = (ImageView) convertView.findViewById(R.id.vLabel);
            chebox_item_songyu = (CheckBox) convertView.findViewById(R.id.chebox_item_songyu);


        }


    }
}
