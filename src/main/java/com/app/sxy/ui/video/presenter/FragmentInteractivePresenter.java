/*
 * Drives a live-video chat-room panel: it joins an Easemob chat room whose id comes from the
 * fragment's arguments, loads the room's conversation into mDataSet and exposes an adapter that
 * renders those rows. mDataSet is shared by the adapter, its view holders and the send callbacks;
 * after a list rebuild row 0 is a welcome header and later rows wrap an EMMessage with a send
 * status. onAttachView must run before onChatroomViewCreation so chatRoomID is set, and a
 * successful join then runs onConversationInit and onListViewCreation on the UI thread. Outgoing
 * text goes through sendMes, while incoming messages arrive as Otto bus events and are appended.
 */
package com.app.sxy.ui.video.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.sxy.R;
import com.app.sxy.data.BusEvent;
import com.app.sxy.data.DataManager;
import com.app.sxy.data.entity.SectionData;
import com.app.sxy.entity.Account;
import com.app.sxy.injection.util.ImageLibraryHelper;
import com.app.sxy.ui.base.core.BasePresenter;
import com.app.sxy.ui.base.widgets.DialogFactoryHelper;
import com.app.sxy.ui.base.widgets.pull.BaseListAdapter;
import com.app.sxy.ui.base.widgets.pull.BaseViewHolder;
import com.app.sxy.ui.base.widgets.pull.PullRecycler;
import com.app.sxy.ui.video.view.FragmentInteractive;
import com.app.sxy.ui.video.view.FragmentInteractiveView;
import com.app.sxy.utils.ToastHelper;
import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * As the PullRecycler refresh listener this presenter only ends the refresh indicator; history is
 * loaded once, after the join.
 */
public class FragmentInteractivePresenter extends BasePresenter<FragmentInteractiveView> implements PullRecycler.OnRecycleRefreshListener {
    DataManager dataManager;
    Activity activity;
    Bus mBus;

    /**
     * Non-null only after a successful join; onDetachView and the detached-view branch of the join
     * callback use it to decide whether to leave the room.
     */
    private EMChatRoom emChatRoom = null;
    /**
     * Set on the UI thread after joining; sendMes uses it without a null check, so it needs a
     * completed join, while onMsgReceive and onListViewCreation test it for null.
     */
    private EMConversation conversation = null;

    /**
     * Room id read from the fragment arguments in onAttachView; it stays null when the fragment
     * has no arguments.
     */
    private String chatRoomID;

    /**
     * Rows shown by the adapter. The adapter's constructor allocates it, and that constructor runs
     * inside this presenter's constructor, so it is non-null from construction on.
     */
    private List<SectionData<EMMessage>> mDataSet;

    /**
     * Number of join retries already scheduled; it is never reset, so the limit counts across
     * every call to onChatroomViewCreation on this presenter.
     */
    private int tryCount = 0;

    @Inject
    public FragmentInteractivePresenter(DataManager dataManager, Activity activity, Bus bus) {
        this.dataManager = dataManager;
        this.activity = activity;
        adapter = new VideoMessageListAdapter();
        mBus = bus;
    }

    @Override
    public void onAttachView(FragmentInteractiveView mvpView) {
        // getMvpView is cast to FragmentInteractive here and in onDetachView, so this presenter
        // requires that view implementation.
        if (((FragmentInteractive) getMvpView()).getArguments() != null) {
            chatRoomID = ((FragmentInteractive) getMvpView()).getArguments().getString("com.app.sxy.ui.video.view.FragmentInteractive.PARAM_GROUP_ID");
            // onMsgReceive only receives bus events after this registration, so without arguments
            // no incoming messages are delivered.
            mBus.register(this);
        } else {
            ToastHelper.toast(activity, "初始化聊天失败");
        }
    }

    @Override
    public void onDetachView() {
        // Leaves the room only if a join completed; clearing emChatRoom makes a repeated detach
        // skip the leave call.
        if (emChatRoom != null) {
            EMChatManager.getInstance().leaveChatRoom(chatRoomID);
            emChatRoom = null;
        }
        // Registered in onAttachView whenever there were arguments, joined or not.
        if (((FragmentInteractive) getMvpView()).getArguments() != null) {
            mBus.unregister(this);
        }
    }

