/*
 * Runs a single or group chat screen. It decides whether the user may talk, then builds outgoing
 * text, picture and voice messages. It also adds local notices to the conversation, loads older
 * history as the list is scrolled, and handles chat SDK events. Shared state comes from ChatModel
 * (conversation, peer user, orders, black type), from static fields on ChatActivity and
 * AppApplication, and from the static uid. All UI changes go through IChatMessageView. A text send
 * runs canTalk, then isShowBuyTxtTips (which may show a buy dialog and stop the send), then
 * addressing and attributes, IMListener, addMessage and an adapter refresh. setAdapter must be
 * called before scrolling, sending, adding local messages or handling events, because those all
 * use the adapter.
 */
package com.app.sxy.fragment.presender;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.model.ChatModel;
import com.app.sxy.cppphone.CCPHelper;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.MemberEntity;
import com.app.sxy.fragment.view.IChatMessageView;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.im.CommonUtils;
import com.app.sxy.im.ExpressionAdapter;
import com.app.sxy.im.ImHelper;
import com.app.sxy.im.MessageAdapter;
import com.app.sxy.im.SmileUtils;
import com.app.sxy.im.VoicePlayClickListener;
import com.app.sxy.model.Msg;
import com.app.sxy.utils.ThreadHelper;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessagePresenter {

    /**
     * Static, so every presenter shares it and each constructor call overwrites it. It holds the
     * conversation id (peer uid or group number) used as the receipt, as a preference key prefix
     * and in the uid comparisons below.
     */
    public static String uid;
    private IChatMessageView mChatMessageView;
    /**
     * Page size for history loading in scroll; a page with fewer messages than this ends further
     * loading.
     */
    private final int pagesize = 20;
    private ChatModel chatModel ;
    private Boolean isDown = true;
    /**
     * Set only for group chats, by getGroupMembers, and filled after the HTTP response arrives.
     * sendText reads it to find @-mentioned members.
     */
    private List<MemberEntity> groupMembers;
    /**
     * Set while a history page is being read, so repeated idle scroll events at the top do not
     * start a second load.
     */
    private boolean isloading;            //历史记录是否加载中
    /**
     * Assigned only through setAdapter and stays null until then.
     */
    private MessageAdapter adapter;
    private String msg;
    private static final String IS_FIRST = "1";
    /**
     * Makes sure isShowBuyTxtTips sends the payOrderTips command at most once per presenter.
     */
    private boolean hadShowBuyTips;       //是否已经显示过下单提示
    /**
     * Cleared once a page comes back short or empty; nothing in this class sets it back to true.
     */
    private boolean haveMoreData = true;  //是否还有更多历史数据
    /**
     * When non-null in a single chat with no order, text, picture and voice messages are addressed
     * to this uid and tagged with a mainUid attribute.
     */
    private String aidUid;
    /**
     * Starts at 1 and goes up once per send that passes isShowBuyTxtTips; its value drives the
     * modulo checks in that method.
     */
    private int timesSend = 1;            //消息发送次数
    /**
     * "1" hides the gift button and the bottom bar in group chats (see updateViewByUserState).
     */
    private String isBlocking;
    private SharedPreferences.Editor edit;

    /**
     * For group chats (chat type 2), the member list is requested at once, so it may still be
     * empty when the first message is sent.
     */
    public ChatMessagePresenter(String uid, int chatType,String isBlocking,IChatMessageView mChatMessageView,String aidUid) {
        this.mChatMessageView = mChatMessageView;
        ChatMessagePresenter.uid = uid;
        this.aidUid = aidUid;
        this.isBlocking = isBlocking;
        chatModel = ChatModel.getInstance(uid, chatType);
        if (isChatTypeGroup()) {
            groupMembers = getGroupMembers(uid);
        }
    }

    /**
     * Returns the list straight away, while the POST is still running. onSuccess fills the same
     * list object later, so callers holding it see members only after the response arrives. A JSON
     * error stops parsing and leaves a partial list, and onFail leaves it empty.
     */
    public List<MemberEntity> getGroupMembers(String groupNo) {
        final List<MemberEntity> list = new ArrayList<MemberEntity>();
        Map<String, String> map = new HashMap<>();
        map.put("groupNo", groupNo);
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.app.example/chatGroup/memberList", params, new HttpResponseHandler() {

            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    JSONArray jsa = response.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < jsa.length(); i++) {
                        MemberEntity entity = new MemberEntity();
                        entity.parse(jsa.getJSONObject(i));
                        // The current account is left out, so @-mention matching in sendText never
                        // tags the sender.
                        if (!entity.getUid().equals(Account.getInstance().getUid())) {
                            list.add(entity);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
            }
        });

        return list;
    }

    /**
     * 按住说话listener
     */
    public boolean onTouchPressToSpeak(final ChatActivity activity,View v,MotionEvent event) {
        // Stops voice with a tip, and consumes the touch by returning true, when all of these
        // hold: there is no order of any kind, the account type is not "1" or the peer type is
        // "1", the uid is not 80000, it is a single chat, and there is no assistant context.
        if(!hasOrder() && (!"1".equals(Account.getInstance().getType()) || "1".equals(chatModel.getUser().getType())) && !uid.equals("80000") && chatModel.getChatType() == 1 && ChatActivity.talkWithZhuliByMainUid.equals("") && !ChatActivity.isZhuli){
            mChatMessageView.showChatMessageTips("未下单无法发送语音");
            return true;
        }
        // If canTalk fails, the touch is not handled (canTalk may already have shown a toast). If
        // the peer has a black type other than "0", the rejection tip is shown and nothing is
        // recorded.
        if(canTalk()){
            if((chatModel.getBlackType() != null && !"0".equals(chatModel.getBlackType()))){
                mChatMessageView.showChatMessageTips("消息已发出，但被对方拒收了");
                return false;
            }
        }else {
            return false;
        }
        // When the activity's trySpeak returns true, the touch is left unhandled and no recording
        // starts.
        if (activity.trySpeak()) {
            return false;
        }
        switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                // Turns off view-pager paging for the length of the press; the UP and default
                // branches turn it back on.
                activity.disableViewPager();
                if (!CommonUtils.isExitsSdcard()) {
                    String st4 = activity.getResources().getString(R.string.Send_voice_need_sdcard_support);
                    Toast.makeText(activity, st4, Toast.LENGTH_SHORT).show();
                    return false;
                }

                try {
                    v.setPressed(true);
                    // Acquires the wake lock taken for recording. The failure path below,
                    // ACTION_UP and the default branch each release it if it is still held.
                    mChatMessageView.getWakeLock().acquire();
                    // Stops any voice playback that is running, so playback and recording do not
                    // overlap.
                    if (VoicePlayClickListener.isPlaying) {
                        VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                    }
                    mChatMessageView.getRecordingContainer().setVisibility(View.VISIBLE);
                    mChatMessageView.getRecordingHint().setText(activity.getString(R.string.move_up_to_cancel));
                    mChatMessageView.getRecordingHint().setBackgroundColor(Color.TRANSPARENT);
                    mChatMessageView.getVoicRecorder().startRecording(null, uid, activity.getApplicationContext());
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Undoes each step of the setup above, so a failed start leaves no wake lock
                    // held, no pressed state and no partial recording.
                    v.setPressed(false);
                    if (mChatMessageView.getWakeLock().isHeld()) mChatMessageView.getWakeLock().release();
                    if (mChatMessageView.getVoicRecorder() != null) mChatMessageView.getVoicRecorder().discardRecording();
                    mChatMessageView.getRecordingContainer().setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    return false;
                }

            case android.view.MotionEvent.ACTION_MOVE:
                // A negative Y means the finger has moved above the top of the button. The hint
                // switches to "release to cancel", and moving back inside restores the normal
                // hint.
                if (event.getY() < 0) {
                    mChatMessageView.getRecordingHint().setText(activity.getString(R.string.release_to_cancel));
                    mChatMessageView.getRecordingHint().setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {
                    mChatMessageView.getRecordingHint().setText(activity.getString(R.string.move_up_to_cancel));
                    mChatMessageView.getRecordingHint().setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            case android.view.MotionEvent.ACTION_UP:
                activity.enableViewPager();
                v.setPressed(false);
                mChatMessageView.getRecordingContainer().setVisibility(View.INVISIBLE);
                if (mChatMessageView.getWakeLock().isHeld()) mChatMessageView.getWakeLock().release();
                // Releasing above the button discards the recording; releasing on or below it
                // stops the recording and tries to send it.
                if (event.getY() < 0) {
                    // discard the recorded audio.
                    mChatMessageView.getVoicRecorder().discardRecording();


                } else {
                    // stop recording and send voice file
                    String st1 = activity.getResources().getString(R.string.Recording_without_permission);
                    String st2 = activity.getResources().getString(R.string.The_recording_time_is_too_short);
                    String st3 = activity.getResources().getString(R.string.send_failure_please);
                    try {
                        // stopRecoding returns the recorded length. A positive value is sent as a
                        // string length, -1011 shows the no-permission message, and any other
                        // value (zero or another negative) shows the too-short message.
                        int length = mChatMessageView.getVoicRecorder().stopRecoding();
                        if (length > 0) {
                            sendVoice(mChatMessageView.getVoicRecorder().getVoiceFilePath(), mChatMessageView.getVoicRecorder().getVoiceFileName(uid),
                                    Integer.toString(length), false);

                        } else if (length == -1011) {
                            Toast.makeText(activity, st1, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, st2, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, st3, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            // Any other action, such as ACTION_CANCEL, gets the same cleanup as a release, and the
            // recording is always discarded.
            default:
                activity.enableViewPager();
                v.setPressed(false);
                if (mChatMessageView.getWakeLock().isHeld()) mChatMessageView.getWakeLock().release();
                mChatMessageView.getRecordingContainer().setVisibility(View.INVISIBLE);
                if (mChatMessageView.getVoicRecorder() != null) mChatMessageView.getVoicRecorder().discardRecording();
                return false;
        }

    }

    /**
     * Chat type 2 is the only value for which outgoing messages are marked GroupChat.
     */
    public boolean isChatTypeGroup() {
        if (chatModel.getChatType() == 2) {
            return true;
        } else
            return false;
    }

    /**
     * 监听listview
     */
    public void scroll(AbsListView view, int scrollState) {
        // On idle with the first row visible, loads one page of messages older than the oldest
        // message loaded so far. For example, with pagesize 20: a page of 20 keeps haveMoreData
        // true and seeks the adapter to index 19, so the row that was on top stays in view; a page
        // of 13 clears haveMoreData and stops later loads.
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isDown = false;
                if (view.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
                    isloading = true;
                    mChatMessageView.setLoadMoreVisibility(View.VISIBLE);
                    if (chatModel.getConversation().getAllMessages().size() > 0) {
                        List<EMMessage> messages = null;
                        EMMessage firstMsg = chatModel.getConversation().getAllMessages().get(0);

                        try {
                            // 获取更多聊天记录
                            if (chatModel.getChatType() == 1) {
                                // Single chats and group chats read history from the database
                                // through separate conversation calls, both anchored on the oldest
                                // message id.
                                messages = chatModel.getConversation().loadMoreMsgFromDB(firstMsg.getMsgId(), pagesize);
                            } else {
                                messages = chatModel.getConversation().loadMoreGroupMsgFromDB(firstMsg.getMsgId(), pagesize);
                            }
                        } catch (Exception e1) {
                            mChatMessageView.setLoadMoreVisibility(View.GONE);
                            isloading = false;
                            // On a database error the indicator is hidden and the flag reset. The
                            // break leaves the switch, so the info-box refresh below is skipped
                            // for this event.
                            break;
                        }
                        try {
                            // Sleeps 300 ms on the calling thread before the adapter is refreshed.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }
                        if (messages.size() != 0) {
                            if (messages.size() > 0) {
                                // Seeks to the last index of the new page, which is the row just
                                // above the message that used to be first.
                                adapter.refreshSeekTo(messages.size() - 1);
                            }
                            if (messages.size() != pagesize)
                                haveMoreData = false;
                        } else {
                            haveMoreData = false;

                        }
                        mChatMessageView.setLoadMoreVisibility(View.GONE);
                        isloading = false;

                    } else {
                        mChatMessageView.setLoadMoreVisibility(View.GONE);
                        isloading = false;
                    }
                }

                /**
                 * 刷新头部动态信息
                 */
                if (view.getFirstVisiblePosition() == 0 && !"80000".equals(uid) && !"10000".equals(uid) && 2 != chatModel.getChatType()) {
                    mChatMessageView.displayActivityInfoBox();
                }

                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // A fling that starts away from the top hides the info box; the idle branch above
                // shows it again.
                if (view.getFirstVisiblePosition() != 0) {
                    mChatMessageView.hideActivityInfoBox();
                }
                break;
        }
    }


    /**
     * With a black type other than "0", only a group chat opens the member list for gifting and a
     * single chat does nothing. Otherwise the gift screen opens for the peer user.
     */
    public void clickGiftBtn() {
        if(!"0".equals(chatModel.getBlackType()) && chatModel.getBlackType() != null){
            if(chatModel.getChatType() == 2){
                mChatMessageView.gotoGroupMemberList(uid,"0","gift");
            }
        }else{
            mChatMessageView.gotoGift(chatModel.getUser(),uid,R.id.rb2);
        }
    }

    /**
     * Toggles the "more" panel in button mode. If the panel is hidden, it opens with the button
     * grid showing and the emoji grid hidden. If it is open, whether showing emoji or buttons, it
     * is closed.
     */
    public void clickMore() {
        if (chatModel.getBlackType() != null && !"0".equals(chatModel.getBlackType())) {
            mChatMessageView.showChatMessageTips("对方已将您拉黑");
            return;
        }
        if(!canTalk()){
            return;
        }
        if (mChatMessageView.getMoreVisibility() == View.GONE) {
            mChatMessageView.hideKeyboard();
            mChatMessageView.setLayoutMoreVisibility(View.VISIBLE);
            mChatMessageView.setBtnContainVisibility(View.VISIBLE);
            mChatMessageView.setEmojiLayoutVisibility(View.GONE);
        } else {
            if (mChatMessageView.getEmojiVisibility() == View.VISIBLE) {
                mChatMessageView.setEmojiLayoutVisibility(View.GONE);
                mChatMessageView.setBtnContainVisibility(View.VISIBLE);
                mChatMessageView.setLayoutMoreVisibility(View.GONE);

            } else {
                mChatMessageView.setLayoutMoreVisibility(View.GONE);
            }

        }

    }



    /**
     * Like clickMore, but the panel opens with the emoji grid instead of the buttons. This path
     * does not check the black type.
     */
    public void clikcEmoji() {
        if(!canTalk()){
            return;
        }
        if (mChatMessageView.getMoreVisibility() == View.GONE) {
            mChatMessageView.hideKeyboard();
            mChatMessageView.setLayoutMoreVisibility(View.VISIBLE);
            mChatMessageView.setBtnContainVisibility(View.GONE);
            mChatMessageView.setEmojiLayoutVisibility(View.VISIBLE);
            mChatMessageView.hideActivityInfoBox();

        } else {
            if (mChatMessageView.getEmojiVisibility() == View.VISIBLE) {
                mChatMessageView.setEmojiLayoutVisibility(View.GONE);
                mChatMessageView.setBtnContainVisibility(View.GONE);
                mChatMessageView.setLayoutMoreVisibility(View.GONE);

            } else {
                mChatMessageView.setLayoutMoreVisibility(View.GONE);
            }

        }

    }


    /**
     * When talking is not allowed, only the keyboard is hidden. Otherwise all panels collapse and
     * the list jumps to the last message.
     */
    public void clickEdit() {
        if(!canTalk()){
            mChatMessageView.hideKeyboard();
            return;
        }
        mChatMessageView.setListViewLastSelection();
        mChatMessageView.setLayoutMoreVisibility(View.GONE);
        mChatMessageView.setEmojiLayoutVisibility(View.GONE);
        mChatMessageView.setBtnContainVisibility(View.GONE);
    }

    /**
     * Switches the input bar to hold-to-talk: the text field, the send button and the emoji button
     * are hidden, and the keyboard-mode and press-to-speak buttons are shown.
     */
    public void clickVoice() {
        mChatMessageView.hideKeyboard();
        mChatMessageView.setLayoutMoreVisibility(View.GONE);
        mChatMessageView.setBtnSendVisibility(View.GONE);
        mChatMessageView.setEditTextLayoutVisibility(View.GONE);
        mChatMessageView.setEmojiLayoutVisibility(View.GONE);
        mChatMessageView.setBtnSetModeVoiceVisibility(View.GONE);
        mChatMessageView.setBtnMoreVisibility(View.VISIBLE);
        mChatMessageView.setBtnSetModeKeyboardVisibility(View.VISIBLE);
        mChatMessageView.setBtnPressToSpeakVisibility(View.VISIBLE);
        mChatMessageView.setBtnEmojiVisibility(View.GONE);
        mChatMessageView.setBtnContainVisibility(View.VISIBLE);
    }

    public void clickSend(int textType,String sendusername,String senduid,String aidUid) {
        if(!canTalk()){
            return;
        }
        if((chatModel.getBlackType() != null && !"0".equals(chatModel.getBlackType()))){
            mChatMessageView.showChatMessageTips("消息已发出，但被对方拒收了");
            mChatMessageView.setEditText("");
            return;
        }
        // For peer type "1", keeps a per-account, per-conversation counter under
        // "<accountUid>_msgCount_<uid>" in SharePref. The first send stores 0; after that the
        // value goes up, for example stored "4" is saved as "5", and the adapter receives the new
        // count.
        if("1".equals(chatModel.getUser().getType())){
            if(!TextUtils.isEmpty(SharePref.getInstance().getString(Account.getInstance().getUid() + "_msgCount_" + uid))){
                int msgCount = Integer.parseInt(SharePref.getInstance().getString(Account.getInstance().getUid() + "_msgCount_" + uid)) + 1;
                SharePref.getInstance().saveString(Account.getInstance().getUid() + "_msgCount_" + uid,"" + msgCount);
                adapter.setMsgCount(msgCount);

            }else{
                SharePref.getInstance().saveString(Account.getInstance().getUid() + "_msgCount_" + uid,"" + 0);
                adapter.setMsgCount(0);
            }
        }
        String content = mChatMessageView.getEditTextContent();
        // Text type 30000 sends sendusername as the body instead of the typed text; sendText then
        // adds cardName, cardUid and msgType attributes for it.
        if(textType == 30000){
            content = sendusername;
        }
        sendText(content,textType,senduid,sendusername);
        // The online user is notified only when the chat model's online uid is not the current
        // account.
        if (!Account.getInstance().getUid().equals(chatModel.getOnlineUid())) {
            chatModel.sendMsgToOnlineUser();
        }
    }


    /**
     * Switches back to text mode. As in afterEditextChange, an empty field shows the "more" button
     * and any text shows the send button.
     */
    public void clickKeyBoard() {
        mChatMessageView.setEditTextLayoutVisibility(View.VISIBLE);
        mChatMessageView.setLayoutMoreVisibility(View.GONE);
        mChatMessageView.setBtnSetModeVoiceVisibility(View.VISIBLE);
        mChatMessageView.setBtnSetModeKeyboardVisibility(View.GONE);
        mChatMessageView.getEditText().requestFocus();
        mChatMessageView.setBtnEmojiVisibility(View.VISIBLE);
        mChatMessageView.setBtnPressToSpeakVisibility(View.GONE);
        if (TextUtils.isEmpty(mChatMessageView.getEditTextContent())) {
            mChatMessageView.setBtnMoreVisibility(View.VISIBLE);
            mChatMessageView.setBtnSendVisibility(View.GONE);
        } else {
            mChatMessageView.setBtnMoreVisibility(View.GONE);
            mChatMessageView.setBtnSendVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a tap on the expression grid. Only the keyboard-mode button being visible (voice
     * mode) blocks input. Any other item is looked up as a public static field of SmileUtils named
     * after the item, and that field's string is rendered with getSmiledText and appended.
     */
    public void clickItem(Context context,ExpressionAdapter expressionAdapter,int position) {
        String filename = expressionAdapter.getItem(position);

        // 文字输入框可见时，才可输入表情
        // 按住说话可见，不让输入表情
        try {
            if (mChatMessageView.getBtnModeKeyBoardVisibility() != View.VISIBLE) {

                if (filename != "delete_expression") { // 不是删除键，显示表情
                    // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                    Class clz = Class.forName("com.app.sxy.im.SmileUtils");
                    Field field = clz.getField(filename);
                    mChatMessageView.appendEditContent(SmileUtils.getSmiledText(context, (String) field.get(null)));
                } else { // 删除文字或者表情
                    // Backspace inside the grid. Take the text before the cursor and find its last
                    // "[". If the text from there to the cursor is a known SmileUtils key, the
                    // whole token is deleted; otherwise one character is. For example, "ab[xy]"
                    // with the cursor at 6: "[" is at 2, so "[xy]" is removed if it is a key, else
                    // only index 5 is.
                    if (!TextUtils.isEmpty(mChatMessageView.getEditTextContent())) {

                        int selectionStart = mChatMessageView.getEditText().getSelectionStart();// 获取光标的位置
                        if (selectionStart > 0) {
                            String body = mChatMessageView.getEditTextContent();
                            String tempStr = body.substring(0, selectionStart);
                            int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                            if (i != -1) {
                                CharSequence cs = tempStr.substring(i, selectionStart);
                                if (SmileUtils.containsKey(cs.toString()))
                                    mChatMessageView.getEditText().getEditableText().delete(i, selectionStart);
                                else
                                    mChatMessageView.getEditText().getEditableText().delete(selectionStart - 1, selectionStart);
                            } else {
                                mChatMessageView.getEditText().getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Reflection failures, a missing field and index errors are all printed and ignored,
            // so a bad item simply does nothing.
            e.printStackTrace();
        }

    }

    /**
     * 发送文本消息
     *
     * @param content message content
     */
    public void sendText(String content,int textType,String senduid,String sendusername) {

       // A false result stops the whole send. Once past the gate, timesSend goes up and
       // lastChatUid is set even if the content turns out to be empty.
       if (isShowBuyTxtTips()) {
           timesSend ++;
           AppApplication.lastChatUid = uid;
            if (content.length() > 0) {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                if (chatModel.getChatType() == 2) {//group chat
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    message.setAttribute("groupName", mChatMessageView.getTitle());
                    // 收集被@的群成员uid

                    StringBuffer sb = new StringBuffer();

                    // Collects the uids of members whose "@name " (with a trailing space) appears
                    // in the text. For example, with members uid 11 and uid 22 both mentioned, the
                    // buffer is "11_22_" and the trailing "_" is cut, giving "11_22". If the
                    // member list has not loaded yet, no antanUids attribute is set.
                    for (MemberEntity enyity : groupMembers) {
                        if (content.contains("@" + enyity.getUsername() + " ")) {
                            sb.append(enyity.getUid() + "_");
                        }
                    }
                    String str = sb.toString();
                    if (!TextUtils.isEmpty(str)) {
                        if ("_".equals(String.valueOf(str.charAt(str.length() - 1)))) {
                            str = str.substring(0, str.length() - 1);
                        }
                        message.setAttribute("antanUids", str);
                    }
                }
                message.setAttribute("isWarn", true);
                TextMessageBody txtBody = new TextMessageBody(content);

                // With an assistant uid, the first send adds a local assistant notice. The static
                // isSend flag stops it being added again while the flag stays set.
                if(!ChatActivity.isSend && aidUid != null){
                    sendSysText("isTextOrderPayMsg", "助理正在接待");
                    ChatActivity.isSend = true;
                }


                // 设置消息body
                message.addBody(txtBody);

                try {
                    // Addressing rule: with isReward "1" the receipt is lastChatUid. Otherwise a
                    // single chat with aidUid and no order goes to aidUid and is tagged mainUid,
                    // and everything else goes to lastChatUid, which was set to uid above. The
                    // catch branch repeats the non-reward rule, so the message is addressed the
                    // same way if reading the attribute throws.
                    if("1".equals(message.getStringAttribute("isReward"))){
                        message.setReceipt(AppApplication.lastChatUid);
                    }else{
                        if (chatModel.getChatType() != 2 && aidUid != null && !hasOrder()) {
                            message.setAttribute("mainUid", aidUid);
                            message.setReceipt(aidUid);
                        } else {
                            message.setReceipt(AppApplication.lastChatUid);
                        }
                    }
                } catch (Exception e) {

                    if (chatModel.getChatType() != 2 && aidUid != null && !hasOrder()) {
                        message.setAttribute("mainUid", aidUid);
                        message.setReceipt(aidUid);
                    } else {
                        message.setReceipt(AppApplication.lastChatUid);
                    }
                }



                // An assistant context set on ChatActivity overrides any mainUid chosen above.
                if (!ChatActivity.talkWithZhuliByMainUid.equals("")) {
                    message.setAttribute("mainUid", ChatActivity.talkWithZhuliByMainUid);
                }



                try {
                    // The push title is "<account username>:<content>". For a card send it also
                    // carries the card attributes, and a JSON error leaves those attributes unset.
                    message.setAttribute("em_apns_ext", new JSONObject().put("em_push_title", Account.getInstance().getUsername()+ ":" + content));
                    message.setAttribute("name", Account.getInstance().getUsername() + "");
                    if(textType == 30000){
                        message.setAttribute("cardName",sendusername);
                        message.setAttribute("cardUid" , senduid);
                        message.setAttribute("msgType",30000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs before addMessage, so IMListener's count of the user's own messages does
                // not include this one and a first message counts as zero.
                IMListener();

                // The message is placed in the local conversation, and the adapter refreshes with
                // the last row selected.
                chatModel.getConversation().addMessage(message);

                adapter.refreshSelectLast();

                mChatMessageView.setEditText("");
                chatModel.refreshLocalMsgList();

                /**
                 * 对方离线时添加本地忙碌提示
                 */
                if("1".equals(chatModel.getUser().getOffLine()) && ChatActivity.talkWithZhuliByMainUid.equals("") && ChatActivity.aidUid == null){
                    addMsgLocal("忙碌中，稍后马上回来");

                }
                //用来判断是否第一次发送的点对点备注信息
                if(!ChatActivity.sp.getString(uid + "sendMemberMsg","-1").equals("1") && ChatActivity.remind != null && !ChatActivity.remind.equals("") && chatModel.getChatType() != 2){
                    sendMemberSysMsg(uid,Account.getInstance().getUid());
                    edit = ChatActivity.sp.edit();
                    edit.putString(uid + "sendMemberMsg","1");
                    edit.commit();
                }
            }

        }
    }


    /**
     * 其他类型监听
     */
    private void IMListener(){
        // Runs only when monitoring is "1". It counts messages in the conversation sent by the
        // current account. For peer type "1" with a non-empty commend message and no own messages
        // yet, that message is added locally. The listener is posted while the count is below the
        // monitor limit; with limit "3" it is posted for counts 0, 1 and 2, and not from the
        // fourth send on.
        if("1".equals(chatModel.getIsMonitor())){
            List<EMMessage> msgLists = chatModel.getConversation().getAllMessages();
            int mySendNum = 0;
            for(int i = 0 ; i < msgLists.size() ; i++){
                if(msgLists.get(i).getFrom().equals(Account.getInstance().getUid())){
                    mySendNum++;
                }
            }
            if("1".equals(chatModel.getUser().getType()) && !TextUtils.isEmpty(chatModel.getCommendMsg()) && mySendNum == 0){
                addMsgLocal(chatModel.getCommendMsg(),"isLocalMsg");
            }

            if(mySendNum < Integer.valueOf(chatModel.getMonitorLimit())){
                chatModel.postIMListener();
            }
        }
    }

    public void setAdapter(MessageAdapter adapter){
        this.adapter = adapter;
    }

    public void afterEditextChange(String s) {
        // Text over 200 characters is cut to its first 200, and the tip is shown.
        if (s.length() > 200) {
            mChatMessageView.showChatMessageTips("最多输入200个字");
            mChatMessageView.setEditText(s.subSequence(0, 200).toString());
        }
        // A non-empty field swaps the "more" button for the send button; an empty one swaps them
        // back.
        if (!TextUtils.isEmpty(s)) {
            mChatMessageView.setBtnMoreVisibility(View.GONE);
            mChatMessageView.setBtnSendVisibility(View.VISIBLE);
        } else {
            mChatMessageView.setBtnMoreVisibility(View.VISIBLE);
            mChatMessageView.setBtnSendVisibility(View.GONE);
        }
    }

    /**
     * Returns 1 when the peer user and the account are both available and the view has been set
     * up, and 0 otherwise, in which case the hint and input mode are left alone.
     */
    public int updateViewByUserState() {
        if ("10000".equals(uid)) {
            mChatMessageView.setBottomLayoutVisibility(View.GONE);
        } else {
            mChatMessageView.setBottomLayoutVisibility(View.VISIBLE);
        }

        // The gift button is hidden for uids 80000 and 10000, for a group chat with blocking "1",
        // and (next check) in any assistant context.
        if ("80000".equals(uid) || (chatModel.getChatType() == 2 && "1".equals(isBlocking)) || "10000".equals(uid)) {
            mChatMessageView.setLiwuVisibility(View.GONE);
        } else {
            mChatMessageView.setLiwuVisibility(View.VISIBLE);
        }

        if(!ChatActivity.talkWithZhuliByMainUid.equals("")){
            mChatMessageView.setLiwuVisibility(View.GONE);
        }

        if(chatModel.getChatType() == 2){
            mChatMessageView.isShowBarBottom("1".equals(isBlocking) ? View.GONE : View.VISIBLE);
        }


        if(chatModel.getUser() != null && Account.getInstance() != null){
            Boolean toisCustomer = false;
            Boolean fromisCustomer = false;

            //普通用户是否可以与其他普通用户聊天
            if ("0".equals(chatModel.getUser().getType())) {
                toisCustomer = true;
            }

            if ("0".equals(Account.getInstance().getType())) {
                fromisCustomer = true;
            }

            if (uid != null && !"80000".equals(uid) && !"10000".equals(uid)) {
                // Applies only when both sides have type "0", there is no order and it is a single
                // chat; either way the hint is set to an empty string.
                if (toisCustomer && fromisCustomer && !hasOrder() && chatModel.getChatType() == 1) {
                    msg = "";
                    if (!ChatActivity.talkWithZhuliByMainUid.equals("")) {
                        msg = "";
                    }
                    mChatMessageView.setEditTextHint(msg);
                }
            }


            // An account of type "1" in a single chat with anyone other than 80000 starts in voice
            // mode; everyone else starts in keyboard mode.
            if ("1".equals(Account.getInstance().getType()) && !isChatTypeGroup() && !"80000".equals(uid)) {
                clickVoice();
            } else {
                clickKeyBoard();
            }
            return 1;
        }else{
            return 0;
        }


    }

    public int getChatType(){
        return chatModel.getChatType();
    }

    /**
     * Loads the conversation and, only if it holds no messages, adds the local greeting and
     * introduction messages. The remind and memberRemind notices are added once per conversation
     * id, tracked by "<uid>remind" and "<uid>memberRemind" in ChatActivity.sp; both flags are
     * saved in the single commit at the end.
     */
    public void setUpConversation() {
        chatModel.initConversation(0);
        /**
         * 系统消息初始化
         **/
        if (chatModel.getConversation().getMsgCount() == 0) {
            if ("80000".equals(uid)) {
                addMsgLocal("您好，我是青禾客服，请问有什么可以帮助您的吗？");
            }
            if ("1".equals(chatModel.getUser().getType())) {
                if (!TextUtils.isEmpty(chatModel.getUser().getExtends().getIntroduce())) {
                    addMsgLocal(chatModel.getUser().getExtends().getIntroduce());
                }
                if (!TextUtils.isEmpty(chatModel.getDTMsg())) {
                    addMsgLocal(chatModel.getDTMsg(),"isLocalMsg");
                }
            }
        }

        SharedPreferences.Editor edit = ChatActivity.sp.edit();

        // The remind notice needs an assistant context and a single chat, while memberRemind needs
        // only a single chat.
        if(ChatActivity.remind != null && !ChatActivity.remind.equals("") && !ChatActivity.talkWithZhuliByMainUid.equals("") && !ChatActivity.sp.getString(uid + "remind","-1").equals("1") && chatModel.getChatType() != 2){
            addMsgLocal(ChatActivity.remind,"isLocalMsg");
            edit.putString(uid + "remind","1");
        }

        if(ChatActivity.memberRemind != null && !ChatActivity.memberRemind.equals("") && !ChatActivity.sp.getString(uid + "memberRemind","-1").equals("1") && chatModel.getChatType() != 2){
            addMsgLocal(ChatActivity.memberRemind,"isLocalMsg");
            edit.putString(uid + "memberRemind","1");
        }

        edit.commit();

    }

    /**
     * 发送会员提醒通知
     */
    private void sendMemberSysMsg(String uid,String aidUid){
        Map<String, String> pa = new HashMap<>();
        pa.put("uid", uid);
        pa.put("aidUid", aidUid);
        RequestParams rp = HttpClient.getRequestParams(pa);

        HttpClient.postAsync("http://www.app.example/assistant/inform", rp, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                MyLog.e(response.toString() + "----------------------");
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
            }
        });

    }

    /**
     * 移除数据
     */
    private void removeMessage(EMMessage message) {
        // Only a message whose "info" attribute is JSON with systemType 100 is removed from its
        // sender's conversation. A missing attribute, bad JSON or a non-numeric systemType is
        // swallowed, and the message is kept.
        try {
            if (message.getStringAttribute("info") != null) {
                JSONObject data = new JSONObject(message.getStringAttribute("info"));
                if (data.has("systemType")) {
                    String systemType = data.getString("systemType");
                    switch (Integer.valueOf(systemType)) {
                        case 100:
                            EMConversation conversation = EMChatManager.getInstance().getConversation(message.getFrom());
                            conversation.removeMessage(message.getMsgId());
                            message.setAttribute("flag", false);
                            message.getBooleanAttribute("flag");
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles chat SDK events. New messages go through removeMessage and then addNewMsg. Delivery
     * and read acks mark the matching message in the sender's conversation and always refresh the
     * adapter. The "payOrderTips" command adds a local notice. Offline batches go through
     * addNewMsg without removeMessage.
     */
    public void handleEMMessage(EMNotifierEvent event){
        switch (event.getEvent()) {
            case EventNewMessage: //消息到达
                EMMessage message = (EMMessage) event.getData();
                removeMessage(message);
                // Sets lastChatUid to this conversation only when nothing has set it yet; the send
                // methods set it on each send.
                if (AppApplication.lastChatUid == null) {
                    AppApplication.lastChatUid = uid;
                }
                addNewMsg(message);

                break;
            case EventDeliveryAck: //刷新消息状态：送达
                message = (EMMessage) event.getData();
                String msgid = message.getMsgId();
                String from = message.getFrom();
                EMConversation conversation = EMChatManager.getInstance().getConversation(from);

                if (conversation != null) {
                    EMMessage msg = conversation.getMessage(msgid);
                    if (msg != null) {
                        msg.isDelivered = true;
                    }
                }
                adapter.refresh();
                break;
            case EventNewCMDMessage:
                message = (EMMessage) event.getData();
                CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
                String action = cmdMsgBody.action;
                //根据action判断做相应的处理
                if(action.equals("finish_call")){
                    CCPHelper.getInstance().getCallEntity().getCallid();
                }
                if(action.equals("payOrderTips")) {
                    adapter.setDisplayPos();
                    addMsgLocal("系统已提示对方下单", "isLocalMsg");
                }
                break;
            case EventReadAck:// 刷新消息状态：已读（显示回执）
                message = (EMMessage) event.getData();
                msgid = message.getMsgId();
                from = message.getFrom();
                conversation = EMChatManager.getInstance().getConversation(from);
                if (conversation != null) {
                    EMMessage msg = conversation.getMessage(msgid);
                    if (msg != null) {
                        msg.isAcked = true;
                    }
                }
                adapter.refresh();
                break;
            case EventOfflineMessage://离线消息
                List<EMMessage> messages = (List<EMMessage>) event.getData();
                for(int i=0;i<messages.size();i++)
                    addNewMsg(messages.get(i));
                break;
        }
    }

    /**
     * Group messages are matched by their recipient (the group id) and others by their sender. The
     * view refreshes when the message belongs to this conversation, or for any message at all
     * while an aidUid is set.
     */
    public void addNewMsg(EMMessage message) {
        String username = message.getFrom();
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            username = message.getTo();
        }
        // 如果是当前会话的消息，刷新聊天页面
        if (username.equals(uid)||aidUid!=null) {
            //其它消息
            switch (message.getType()){
                case TXT:
                    TextMessageBody body = (TextMessageBody) message.getBody();
                    if (body.getMessage().equals(Msg.SPECIAL_WORD_INVITE_CALL)) {
                    }
                    break;
            }

            // The adapter refresh and list scroll are posted to the UI thread.
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.refresh();
                    mChatMessageView.setListViewLastSelection();
                }
            });
        }
    }

    private void addMsgLocal(String msg){
        addMsgLocal(msg,null);
    }

    /**
     * 加本地系统消息
     */
    public void addMsgLocal(String msg,String type){
        EMMessage sysMsg = EMMessage.createSendMessage(EMMessage.Type.TXT);
        if(type != null){
            sysMsg.setAttribute(type,"1");
        }
        if(!ChatActivity.talkWithZhuliByMainUid.equals("")){
            sysMsg.setAttribute("mainUid" , ChatActivity.talkWithZhuliByMainUid);
        }
        TextMessageBody txtBody1 = new TextMessageBody(msg);
        sysMsg.addBody(txtBody1);
        sysMsg.setReceipt(Account.getInstance().getUid());
        sysMsg.setFrom(uid);
        sysMsg.direct = EMMessage.Direct.RECEIVE;
        chatModel.getConversation().addMessage(sysMsg);
        adapter.refreshSelectLast();
    }

    /**
     * Uses the same gate and addressing rules as sendText, without mentions, the isReward check or
     * the offline notice; the push title uses a picture placeholder.
     */
    public void sendPicture(final String filePath) {
       if (isShowBuyTxtTips()) {
            timesSend ++;
            AppApplication.lastChatUid = uid;
            String to = uid;
            final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
            if (chatModel.getChatType() == 2) {
                //group message
                message.setChatType(EMMessage.ChatType.GroupChat);
                message.setAttribute("groupName", mChatMessageView.getTitle());
            }
            message.setAttribute("name", Account.getInstance().getUsername());
            if (chatModel.getChatType() != 2 && aidUid != null && !hasOrder()) {
                message.setAttribute("mainUid", aidUid);
                message.setReceipt(aidUid);
            } else {
                message.setReceipt(AppApplication.lastChatUid);
            }

            if (!ChatActivity.talkWithZhuliByMainUid.equals("")) {
                message.setAttribute("mainUid", ChatActivity.talkWithZhuliByMainUid);
            }

            try {
                message.setAttribute("em_apns_ext", new JSONObject().put("em_push_title", Account.getInstance().getUsername()+ ":" + "[图片]"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ImageMessageBody body = new ImageMessageBody(new File(filePath));
            message.addBody(body);

            IMListener();

            chatModel.getConversation().addMessage(message);


            adapter.refreshSelectLast();
            chatModel.refreshLocalMsgList();

        }
    }

    /**
     * 是否显示购买消息提示
     *
     * @return 是否可以继续发送
     */
    private boolean isShowBuyTxtTips() {
        // Returns false only in the first branch. That branch is a single chat with nothing paid,
        // buy guiding on, peer type "1", a uid other than 80000, is_chat_on not "1" and no aidUid;
        // it shows the blocking buy dialog. Otherwise the send goes ahead, and counter-based
        // reminders may fire.
        boolean canSend = true;
        // 服务器下发的下单提示配置
        Integer isGuideBuyOpenLimitNum1 = Integer.parseInt(AppApplication.isGuideBuyOpenLimitNum1);
        Integer isGuideBuyOpenLimitNum2 = Integer.parseInt(AppApplication.isGuideBuyOpenLimitNum2);
        Integer isGuideBuyOpenLimitNum3 = Integer.parseInt(AppApplication.isGuideBuyOpenLimitNum3);

        // For example, with limits 3 and 2, openTime2 is 5: timesSend 3 and 5 trigger by modulo,
        // and every value above 5 triggers. A zero for Num1 or openTime2 makes the modulo throw
        // ArithmeticException.
        Integer openTime2 = isGuideBuyOpenLimitNum1 + isGuideBuyOpenLimitNum2;

        if (chatModel.getChatType() != 2 && !adapter.isCallPaid() && !adapter.isTextPaid() && !adapter.isVideoPaid() && "1".equals(AppApplication.isGuideBuyOpen) && "1".equals(chatModel.getUser().getType())
                && !"80000".equals(uid) && chatModel.getUser() != null && chatModel.getUser().getExtends() != null && !chatModel.getUser().getExtends().getIs_chat_on().equals("1") && aidUid == null) {
            mChatMessageView.showBuyTipsDialog("下单再聊天，服务更好哦", "再看看", "现在下单");
            canSend = false;
        } else {
            if (!adapter.isCallPaid() && !adapter.isTextPaid() && !adapter.isVideoPaid() && "1".equals(AppApplication.isGuideBuyOpen) && "1".equals(chatModel.getUser().getType())
                    && ((timesSend % isGuideBuyOpenLimitNum1 == 0) || (timesSend % openTime2 == 0) || timesSend > openTime2) && !"80000".equals(uid)) {
                // The soft dialog appears only for peers whose is_chat_on is "1". The payOrderTips
                // command is sent the first time the reminder condition holds in each presenter.
                if(chatModel.getUser() != null && chatModel.getUser().getExtends() != null && chatModel.getUser().getExtends().getIs_chat_on().equals("1")){
                    mChatMessageView.showBuyTipsDialog("下单倾诉可以获取更好的服务", "再聊聊", "现在下单");
                }
                if (!hadShowBuyTips) {
                    ImHelper.getInstance().sendCMDMsg(uid, "payOrderTips");
                    hadShowBuyTips = true;
                }
            }
        }
        return canSend;
    }

    /**
     * 是否可以对话
     */
    private boolean canTalk(){
        // Blocks a single chat, with a toast, when normal buy guiding is "1", neither side has
        // type "1", there is no order, the peer is not 80000 and there is no assistant context.
        // Any exception while checking returns false without a toast.
        boolean allowed = false;
        try {
            if (chatModel.getChatType() == 1 && "1".equals(AppApplication.isGuideBuyNormalOpen) && isValidUser() && !hasOrder() && !"80000".equals(chatModel.getUser().getUid()) && ChatActivity.talkWithZhuliByMainUid.equals("")) {
                mChatMessageView.showToasts("学员不能跟学员聊天哦~");
            } else {
                allowed = true;
            }
        } catch (Exception e) {
        }
        return allowed;

    }

    private boolean isValidUser() {
        // True only when neither the peer user nor the current account has type "1".
        return !("1".equals(chatModel.getUser().getType())) && !(Account.getInstance().getType()).equals("1");
    }

    // 是否已下单
    private boolean hasOrder() {
        // True if the chat model holds an order of kind "1", "2" or "3".
        return chatModel.getOrder("1") != null || chatModel.getOrder("2") != null || chatModel.getOrder("3") != null ;
    }

    /**
     * Resets the message at ChatActivity.resendPos to CREATE status and refreshes the adapter at
     * that position.
     */
    public void resendMessage() {
        EMMessage msg = chatModel.getConversation().getMessage(ChatActivity.resendPos);
        msg.status = EMMessage.Status.CREATE;
        adapter.refreshSeekTo(ChatActivity.resendPos);
    }

    /**
     * 在本地会话中添加系统文本消息
     */
    public void sendSysText(String type , String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // 如果是群聊，设置chattype,默认是单聊
        if (chatModel.getChatType() == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        TextMessageBody txtBody = new TextMessageBody(content);
        // 设置消息body
        message.addBody(txtBody);

        message.setReceipt(uid);
        try {
            message.setAttribute("em_apns_ext" , new JSONObject().put("em_push_title", "青禾助手:" + content));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("name","青禾助手");
        message.setAttribute(type, "1");
        chatModel.getConversation().addMessage(message);
        adapter.refreshSelectLast();
        mChatMessageView.setEditText("");

    }

    /**
     * 图库选择图片
     */
    public void sendPicByUri(Context context,Uri selectedImage) {
        // A content URI is resolved through its DATA column, and the cursor is closed before the
        // path is used. A null path, or the literal text "null", shows the not-found toast.
        Cursor cursor = context.getContentResolver().query(selectedImage, null, null, null, null);
        String st8 = context.getResources().getString(R.string.cant_find_pictures);
        if (cursor != null) {
            String picturePath;
            try {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                picturePath = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(context, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendPicture(picturePath);
        } else {
            // With no cursor, the URI's path is used directly as a file path and must exist.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(context, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendPicture(file.getAbsolutePath());
        }

    }


    /**
     * 发送语音
     *
     * @param length 语音时长
     */
    public void sendVoice(String filePath, String fileName, String length, boolean isResend) {
        // A missing file returns with no feedback. Otherwise the same gate and addressing as
        // sendPicture apply, and length must parse as an integer.
        if (!(new File(filePath).exists())) {
            return;
        }
        // 是否显示购买消息提示
        if (isShowBuyTxtTips()) {
            timesSend ++;
            AppApplication.lastChatUid = uid;
            try {
                final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
                if (chatModel.getChatType() == 2) {
                    //group message
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    message.setAttribute("groupName", mChatMessageView.getTitle());
                }
                if (chatModel.getChatType() != 2 && aidUid != null && !hasOrder()) {
                    message.setAttribute("mainUid", aidUid);
                    message.setReceipt(aidUid);
                } else {
                    message.setReceipt(AppApplication.lastChatUid);
                }
                if (!ChatActivity.talkWithZhuliByMainUid.equals("")) {
                    message.setAttribute("mainUid", ChatActivity.talkWithZhuliByMainUid);
                }
                try {
                    message.setAttribute("em_apns_ext", new JSONObject().put("em_push_title", Account.getInstance().getUsername()+ ":" + "[语音]"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.setAttribute("name", Account.getInstance().getUsername());
                int len = Integer.parseInt(length);
                VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
                message.addBody(body);

                IMListener();

                chatModel.getConversation().addMessage(message);

                adapter.refreshSelectLast();
                chatModel.refreshLocalMsgList();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
