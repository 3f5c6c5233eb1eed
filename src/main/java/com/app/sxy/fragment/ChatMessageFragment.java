/*
 * Displays one chat conversation and its input bar, acting as the view half of an MVP pair. Every
 * click, touch, scroll and text change goes to ChatMessagePresenter, and the presenter calls back
 * through IChatMessageView to toggle widgets, read or fill the input box, and open dialogs.
 * onCreate builds the adapter and presenter from the arguments, and onViewCreated wires the
 * layout. onUserLoaded finishes setup once the chat partner's profile arrives. The view or the
 * profile may come first, and the userLoaded flag makes setUpConversation run only after both
 * exist. The host must be ChatActivity, which supplies aidUid, the sid, the title and the activity
 * results for pictures and group members.
 */
package com.app.sxy.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.GroupMemberActivity;
import com.app.sxy.activity.PaywayActivity;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.fragment.presender.ChatMessagePresenter;
import com.app.sxy.fragment.view.IChatMessageView;
import com.app.sxy.im.ExpressionAdapter;
import com.app.sxy.im.MessageAdapter;
import com.app.sxy.im.logic.ExpressHelper;
import com.app.sxy.utils.PhotoUtils;
import com.app.sxy.window.GiftPlayTourWindow;
import com.easemob.EMNotifierEvent;
import com.easemob.util.VoiceRecorder;
import com.mingle.entity.MenuEntity;

import java.util.Arrays;
import java.util.List;

/**
 * 单聊的消息页：消息列表和输入栏（文字、表情、按住说话、更多、礼物），输入逻辑在 ChatMessagePresenter
 */
public class ChatMessageFragment extends BaseFragment implements IChatMessageView {
    private String uid;
    /**
     * Created in onCreate, before any view exists, so the presenter and refresh can use it before
     * onViewCreated has run.
     */
    public MessageAdapter adapter;
    private ChatMessagePresenter presenter;
    private ListView listView;
    private EditText etMsg;
    private View root;
    /**
     * A screen-dim wake lock built in onCreate and handed to the presenter through getWakeLock.
     * This class itself never acquires or releases it.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * One recorder per fragment instance, handed to the presenter's press-to-speak flow through
     * getVoicRecorder.
     */
    private final VoiceRecorder voiceRecorder = new VoiceRecorder();
    /** 聊天对象的资料已加载（可能早于本页建好） */
    private boolean userLoaded;

