/*
 * Lets a presenter drive the chat screen. It reads and edits the input text and switches panels
 * and buttons by passing View visibility constants. It reaches the wake lock, recording views and
 * voice recorder used while recording. It also asks the screen to show tips, toasts and a buy
 * dialog, or to open the group member and gift screens.
 */
package com.app.sxy.fragment.view;

import android.os.PowerManager;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.sxy.entity.UserEntity;
import com.easemob.util.VoiceRecorder;

/**
 * 聊天消息页（ChatMessagePresenter 驱动）：输入框、表情/更多面板、按住说话、消息列表
 */
public interface IChatMessageView {
    EditText getEditText();

    String getEditTextContent();

    void setEditText(String text);

    void setEditTextHint(String hint);

    void appendEditContent(Spannable text);

    void hideKeyboard();

    /**
     * These getters return View visibility constants, so a caller can toggle the more, emoji and
     * keyboard-mode controls according to their current state.
     */
    int getMoreVisibility();

    int getEmojiVisibility();

    int getBtnModeKeyBoardVisibility();

    void setLayoutMoreVisibility(int visibility);

    void setBtnContainVisibility(int visibility);

    void setEmojiLayoutVisibility(int visibility);

    void setBtnSendVisibility(int visibility);

    void setEditTextLayoutVisibility(int visibility);

    void setBtnSetModeVoiceVisibility(int visibility);

    void setBtnSetModeKeyboardVisibility(int visibility);

    void setBtnMoreVisibility(int visibility);

    void setBtnPressToSpeakVisibility(int visibility);

    void setBtnEmojiVisibility(int visibility);

    void setBottomLayoutVisibility(int visibility);

    void setLiwuVisibility(int visibility);

    void setLoadMoreVisibility(int visibility);

    void isShowBarBottom(int visibility);

    PowerManager.WakeLock getWakeLock();

    View getRecordingContainer();

    TextView getRecordingHint();

    VoiceRecorder getVoicRecorder();

    void showChatMessageTips(String msg);

    void showToasts(String msg);

    void displayActivityInfoBox();

    void hideActivityInfoBox();

    void setListViewLastSelection();

    String getTitle();

    void gotoGroupMemberList(String groupNo, String isBlocking, String type);

    void gotoGift(UserEntity user, String sid, int radioId);

    /**
     * Takes the dialog message and the texts of its negative and positive buttons.
     */
    void showBuyTipsDialog(String msg, String negative, String positive);
}
