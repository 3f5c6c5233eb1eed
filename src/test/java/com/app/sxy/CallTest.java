/*
 * Robolectric tests of messages that arrive while the app runs in the background, of chat-driven
 * invitations, and of the voice-call screens. hearMessages signs in, creates the ReceiveMsgService
 * that sign-in started, and registers a listener that records each delivered message id in heard.
 * send posts messages as another user's device, and settle waits until the last one has been
 * heard, so the absence of a notification or started activity is checked only after delivery.
 * placeCall and ring reach CallInActivity from the caller's and the callee's side. order reads
 * order 501 back from the server to check durations and status. Private fields of CallInActivity
 * and IMCMDService are read through reflection with field.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.activity.CallInActivity;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.model.Msg;
import com.app.sxy.service.CallBackService;
import com.app.sxy.service.IMCMDService;
import com.app.sxy.service.ReceiveMsgService;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.orhanobut.dialogplus.DialogPlus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Messages heard in the background (ReceiveMsgService, IMCMDService) and the voice call. */
@RunWith(RobolectricTestRunner.class)
public class CallTest extends ServerTestCase {
    /**
     * Set by hearMessages. imcmd reads the services this receiver starts, so it must run after
     * hearMessages.
     */
    private ReceiveMsgService receiver;
    /**
     * A CopyOnWriteArrayList lets the chat listener append ids while waitFor iterates the list,
     * without a ConcurrentModificationException. An id is null for events that carry no message.
     */
    private final List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>(); // ids of messages delivered
    /**
     * Set only after the send succeeds. settle waits for exactly this message.
     */
    private EMMessage lastSent; // this test's

    @Before
    public void freshStart() throws Exception {
        SharePref.getInstance().saveString("isFirstEnter", "false");
    }

    @Test
    public void chatMessageInTheBackgroundIsCountedAndNotified() throws Exception {
        hearMessages("13800000001", "123456");
        send("10004", "10001", "你好，我是张老师", null, "name", "张老师");
        // The single message from 10004 is counted as unread in that sender's conversation.
        waitFor(() -> EMChatManager.getInstance().getConversation("10004").getUnreadMsgCount() == 1);
        Notification note = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification text is the "name" attribute, a colon and the message body.
        assertEquals("张老师: 你好，我是张老师", shadowOf(note).getContentText().toString());
        // Tapping the notification opens the sender's chat, because the pending intent carries uid
        // 10004.
        assertEquals("10004", shadowOf(note.contentIntent).getSavedIntent().getStringExtra("uid"));
    }

    @Test
    public void messageOnScreenIsNotNotifiedAndAnAcceptedInvitationOpensTheChat() throws Exception {
        hearMessages("13800000002", "abc123");
        // A shown activity makes the app count as in the foreground, so the message is stored but
        // not notified.
        Robolectric.buildActivity(MainActivity.class).setup();
        send("10001", "10004", "在吗", null, "name", "Mia"); // a screen is shown: kept, but no notification
        waitFor(() -> Msg.isExistByUid("10001"));
        assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        invite("RC1");
        IMCMDService dialog = imcmd();
        assertTrue(((TextView) button(dialog, R.id.tv_content)).getText().toString().startsWith("有用户想找你倾诉"));
        // A second invitation arriving while the first dialog is open must not start another
        // IMCMDService. settle makes sure it was delivered before the check.
        invite("RC2"); // one invitation at a time
        settle();
        assertNull(shadowOf(receiver).peekNextStartedService());
        button(dialog, R.id.btn_ok).performClick();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10001", chat.getStringExtra("uid"));
        // Accepting clears the waiting flag that the invitation set.
        assertFalse(AppApplication.isWaiting);
    }