    //------------------> 直播聊天方法 <-------------------

    public void onChatroomViewCreation() {
        // Loading is shown before the asynchronous join; both callbacks hide it again only if the
        // view is still attached.
        getMvpView().showLoading(true);
        EMChatManager.getInstance().joinChatRoom(chatRoomID,
                new EMValueCallBack<EMChatRoom>() {

                    @Override
                    public void onSuccess(EMChatRoom value) {
                        // onSuccess runs off the UI thread, hence runOnUiThread below; the room is
                        // stored first so the detached branch can leave it.
                        emChatRoom = value;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the view detached while the join was in flight, the room is
                                // left at once and no list is built, since getMvpView can no
                                // longer be used.
                                if (!isViewAttached()) {
                                    if (emChatRoom != null) {
                                        EMChatManager.getInstance().leaveChatRoom(chatRoomID);
                                        emChatRoom = null;
                                    }
                                    return;
                                }
                                getMvpView().showLoading(false);
                                // The conversation is fetched by ChatRoom type with the room id
                                // before onConversationInit reads messages from it.
                                conversation = EMChatManager.getInstance().getConversationByType(
                                        chatRoomID, EMConversation.EMConversationType.ChatRoom);
                                onConversationInit();
                            }
                        });
                    }

                    @Override
                    public void onError(int error, final String errorMsg) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isViewAttached()) {
                                    getMvpView().showLoading(false);
                                }
                            }
                        });

                        // retry joining a few times before giving up
                        if (3 >= tryCount) {
                            // With tryCount starting at 0, failures seen at 0, 1, 2 and 3 each
                            // schedule a retry and raise the count, so the failure seen at 4 shows
                            // the error dialog: five join attempts in all.
                            try {
                                // The 5 second pause blocks the SDK callback thread, not the UI
                                // thread, before the retry is posted.
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isViewAttached()) {
                                        // The retry re-enters onChatroomViewCreation, which shows
                                        // loading again and issues a fresh join with the same
                                        // chatRoomID.
                                        onChatroomViewCreation();
                                    }
                                }
                            });
                            tryCount++;
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // After the last failed attempt the SDK's errorMsg goes into a
                                    // generic error dialog whose dismissal finishes the host
                                    // activity.
                                    AlertDialog alert = (AlertDialog) DialogFactoryHelper.createGenericErrorDialog(activity,
                                            errorMsg);
                                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            activity.finish();
                                        }
                                    });
                                }
                            });
                        }
                    }
                });

    }

    /**
     * Marks the room's messages read and, when fewer than 20 are in memory but the conversation
     * counts more, loads 20 more from the local database starting at the first in-memory message.
     * E.g. 5 in memory of 100 total triggers the load from msgs[0]; 25 in memory loads nothing.
     */
    protected void onConversationInit() {
        // 设置为已读
        conversation.markAllMessagesAsRead();
        List<EMMessage> msgs = conversation.getAllMessages();
        // 看数据库中有的消息数量，以及是否比sdk中的消息数量少，然后从db api中load更多的消息
        int msgCount = msgs != null ? msgs.size() : 0;
        if (msgCount < conversation.getAllMsgCount() && msgCount < 20) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            conversation.loadMoreGroupMsgFromDB(msgId, 20);
        }
        onListViewCreation();
    }

    /**
     * Rebuilds mDataSet from scratch with the welcome header at index 0 followed by each message
     * the conversation holds in memory, in its order; setReward is called on the view on every
     * rebuild.
     */
    public void onListViewCreation() {
        mDataSet.clear();
        getMvpView().setReward();
        List<EMMessage> emMessages = new ArrayList<>();
        // With no conversation the list still gets the header row, so the view shows the welcome
        // row instead of the empty state.
        if (conversation != null)
            emMessages = conversation.getAllMessages();
        mDataSet.add(new SectionData<>(true, 0, "欢迎进入聊天室"));
        for (EMMessage emMessage : emMessages) {
            mDataSet.add(new SectionData<>(emMessage));
        }
        notifyAdapter();
    }

    private void notifyAdapter() {
        // Only an empty list shows the empty state, and then the adapter is not notified; after
        // onListViewCreation the header keeps the list non-empty.
        if (mDataSet == null || mDataSet.size() == 0) {
            getMvpView().showEmptyData(true);
        } else {
            getMvpView().showEmptyData(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int action) {
        // Pull-to-refresh loads nothing; it only ends the refresh animation straight away.
        getMvpView().getPullRecycler().onRefreshCompleted();
    }

    //------------------> Adapter方法以及实现 <-------------------
    private VideoMessageListAdapter adapter;

    public VideoMessageListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Renders mDataSet through BaseListAdapter; the three view-type ints only need to be distinct
     * and to match between getDataViewType and onCreateNormalViewHolder.
     */
    public class VideoMessageListAdapter extends BaseListAdapter {

        private static final int VIEW_TYPE_NORMAL = 28;
        private static final int VIEW_TYPE_MONEY = 44;
        private static final int VIEW_TYPE_NOTICE = 140;

        @Override
        protected int getDataCount() {
            return mDataSet == null ? 0 : mDataSet.size();
        }

        /**
         * Assigns the presenter's mDataSet, which is why the list exists as soon as the presenter
         * constructs its adapter.
         */
        public VideoMessageListAdapter() {
            mDataSet = new ArrayList<>();
        }

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View view;
            BaseViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_NORMAL:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_mes_normal, parent, false);
                    holder = new VideoMessageListViewHolderNormal(view);
                    break;
                case VIEW_TYPE_MONEY:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_mes_money, parent, false);
                    holder = new VideoMessageListViewHolderMoney(view);
                    break;
                case VIEW_TYPE_NOTICE:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_chat_header, parent, false);
                    holder = new VideoMessageListViewHolderHeader(view);
                    break;
            }
            return holder;
        }

        @Override
        protected int getDataViewType(int position) {
            // Header rows map to the notice type and every other row to the normal type.
            SectionData<EMMessage> sectionData = mDataSet.get(position);
            return sectionData.isHeader ? VIEW_TYPE_NOTICE : VIEW_TYPE_NORMAL;
        }

        /**
         * Appends one row with the given status, animates the insertion, scrolls to the bottom and
         * returns the new row's index, which sendMes keeps to update that row later. E.g. with the
         * header and 3 messages present, the new row gets index 4.
         */
        public int addMesItem(EMMessage emMessage, SectionData.SEND_STATUS send_status) {
            SectionData<EMMessage> sectionData = new SectionData<>(emMessage);
            sectionData.send_status = send_status;
            mDataSet.add(sectionData);
            notifyItemInserted(mDataSet.size() - 1);
            getMvpView().getPullRecycler().smoothToBottom();
            return mDataSet.size() - 1;
        }
    }

    //------------------> Holder方法以及实现 <-------------------

    class VideoMessageListViewHolderNormal extends BaseViewHolder {
        @Bind(R.id.time_label_tv)
        TextView timeLabelTv;

        @Bind(R.id.avatar_iv)
        ImageView avatarIv;
        @Bind(R.id.nick_tv)
        TextView nickTv;
        @Bind(R.id.content_tv)
        TextView contentTv;
        @Bind(R.id.content_l_rl)
        RelativeLayout contentLRl;

        @Bind(R.id.avatar_r_iv)
        ImageView avatarRIv;
        @Bind(R.id.nick_r_tv)
        TextView nickRTv;
        @Bind(R.id.content_r_tv)
        TextView contentRTv;
        @Bind(R.id.content_r_rl)
        RelativeLayout contentRRl;

        @Bind(R.id.mes_send_pb)
        ProgressBar mesSendPb;
        @Bind(R.id.try_iv)
        ImageView tryIv;
        @Bind(R.id.send_status_ll)
        LinearLayout sendStatusLl;

        @Bind(R.id.system_label_tv)
        TextView systemLabelTv;

        public VideoMessageListViewHolderNormal(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindViewHolder(final int position) {
            // Rows from others use the left layout and rows whose sender equals the logged-in uid
            // the right one; every visibility is set on both paths because holders are reused for
            // different rows.
            final EMMessage emMessage = mDataSet.get(position).t;
            if (!emMessage.getFrom().equals(Account.getInstance().getUid())) {
                // 这是左边聊天框 为别人发送的消息
                contentLRl.setVisibility(View.VISIBLE);
                contentRRl.setVisibility(View.GONE);

                setMsgTimeShow(timeLabelTv, emMessage, position);
                // Messages whose sender is "10000" are shown as plain text in systemLabelTv, with
                // no avatar or nick.
                if ("10000".equals(emMessage.getFrom())) {
                    contentLRl.setVisibility(View.GONE);
                    systemLabelTv.setVisibility(View.VISIBLE);
                    systemLabelTv.setText(((TextMessageBody) emMessage.getBody()).getMessage());
                } else {
                    contentLRl.setVisibility(View.VISIBLE);
                    systemLabelTv.setVisibility(View.GONE);
                    // The sender's display name travels in the "name" message attribute, which
                    // sendMes sets; "error" is shown when the attribute is missing.
                    nickTv.setText(emMessage.getStringAttribute("name", "error"));
                    contentTv.setText(((TextMessageBody) emMessage.getBody()).getMessage());
                    ImageLibraryHelper.loadImageToCircleImageViewWithUid(activity, avatarIv, emMessage.getFrom());
                }
            } else {
                contentLRl.setVisibility(View.GONE);
                contentRRl.setVisibility(View.VISIBLE);
                systemLabelTv.setVisibility(View.GONE);

                setMsgTimeShow(timeLabelTv, emMessage, position);
                // 这是自己发送的信息
                ImageLibraryHelper.loadImageToCircleImageViewWithUid(activity, avatarRIv, emMessage.getFrom());
                nickRTv.setText(emMessage.getStringAttribute("name", "error"));
                contentRTv.setText(((TextMessageBody) emMessage.getBody()).getMessage());
                // SENDING shows the progress bar, SEND_ERROR shows the retry icon, and any other
                // status, such as OTHER after a successful send, hides the whole status group.
                if (SectionData.SEND_STATUS.SENDING == mDataSet.get(position).send_status) {
                    sendStatusLl.setVisibility(View.VISIBLE);
                    mesSendPb.setVisibility(View.VISIBLE);
                    tryIv.setVisibility(View.GONE);
                } else if (SectionData.SEND_STATUS.SEND_ERROR == mDataSet.get(position).send_status) {
                    sendStatusLl.setVisibility(View.VISIBLE);
                    tryIv.setVisibility(View.VISIBLE);
                    // The listener is replaced on every bind so it carries the message and
                    // position of the row currently shown.
                    tryIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retrySendMes(emMessage, position);
                        }
                    });
                    mesSendPb.setVisibility(View.GONE);

                } else {
                    sendStatusLl.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public boolean onItemLongclik(View view, int position) {
            return false;
        }

        /**
         * 根据消息的时间来设置时间显示
         *
         * @param message
         */
        private void setMsgTimeShow(TextView tvTime, EMMessage message, int position) {
            // 显示消息的时间
            long msgTime = message.getMsgTime();
            // Reads the row above, so position must be at least 1; rows after the header from
            // onListViewCreation satisfy this. If that row has no message, or the two times are
            // not close enough per DateUtils.isCloseEnough, this message's timestamp is shown;
            // otherwise the label is hidden so nearby messages share one label.
            EMMessage prevMessage = mDataSet.get(position - 1).t;
            if (prevMessage != null && DateUtils.isCloseEnough(msgTime, prevMessage.getMsgTime())) {
                tvTime.setVisibility(View.GONE);
            } else {
                tvTime.setText(DateUtils.getTimestampString(new Date(msgTime)));
                tvTime.setVisibility(View.VISIBLE);
            }
        }

    }

    class VideoMessageListViewHolderMoney extends BaseViewHolder {

        public VideoMessageListViewHolderMoney(View itemView) {
            super(itemView);

        }

        /**
         * Binds nothing, so a money row shows its item_video_mes_money layout unchanged.
         */
        @Override
        public void onBindViewHolder(int position) {

        }

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public boolean onItemLongclik(View view, int position) {
            return false;
        }
    }

    class VideoMessageListViewHolderHeader extends BaseViewHolder {
        @Bind(R.id.time_label_tv)
        TextView timeLabelTv;

        public VideoMessageListViewHolderHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            // The header label shows the clock time when the row is bound, not a message time, so
            // it changes whenever the row is rebound.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            timeLabelTv.setText(simpleDateFormat.format(new Date(System.currentTimeMillis())));
        }

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public boolean onItemLongclik(View view, int position) {
            return false;
        }
    }

    //---------- 发送消息处理

    /**
     * 文本消息发送先插入一行数据，再发送
     *
     * @param mes
     */
    public void sendMes(String mes) {
        // The message is added to the conversation and shown as a SENDING row before sendMessage,
        // so the text appears at once; the returned row index is captured for the callbacks below.
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.ChatRoom);
        TextMessageBody txtBody = new TextMessageBody(mes);
        // The current username goes into the "name" attribute, which the normal holder reads for
        // the nick.
        message.setAttribute("name", Account.getInstance().getUsername());
        message.addBody(txtBody);
        // setReceipt addresses the message to the joined room's id.
        message.setReceipt(chatRoomID);
        conversation.addMessage(message);
        final int mesPosition = adapter.addMesItem(message, SectionData.SEND_STATUS.SENDING);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // SDK callbacks arrive off the UI thread, so each status change is posted to it
                // before mDataSet is touched and that one row is rebound; OTHER is the status
                // under which the holder hides the send indicators.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDataSet.get(mesPosition).send_status = SectionData.SEND_STATUS.OTHER;
                        adapter.notifyItemChanged(mesPosition);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDataSet.get(mesPosition).send_status = SectionData.SEND_STATUS.SEND_ERROR;
                        adapter.notifyItemChanged(mesPosition);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                // Progress reports put the row back to SENDING, restoring the progress bar if an
                // earlier callback changed it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDataSet.get(mesPosition).send_status = SectionData.SEND_STATUS.SENDING;
                        adapter.notifyItemChanged(mesPosition);
                    }
                });
            }
        });
    }

    /**
     * Resends the same EMMessage object without adding a row, and reports into the given row index
     * with the same status changes as sendMes.
     */
    public void retrySendMes(EMMessage message, final int mesPosition) {
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDataSet.get(mesPosition).send_status = SectionData.SEND_STATUS.OTHER;
                        adapter.notifyItemChanged(mesPosition);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDataSet.get(mesPosition).send_status = SectionData.SEND_STATUS.SEND_ERROR;
                        adapter.notifyItemChanged(mesPosition);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDataSet.get(mesPosition).send_status = SectionData.SEND_STATUS.SENDING;
                        adapter.notifyItemChanged(mesPosition);
                    }
                });
            }
        });
    }

    /**
     * Bus delivery starts after registration in onAttachView; each received message is appended as
     * an OTHER row and marked read in the conversation. Before a join has set conversation, the
     * message is not shown and a toast tells the user joining failed.
     */
    @Subscribe
    public void onMsgReceive(BusEvent.ReceiveChatRoomMsg mes) {
        if(conversation != null) {
            adapter.addMesItem(mes.getMessage(), SectionData.SEND_STATUS.OTHER);
            conversation.markMessageAsRead(mes.getMessage().getMsgId());
        } else {
            ToastHelper.toast(activity, "加入聊天室失败, 请退出重试!");
        }
    }

    public EMConversation getConversation() {
        return conversation;
    }
}
