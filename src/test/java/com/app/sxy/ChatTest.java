/*
 * Drives the chat screen and the messages tab in Robolectric against the stub server that
 * ServerTestCase provides. Each test signs in and then walks the real activities. The first test
 * reaches ChatActivity through the consultants list and checks that press-to-speak shows the
 * recording hint only while AppApplication.isCalling is false. The second test creates the message
 * service from the intent that sign-in starts, pushes texts through the server's chat/send with
 * deliver, and follows the unread badge until the conversation is opened.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.model.ChatModel;
import com.app.sxy.data.other.SharePref;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.sxy.model.Msg;
import com.app.sxy.service.ReceiveMsgService;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.TextMessageBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.UUID;

/** Rules of the chat screen and the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ServerTestCase {

    @Before
    public void notFirstStart() {
        // Runs before each test, so every MainActivity built below starts with isFirstEnter
        // already stored as false.
        SharePref.getInstance().saveString("isFirstEnter", "false");
    }

    @Test
    public void pressToSpeakRecordsButNotDuringACall() throws Exception {
        // Mounts external storage in Robolectric's environment before any touch reaches the voice
        // button.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("13800000001", "123456"); // 10001 has bought a call with 10004
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_listener).performClick();
        PullToRefreshListView consultants = (PullToRefreshListView) main.getNewListenerFragment().getView()
                .findViewById(R.id.ptrListView);
        ListAdapter rows = rows(consultants);
        waitFor(() -> rows.getCount() == 1); // 情感: 张老师 (10004)
        // The single consultant row on the default topic; its listen_item opens the chat with that
        // consultant.
        rows.getView(0, null, consultants.getRefreshableView()).findViewById(R.id.listen_item).performClick();
        ChatActivity chat = next(main, ChatActivity.class);
        // Waits for both the chat's user and order "1" for 10004 to be loaded, so the voice
        // controls act on a chat whose data is ready.
        waitFor(() -> chat.user != null && ChatModel.getInstance("10004", 1).getOrder("1") != null);
        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        View recording = chat.findViewById(R.id.recording_hint);

        AppApplication.isCalling = true; // reset by ServerTestCase after the test, whatever its outcome
        // While a call is in progress, a press must not start recording, so the hint stays
        // invisible.
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(View.INVISIBLE, recording.getVisibility());

        AppApplication.isCalling = false;
        // The test never advances the clock between down and up, so both events carry the same
        // uptime. The recording lasts no time at all and ends with the too-short toast instead of
        // a sent message.
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(View.VISIBLE, recording.getVisibility());
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(View.INVISIBLE, recording.getVisibility());
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMessagesTabCountsTheUnreadMessagesKeptUntilTheChatIsRead() throws Exception {
        signIn("13800000001", "123456");
        // Robolectric only records a started service, so the test takes the intent that sign-in
        // started and creates ReceiveMsgService itself, letting it receive the delivered texts.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ReceiveMsgService.class, started).create(); // hears the chat (registers itself)
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView unread = (TextView) main.get().findViewById(R.id.tv_msg_unread);
        // With nothing unread, the badge is not shown at all.
        assertEquals(View.GONE, unread.getVisibility());

        deliver("10004", "10001", "你好");
        // Both the stored message and the badge text of 1 come from the service receiving the
        // text, so the test waits for both.
        waitFor(() -> Msg.isExistByUid("10004") && "1".equals(unread.getText().toString()));
        assertEquals(View.VISIBLE, unread.getVisibility());
        deliver("10004", "10001", Msg.SPECIAL_WORD_INVITE_CALL); // a call invitation is not kept
        deliver("10004", "10001", "还在吗");
        EMConversation conversation = EMChatManager.getInstance().getConversation("10004");
        // The call invitation between the two texts is dropped, so the conversation keeps two
        // messages, the last is the second text, and the badge counts 2.
        waitFor(() -> conversation.getMsgCount() == 2
                && "还在吗".equals(((TextMessageBody) conversation.getLastMessage().getBody()).getMessage()));
        assertEquals("2", unread.getText().toString());

        main.get().findViewById(R.id.rb_msg).performClick();
        ListView list = (ListView) main.get().getmSongYuFragment().getView().findViewById(R.id.lv_msg);
        // Tapping the first conversation opens the chat. The pause, the chat built from the
        // started intent, and the resume copy going to the chat and back, and after the resume the
        // badge is gone.
        list.performItemClick(null, 0, 0);
        main.pause();
        Robolectric.buildActivity(ChatActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        main.resume();
        assertEquals(View.GONE, unread.getVisibility());
    }

    private static MotionEvent touch(int action) {
        // Down time and event time are the same instant; the point (10, 10) falls inside the
        // button, and the meta state is 0.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    /** A text from another user's device, through the chat stand-in's queue. */
    private void deliver(String from, String to, String text) throws Exception {
        // A random msgId makes each delivery a new message even when the text repeats, and the
        // name attribute carries the sender's uid.
        JSONObject msg = new JSONObject().put("msgId", UUID.randomUUID().toString()).put("type", "TXT")
                .put("chatType", "Chat").put("from", from).put("to", to).put("time", System.currentTimeMillis())
                .put("attributes", new JSONObject().put("name", from)).put("body", new JSONObject().put("text", text));
        // The whole JSON goes URL-encoded as the msg parameter, with from and to repeated as plain
        // parameters.
        askServer("chat/send", "from=" + from + "&to=" + to + "&msg=" + URLEncoder.encode(msg.toString(), "UTF-8"));
    }
}