    /**
     * Stores the Bundle as the fragment arguments. onCreate needs "uid" in it and optionally reads
     * "chatType" and "isBlocking".
     */
    public static ChatMessageFragment build(Bundle bd) {
        ChatMessageFragment fragment = new ChatMessageFragment();
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // uid keys both the adapter and the presenter. A fragment created without arguments fails
        // here with a NullPointerException.
        uid = getArguments().getString("uid");
        adapter = new MessageAdapter(getActivity(), uid);
        // 单聊 chatType 1；群聊 2（uid 为群号，isBlocking "1" 时群被冻结）
        String isBlocking = getArguments().getString("isBlocking");
        // A missing isBlocking becomes "0" and a missing chatType becomes 1, so a Bundle holding
        // only uid opens an unfrozen single chat.
        presenter = new ChatMessagePresenter(uid, getArguments().getInt("chatType", 1), isBlocking == null ? "0" : isBlocking,
                this, ChatActivity.aidUid);
        presenter.setAdapter(adapter);
        // The lock is obtained through the attached activity, which is available during onCreate.
        wakeLock = ((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "sxy:chat");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every visibility setter and getter looks views up through root. The setters skip the
        // work while root is null, but getters such as getMoreVisibility need onViewCreated to
        // have run.
        root = view;
        listView = (ListView) view.findViewById(R.id.list_msg);
        etMsg = (EditText) view.findViewById(R.id.et_msg);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
                presenter.scroll(v, scrollState);
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // aidUid is read from ChatActivity at click time, not when the listener is
                // created. The 0, null, null arguments match those used for gift text below.
                presenter.clickSend(0, null, null, ChatActivity.aidUid);
            }
        });
        view.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickMore();
            }
        });
        view.findViewById(R.id.btn_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clikcEmoji();
            }
        });
        view.findViewById(R.id.btn_set_mode_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickVoice();
            }
        });
        view.findViewById(R.id.btn_set_mode_keyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickKeyBoard();
            }
        });
        view.findViewById(R.id.btn_gift_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift window gets the partner uid, the sid from ChatActivity and "1". Its
                // callback forwards only msg to the presenter as text, and type and iconID are not
                // used.
                new GiftPlayTourWindow(getActivity(), uid, ((ChatActivity) getActivity()).getSid(), "1",
                        new GiftPlayTourWindow.OnClickGift() {
                            @Override
                            public void callBack(String msg, String type, int iconID) {
                                presenter.sendText(msg, 0, null, null);
                            }
                        }).showPopupWindow(v);
            }
        });
        view.findViewById(R.id.iv_liwu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickGiftBtn();
            }
        });
        view.findViewById(R.id.btn_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 系统图库选图，结果由 ChatActivity.onActivityResult 交给 sendPicByUri
                PhotoUtils.selectPic(getActivity());
            }
        });
        view.findViewById(R.id.btn_express).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpressTips();
            }
        });
        // 表情面板：SmileUtils 的表情名，最后一格删除
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(getActivity(),
                Arrays.asList("ee_1", "ee_2", "ee_3", "delete_expression"));
        GridView emojiGrid = (GridView) view.findViewById(R.id.ll_emoji);
        emojiGrid.setAdapter(expressionAdapter);
        emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The presenter receives the adapter along with the position, so it can resolve
                // which cell was tapped, including the trailing delete cell.
                presenter.clickItem(getActivity(), expressionAdapter, position);
            }
        });
        view.findViewById(R.id.btn_press_to_speak).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the presenter's result lets it claim the gesture. A view receives the
                // MOVE and UP events of a press only if it returned true for DOWN.
                return presenter.onTouchPressToSpeak((ChatActivity) getActivity(), v, event);
            }
        });
        etMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickEdit();
            }
        });
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reaches the presenter, including programmatic ones from setEditText
                // and appendEditContent, because setText and append also fire TextWatcher.
                presenter.afterEditextChange(s.toString());
            }
        });
        // Covers the case where the profile arrived first: onUserLoaded set the flag but skipped
        // setup because root was still null.
        if (userLoaded) {
            setUpConversation();
        } else {
            // 资料加载前先按聊天对象定输入栏（系统消息 10000 没有输入栏）
            presenter.updateViewByUserState();
            refresh();
        }
    }

    /** 聊天对象的资料加载后：会话的开场消息，按对方身份选输入方式 */
    public void onUserLoaded() {
        // If the view is not built yet, only the flag is set, and onViewCreated later runs
        // setUpConversation because of it.
        userLoaded = true;
        if (root != null) {
            setUpConversation();
        }
    }

    private void setUpConversation() {
        // Runs only when both the profile and the view exist. The conversation is set up before
        // the input bar is adjusted and the list is redrawn.
        presenter.setUpConversation();
        presenter.updateViewByUserState();
        refresh();
    }

    /** 聊天事件交给 presenter（新消息、回执、透传） */
    public void handleEMMessage(EMNotifierEvent event) {
        presenter.handleEMMessage(event);
    }

    /** 发送图库选中的图片 */
    public void sendPicByUri(Uri uri) {
        presenter.sendPicByUri(getActivity(), uri);
    }

    /** 快捷语（ExpressHelper）：选中的一句填进输入框 */
    private void showExpressTips() {
        // The tip list is rebuilt on every tap from the application object. The cast requires the
        // app's Application class to be AppApplication.
        final List<MenuEntity> tips = ExpressHelper.initTipStr((com.app.sxy.AppApplication) getActivity().getApplication());
        // titles mirrors tips index for index, so the dialog's which argument indexes tips
        // directly.
        CharSequence[] titles = new CharSequence[tips.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tips.get(i).title;
        }
        new AlertDialog.Builder(getActivity()).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setEditText(tips.get(which).title.toString());
                // This is the same call as the keyboard-mode button, so the bar returns to text
                // input. The cursor then moves to the end of the inserted tip.
                presenter.clickKeyBoard();
                etMsg.setSelection(etMsg.length());
            }
        }).show();
    }

    /** 重新显示会话中的消息，停在最后一条 */
    public void refresh() {
        // Safe to call at any stage. It returns before onCreate has built the adapter, and it only
        // refreshes the adapter while no list view exists yet.
        if (adapter == null) {
            return;
        }
        adapter.refresh();
        if (listView != null) {
            // Selecting the last position scrolls the list to the newest message.
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * All setXxxVisibility methods go through here, so the presenter may call them before the view
     * exists without effect.
     */
    private void visibility(int id, int visibility) {
        if (root != null) {
            root.findViewById(id).setVisibility(visibility);
        }
    }

    @Override
    public EditText getEditText() {
        return etMsg;
    }

    @Override
    public String getEditTextContent() {
        // Needs the view, because etMsg is only assigned in onViewCreated.
        return etMsg.getText().toString();
    }

    @Override
    public void setEditText(String text) {
        etMsg.setText(text);
    }

    @Override
    public void setEditTextHint(String hint) {
        etMsg.setHint(hint);
    }

    @Override
    public void appendEditContent(Spannable text) {
        etMsg.append(text);
    }

    @Override
    public void hideKeyboard() {
        hideKeyBoard();
    }

    @Override
    public int getMoreVisibility() {
        // Unlike the setters, these getters read root directly and need onViewCreated to have run.
        return root.findViewById(R.id.ll_more).getVisibility();
    }

    @Override
    public int getEmojiVisibility() {
        return root.findViewById(R.id.ll_emoji).getVisibility();
    }

    @Override
    public int getBtnModeKeyBoardVisibility() {
        return root.findViewById(R.id.btn_set_mode_keyboard).getVisibility();
    }

    @Override
    public void setLayoutMoreVisibility(int visibility) {
        visibility(R.id.ll_more, visibility);
    }

    @Override
    public void setBtnContainVisibility(int visibility) {
        visibility(R.id.ll_btn_contain, visibility);
    }

    @Override
    public void setEmojiLayoutVisibility(int visibility) {
        visibility(R.id.ll_emoji, visibility);
    }

    @Override
    public void setBtnSendVisibility(int visibility) {
        visibility(R.id.btn_send, visibility);
    }

    @Override
    public void setEditTextLayoutVisibility(int visibility) {
        visibility(R.id.ll_edit, visibility);
    }

    @Override
    public void setBtnSetModeVoiceVisibility(int visibility) {
        visibility(R.id.btn_set_mode_voice, visibility);
    }

    @Override
    public void setBtnSetModeKeyboardVisibility(int visibility) {
        visibility(R.id.btn_set_mode_keyboard, visibility);
    }

    @Override
    public void setBtnMoreVisibility(int visibility) {
        visibility(R.id.btn_more, visibility);
    }

    @Override
    public void setBtnPressToSpeakVisibility(int visibility) {
        visibility(R.id.btn_press_to_speak, visibility);
    }

    @Override
    public void setBtnEmojiVisibility(int visibility) {
        visibility(R.id.btn_emoji, visibility);
    }

    @Override
    public void setBottomLayoutVisibility(int visibility) {
        visibility(R.id.ll_bottom, visibility);
    }

    @Override
    public void setLiwuVisibility(int visibility) {
        visibility(R.id.iv_liwu, visibility);
    }

    @Override
    public void setLoadMoreVisibility(int visibility) {
        visibility(R.id.tv_load_more, visibility);
    }

    @Override
    public void isShowBarBottom(int visibility) {
        // Touches the same ll_bottom view as setBottomLayoutVisibility, so the two calls are
        // interchangeable.
        visibility(R.id.ll_bottom, visibility);
    }

    @Override
    public PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    @Override
    public View getRecordingContainer() {
        // This method and getRecordingHint both return the recording_hint view, once as a plain
        // View and once as a TextView.
        return root.findViewById(R.id.recording_hint);
    }

    @Override
    public TextView getRecordingHint() {
        return (TextView) root.findViewById(R.id.recording_hint);
    }

    @Override
    public VoiceRecorder getVoicRecorder() {
        return voiceRecorder;
    }

    @Override
    public void showChatMessageTips(String msg) {
        // showChatMessageTips and showToasts both show a short toast, and nothing appears while
        // the fragment is detached.
        showToast(msg, false);
    }

    @Override
    public void showToasts(String msg) {
        showToast(msg, false);
    }

    @Override
    public void displayActivityInfoBox() {
        visibility(R.id.tv_activity_info, View.VISIBLE);
    }

    @Override
    public void hideActivityInfoBox() {
        visibility(R.id.tv_activity_info, View.GONE);
    }

    @Override
    public void setListViewLastSelection() {
        // Gives the same scroll to the end as refresh, but without reloading the adapter.
        if (listView != null) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    @Override
    public String getTitle() {
        // Valid only while the fragment is attached to ChatActivity.
        return ((ChatActivity) getActivity()).getChatTitle();
    }

    @Override
    public void gotoGroupMemberList(String groupNo, String isBlocking, String type) {
        // type "gift"：选一位成员送礼，选中的成员回到 ChatActivity.onActivityResult
        Intent intent = new Intent(getActivity(), GroupMemberActivity.class);
        intent.putExtra("groupNo", groupNo);
        intent.putExtra("isBlocking", isBlocking);
        intent.putExtra("type", type);
        // Because the activity starts the request, the fragment's own onActivityResult is never
        // involved.
        getActivity().startActivityForResult(intent, ChatActivity.REQUEST_GROUP_MEMBER);
    }

    @Override
    public void showBuyTipsDialog(String msg, String negative, String positive) {
        // The negative button only dismisses the dialog. The positive button hands off to
        // ChatActivity.gotoPaid with "2".
        new AlertDialog.Builder(getActivity()).setMessage(msg).setNegativeButton(negative, null)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ChatActivity) getActivity()).gotoPaid("2");
                    }
                }).show();
    }

    /**
     * 送礼（打赏）：选金额后去支付
     *
     * @param radioId 默认选中的金额
     */
    @Override
    public void gotoGift(final UserEntity user, final String sid, int radioId) {
        // When the gift target in a group chat is the group itself (the user's uid equals the
        // group number held in uid), the member picker opens and no amount dialog is shown.
        if (presenter.isChatTypeGroup() && uid.equals(user.getUid())) {
            // 群聊里送礼先选群成员
            gotoGroupMemberList(uid, "0", "gift");
            return;
        }
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_gift);
        final RadioGroup group = (RadioGroup) dialog.findViewById(R.id.rg_gift);
        // radioId is a button id inside dialog_gift, such as R.id.rb2, not an amount.
        group.check(radioId);
        dialog.findViewById(R.id.btn_give).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount comes from the checked button: rb3 gives "10", rb2 gives "5", and
                // anything else, including no selection (-1), gives "1". For example, leaving
                // radioId R.id.rb2 checked sends danjia "5" and needmoney 5.0f.
                String money = group.getCheckedRadioButtonId() == R.id.rb3 ? "10"
                        : group.getCheckedRadioButtonId() == R.id.rb2 ? "5" : "1";
                Intent intent = new Intent(getActivity(), PaywayActivity.class);
                intent.putExtra("type", PaywayActivity.TYPE_REWARD);
                intent.putExtra("fuWuId", user.getUid());
                intent.putExtra("name", user.getUsername());
                intent.putExtra("danjia", money);
                // needmoney is parsed from the same string as danjia, so the two extras always
                // carry the same amount.
                intent.putExtra("needmoney", Float.parseFloat(money));
                intent.putExtra("sid", sid);
                // Started from the fragment with plain startActivity, so no result comes back, and
                // the dialog closes right away.
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
