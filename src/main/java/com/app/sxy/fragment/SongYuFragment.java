/*
 * Lists MsgPresenter's conversations under a two-button RadioGroup. The checked button sets STATE
 * (1 for rb_songyu, 0 otherwise) and reloads the list. refreshMsgList is the single reload path:
 * the tab listener, onResume, EventBus string events and chat SDK new or offline message events
 * all call it. In STATE 1 it filters the list before handing it to the adapter. Both listeners are
 * registered in onResume and removed in onPause, so event-driven reloads happen only while the
 * fragment is resumed. Item clicks go to MsgPresenter.clickItem, and the IMsgView goto methods
 * start the account, system chat and chat activities.
 */
package com.app.sxy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.AllGroupActivity;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.DeleteMsgActivity;
import com.app.sxy.activity.SysChatActivity;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.entity.MsgEntity;
import com.app.sxy.fragment.presender.MsgPresenter;
import com.app.sxy.fragment.view.IMsgView;
import com.app.sxy.entity.Account;
import com.app.sxy.mine.activity.MyPropertyActivity;
import com.app.sxy.utils.DataUtil;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Iterator;
import java.util.List;

/**
 * 消息标签页：上方两个分页“消息”（STATE 0）和“松语”（STATE 1），initContent 显示 STATE 指定的分页；
 * 下面是会话列表（MsgPresenter）：“消息”是全部会话，“松语”是会员与倾诉师之间的倾诉；
 * 有新消息或会话变化（"update_msg_list"）时刷新
 */