    @Test
    public void callFromTheChatsCallTabConnectsReportsItsTimeAndPastTheBoughtTimeEndsInRating() throws Exception {
        ActivityController<CallInActivity> call = placeCall();
        waitFor(() -> call.get().findViewById(R.id.callTimeLabel).getVisibility() == View.VISIBLE); // connected
        // Reads the private counter timeCurrent to wait for at least two seconds of talking.
        waitFor(() -> (int) field(CallInActivity.class, "timeCurrent").get(call.get()) >= 2); // two seconds talked
        call.get().findViewById(R.id.btnHandup).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> call.get().isFinishing());
        // The server's actualDuration must record at least the two seconds talked before hanging
        // up.
        waitFor(() -> Integer.parseInt(order().getString("actualDuration")) >= 2);
        assertTrue(order().has("callStart"));
        call.destroy();
        // 665 s is 11 min 5 s. With 10 minutes bought plus one extra minute, 600 + 60 = 660 s,
        // which is already passed.
        askServer("agora-duration/update-dur", "orderId=501&channel=501_1&duration=665&type=2"); // 11 of 10 minutes used
        ActivityController<CallInActivity> past = placeCall();
        waitFor(() -> shadowOf(past.get()).peekNextStartedActivity() != null); // hung up past the extra minute
        // serviceStatus "3" is the finished state that the rating screen follows.
        assertEquals("3", order().getString("serviceStatus"));
        assertEquals("com.app.sxy.activity.EvaluatePhoneActivity",
                shadowOf(past.get()).getNextStartedActivity().getComponent().getClassName());
        past.destroy();
    }

    @Test
    public void endingTheServiceOnTheCallTabKeepsTheSecondsUsed() throws Exception {
        // The 125 seconds are recorded on the server before the chat opens, so ending the service
        // must keep exactly them.
        askServer("agora-duration/update-dur", "orderId=501&channel=501_1&duration=125&type=2"); // 125 s already talked
        signIn("13800000001", "123456");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app(), ChatActivity.class).putExtra("uid", "10004")).setup().get();
        chat.findViewById(R.id.rb_tab_phone).performClick();
        TextView status = (TextView) chat.findViewById(R.id.statusLabel);
        waitFor(() -> status.getText().toString().startsWith("您已购买通话服务"));
        chat.findViewById(R.id.btnStop).performClick(); // 结束服务
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "3".equals(order().getString("serviceStatus")));
        assertEquals("125", order().getString("actualDuration"));
    }

    @Test
    public void calleeRefusesOrAcceptsAndTheFloatingButtonOpensNoCall() throws Exception {
        hearMessages("13800000002", "abc123");
        // The channel is order 501 plus the current millis. The later calls add 1 and 2, so the
        // three channels always differ.
        String refused = "501_" + System.currentTimeMillis();
        ActivityController<CallInActivity> callee = ring(refused);
        assertEquals("Mia", ((TextView) callee.get().findViewById(R.id.nameLabel)).getText().toString());
        callee.get().findViewById(R.id.btnHandup).performClick(); // refused: the caller is told
        assertTrue(callee.get().isFinishing());
        callee.destroy();
        // (?s) lets the dot match line breaks, so the refused channel and the close action may sit
        // on different lines of the poll output.
        waitFor(() -> askServer("chat/poll", "uid=10001").matches("(?s).*" + refused + ".*closeAgoraCallInView.*"));
        // Sending the same channel again must start nothing, because this call was just refused.
        callInvitation(refused); // the call just refused does not ring again
        settle();
        assertNull(shadowOf(app()).peekNextStartedActivity());
        String accepted = "501_" + (System.currentTimeMillis() + 1);
        ActivityController<CallInActivity> call = ring(accepted);
        call.get().findViewById(R.id.btnAccept).performClick();
        waitFor(() -> call.get().findViewById(R.id.callTimeLabel).getVisibility() == View.VISIBLE);
        // The callee has no hang-up area, so only the caller's closing command below ends the
        // call.
        assertEquals(View.GONE, call.get().findViewById(R.id.llHandup).getVisibility()); // only the caller hangs up
        callInvitation("501_" + (System.currentTimeMillis() + 2)); // no other call rings meanwhile
        settle();
        assertNull(shadowOf(app()).peekNextStartedActivity());
        // A close command naming the accepted channel closes the callee's screen.
        send("10001", "10004", null, "closeAgoraCallInView", "close", accepted); // the caller hung up
        waitFor(() -> call.get().isFinishing());
        call.destroy();
        // Runs onCreate and onStartCommand of the floating button service with flags 0 and start
        // id 1.
        ServiceController<CallBackService> button = Robolectric.buildService(CallBackService.class).create().startCommand(0, 1);
        CallBackService floating = button.get();
        Object wm = app().getSystemService(Context.WINDOW_SERVICE);
        ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews().get(0)
                .findViewById(R.id.btnAccept).performClick();
        // The intent started from the floating button has no extras, so no call data reaches the
        // call screen.
        assertNull(shadowOf(floating).peekNextStartedActivity().getExtras());
        ActivityController<CallInActivity> empty = callScreen(shadowOf(floating).getNextStartedActivity());
        // A call screen opened without extras finishes at once and leaves isCalling false.
        assertTrue(empty.get().isFinishing());
        empty.destroy();
        assertFalse(AppApplication.isCalling);
        button.destroy(); // its window goes
    }

    @Test
    public void aCallerWhoseNameHasAHyphenRings() throws Exception {
        hearMessages("13800000002", "abc123");
        // A hyphen inside the caller's name must still lead to a ringing screen with an accept
        // button.
        callInvitation("501_" + System.currentTimeMillis(), "Mia-Li");
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        ActivityController<CallInActivity> callee = callScreen(shadowOf(app()).getNextStartedActivity());
        assertFalse(callee.get().isFinishing());
        assertEquals(View.VISIBLE, callee.get().findViewById(R.id.btnAccept).getVisibility());
        callee.destroy();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static java.lang.reflect.Field field(Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Signs in; the service the sign-in started (AppApplication.mLoginCallBack) is created as Android does. */
    private void hearMessages(String mobile, String password) throws Exception {
        signIn(mobile, password);
        Intent started = shadowOf(app()).getNextStartedService();
        // Sign-in must have started ReceiveMsgService as the next service. Its intent is reused so
        // the service sees the same extras.
        assertEquals(ReceiveMsgService.class.getName(), started.getComponent().getClassName());
        receiver = Robolectric.buildService(ReceiveMsgService.class, started).create().get();
        EMChatManager.getInstance().registerEventListener(e -> heard.add(e.getData() instanceof EMMessage
                ? ((EMMessage) e.getData()).getMsgId() : null));
        // the first poll, for what came while offline, is over: the chat stand-in waits for its next round
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> "easemob-poll".equals(t.getName()) && t.getState() == Thread.State.TIMED_WAITING));
    }

    private static ActivityController<CallInActivity> placeCall() throws Exception {
        signIn("13800000001", "123456");
        Intent open = new Intent(app(), ChatActivity.class).putExtra("uid", "10004");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        chat.findViewById(R.id.rb_tab_phone).performClick();
        TextView status = (TextView) chat.findViewById(R.id.statusLabel);
        // The phone tab is usable only once the status shows a bought call service.
        waitFor(() -> status.getText().toString().startsWith("您已购买通话服务"));
        chat.findViewById(R.id.btnPhone).performClick();
        // The call button starts CallInActivity from the chat, and callScreen builds it from that
        // intent.
        return callScreen(shadowOf(chat).getNextStartedActivity());
    }

    private ActivityController<CallInActivity> ring(String channel) throws Exception {
        callInvitation(channel);
        // The incoming invitation makes the app start the call screen. The test waits for that
        // start.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return callScreen(shadowOf(app()).getNextStartedActivity());
    }

    private static ActivityController<CallInActivity> callScreen(Intent intent) {
        // Checks the started component before building it, so a wrong target fails here instead of
        // at setup.
        assertEquals(CallInActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CallInActivity.class, intent).setup();
    }

    private IMCMDService imcmd() throws Exception {
        waitFor(() -> shadowOf(receiver).peekNextStartedService() != null);
        Intent intent = shadowOf(receiver).getNextStartedService();
        // Runs the invitation dialog service with the intent the receiver started, the same way
        // onCreate and onStartCommand run on a device.
        return Robolectric.buildService(IMCMDService.class, intent).create().startCommand(0, 1).get();
    }

    private static View button(IMCMDService s, int id) throws Exception {
        // The dialog is held in the private field "dialog". Buttons are looked up in its holder
        // view.
        return ((DialogPlus) field(IMCMDService.class, "dialog").get(s)).getHolderView().findViewById(id);
    }

    private void invite(String uniCode) throws Exception {
        // The invitation is a text from uid 10000 whose "info" attribute carries systemType 100,
        // the seeker's uid, the prompt text, the topic and the uniCode that identifies it.
        send("10000", "10004", "随机倾诉邀请", null, "info", new JSONObject().put("systemType", "100").put("toUid", "10001")
                .put("text", "有用户想找你倾诉").put("remark", "情感").put("uniCode", uniCode).toString());
    }

    /** The invitation the caller's AgoraCallHelper sends, with the callee's key from the server. */
    private void callInvitation(String channel) throws Exception {
        callInvitation(channel, "Mia");
    }

    private void callInvitation(String channel, String username) throws Exception {
        // Asks the server for order 501 on this channel and takes fromAgoraKey, so the invitation
        // carries a key valid for this channel.
        String key = new JSONObject(askServer("new-order/get-order-info", "orderId=501&uid=10004&toUid=10001&channel=" + channel))
                .getJSONObject("data").getString("fromAgoraKey");
        send("10001", "10004", Msg.SPECIAL_WORD_INVITE_CALL, null, "em_apns_ext", new JSONObject()
                .put("agoraCall", "1").put("channel", channel).put("uid", "10001").put("pic", "x").put("username", username)
                .put("actualDuration", "0").put("agoraDynamicKey", key).toString());
    }

    /** Sends as `from` (another user's device) through the chat stand-in: a text, or a command if action is set. */
    private void send(String from, String to, String text, String action, String key, String value) throws Exception {
        // A null action sends a text message with the given body. Otherwise a command message is
        // sent whose body is the action and whose text is ignored.
        EMMessage m = EMMessage.createSendMessage(action == null ? EMMessage.Type.TXT : EMMessage.Type.CMD);
        m.setFrom(from);
        m.setReceipt(to);
        m.addBody(action == null ? new TextMessageBody(text) : new CmdMessageBody(action));
        m.setAttribute(key, value); // a JSON object as its text, which the SDK reads as well
        EMChatManager.getInstance().sendMessage(m, null);
        // Waits for the send to succeed, so lastSent only ever names a message that was actually
        // sent.
        waitFor(() -> m.status == EMMessage.Status.SUCCESS);
        lastSent = m;
    }

    /** The last message sent has reached the app's listeners, and what they did with it is done. */
    private void settle() throws Exception {
        // Done when the listener has recorded this message's id.
        waitFor(() -> heard.contains(lastSent.getMsgId()));
    }

    private JSONObject order() throws Exception {
        // Order 501 seen by user 10001, taken from data.order of the response.
        return new JSONObject(askServer("order/OrderBySid", "sid=1&uid=10001")).getJSONObject("data").getJSONObject("order");
    }
}