public class SongYuFragment extends BaseFragment implements IMsgView, EMEventListener {
    /**
     * Tab selector: 1 keeps only the filtered conversations, any other value shows them all.
     * setSTATE may set it before the view exists, and initContent applies it once the RadioGroup
     * is there.
     */
    private int STATE;
    private RadioGroup radioGroup;
    private MsgPresenter msgPresenter;
    private ListAdapter adapter;
    private TextView tvEmpty;
    private TextView tvDelTips;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_yu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_songyu);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id, including -1 after a clearCheck, maps to STATE 0.
                STATE = checkedId == R.id.rb_songyu ? 1 : 0;
                refreshMsgList();
            }
        });
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        tvDelTips = (TextView) view.findViewById(R.id.tv_del_tips);
        // refreshMsgList itself only ever makes this hint visible, for an empty list; hiding it
        // goes through setLoadingVisibility.
        tvEmpty.setVisibility(View.VISIBLE);
        msgPresenter = new MsgPresenter(this);
        adapter = new ListAdapter();
        ListView listView = (ListView) view.findViewById(R.id.lv_msg);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes the adapter's current list, which refreshMsgList has already
                // filtered for the active tab.
                msgPresenter.clickItem(adapter.getList().get(position));
            }
        });
        view.findViewById(R.id.tv_edit_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DeleteMsgActivity.class));
            }
        });
        view.findViewById(R.id.tv_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AllGroupActivity.class));
            }
        });
        // Applies a STATE set earlier through setSTATE; a change of checked button fires the
        // listener above, which reloads the list.
        initContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps each registration paired; EventBus
        // throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage});
        refreshMsgList();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    /**
     * Delivered on the main thread because refreshMsgList touches the adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(String event) {
        if ("update_msg_list".equals(event)) {
            refreshMsgList();
        }
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        refreshMsgList();
    }

    /** 重新读取会话列表 */
    public void refreshMsgList() {
        // Guards calls made before onViewCreated, while presenter and adapter are still null.
        if (msgPresenter == null) {
            return;
        }
        adapter.clear();
        List<MsgEntity> list = msgPresenter.getMsgEntitys();
        // Example: if the current account's type is "1", meListener is true and every partner
        // whose type is also "1" is removed. With any other account type, only partners of type
        // "1" remain. A null partner type counts as not "1".
        if (STATE == 1) {
            // 松语：双方恰有一方是倾诉师（type "1"）的会话；系统帐号 10000 不算
            boolean meListener = "1".equals(Account.getInstance().getType());
            for (Iterator<MsgEntity> it = list.iterator(); it.hasNext(); ) {
                MsgEntity.UserInfo u = it.next().getUserInfo();
                if ("10000".equals(u.getUid()) || "1".equals(u.getType()) == meListener) {
                    it.remove();
                }
            }
        }
        adapter.addItem(list);
        msgPresenter.updateViewByConversation();
        // An empty result, including one emptied by the STATE 1 filter, shows the empty hint.
        if (list.isEmpty()) {
            setLoadingVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the value; call initContent afterwards to switch the visible tab when the view
     * already exists.
     */
    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }

    /** 切到 STATE 对应的分页；界面还没建好时由 onViewCreated 再调用 */
    public void initContent() {
        if (radioGroup != null) {
            radioGroup.check(STATE == 1 ? R.id.rb_songyu : R.id.rb_songyu_msg);
        }
    }

    @Override
    public void setDelTipsVisiable(int visibility) {
        tvDelTips.setVisibility(visibility);
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        tvEmpty.setVisibility(visibility);
    }

    @Override
    public void gotoAccountActivity() {
        // 帐号页面：我的资产（会员 type 1）
        Intent intent = new Intent(getActivity(), MyPropertyActivity.class);
        // Passes 1 when the current account's type is "1", otherwise 0.
        intent.putExtra("type", "1".equals(Account.getInstance().getType()) ? 1 : 0);
        startActivity(intent);
    }

    @Override
    public void gotoSysChatAcitivity() {
        Intent intent = new Intent(getActivity(), SysChatActivity.class);
        intent.putExtra("uid", "10000");
        startActivity(intent);
    }

    @Override
    public void gotoZhuliChatAcitivity(String uid, String mainUid) {
        // Stored in a static field of ChatActivity before the start; gotoChatAcitivity resets it
        // to "", so an ordinary chat does not keep an earlier main uid.
        ChatActivity.talkWithZhuliByMainUid = mainUid;
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    @Override
    public void gotoChatAcitivity(String uid, int chatType) {
        ChatActivity.talkWithZhuliByMainUid = "";
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("chatType", chatType);
        startActivity(intent);
    }

    /** 一行一个会话：昵称、最后一条消息、时间、未读数 */
    private class ListAdapter extends ABaseAdapter<MsgEntity, Holder> {
        ListAdapter() {
            super(getActivity());
        }

        @Override
        protected int getItemLayoutViewId(int position) {
            return R.layout.item_msg;
        }

        @Override
        protected Holder getVieHolder(View convertView, int position) {
            return new Holder(convertView);
        }

        @Override
        protected void setViewHanlder(Holder holder, MsgEntity entity, int position) {
            String name = entity.getUserInfo().getName();
            // Falls back to the uid when the name is null or empty.
            holder.name.setText(name == null || name.length() == 0 ? entity.getUserInfo().getUid() : name);
            holder.content.setText(entity.getLastContent());
            holder.time.setText(DataUtil.getStandardDate(entity.getReceiveTime()));
            holder.vLabel.setVisibility("1".equals(entity.getUserInfo().getIsV()) ? View.VISIBLE : View.GONE);
            holder.unread.setText(String.valueOf(entity.getMesNum()));
            // The count text is always set, but it is hidden for zero or negative counts.
            holder.unread.setVisibility(entity.getMesNum() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private static class Holder extends BaseViewHolder {
        TextView name, content, time, unread;
        ImageView vLabel;

        Holder(View convertView) {
            super(convertView);
            name = (TextView) convertView.findViewById(R.id.nameLabel);
            content = (TextView) convertView.findViewById(R.id.msgLabel);
            time = (TextView) convertView.findViewById(R.id.msgTime);
            unread = (TextView) convertView.findViewById(R.id.tv_unread);
            vLabel = (ImageView) convertView.findViewById(R.id.vLabel);
        }
    }
}
