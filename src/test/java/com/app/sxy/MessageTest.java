/*
 * Robolectric tests for one-to-one and system chats, the messages tab, deleting conversations,
 * groups, promotion slots and gifts, checked both on screen and through askServer. Users switch by
 * signing in again on the login screen, so one test can send as one user and read as another. Chat
 * state is read from the Easemob EMChatManager and ImHelper, and local records from Msg. chatWith
 * builds a chat with a peer uid and waits for that peer's user to load; send types into the chat's
 * input bar and taps send.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.activity.AllGroupActivity;
import com.app.sxy.activity.BuyPopularActivity;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.DeleteMsgActivity;
import com.app.sxy.activity.GroupDetailActivity;
import com.app.sxy.activity.LoginActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.NewBuildGroupActivity;
import com.app.sxy.activity.SysChatActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.model.Msg;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The messages tab and 1:1 chat, deleting conversations, groups, promotion and gifts. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends ServerTestCase {

    /**
     * Runs before every test, so each screen that reads isFirstEnter sees it as false.
     */
    @Before
    public void notFirstStartNoEarlierChats() throws Exception {
        SharePref.getInstance().saveString("isFirstEnter", "false");
    }

    /**
     * 10001 writes to 10004. Signed in as 10004, the conversation is listed with that text and an
     * unread count of 1, and opening it brings the unread count of the conversation with 10001
     * down to 0.
     */
    @Test
    public void messageSentInAChatReachesThePeersMessagesListUnread() throws Exception {
        signInOnTheLoginScreen("13800000001", "123456");
        ChatActivity chat = chatWith("10004");
        send(chat, "你好，想咨询一下");
        // The SDK keeps one conversation for each peer uid. Waiting for the last message to reach
        // SUCCESS makes sure it was sent before the peer signs in.
        EMConversation sent = EMChatManager.getInstance().getConversation("10004");
        waitFor(() -> sent.getLastMessage().status == EMMessage.Status.SUCCESS);

        MainActivity main = signInOnTheLoginScreen("13800000002", "abc123"); // the consultant 张老师
        main.findViewById(R.id.rb_msg).performClick();
        ListView list = (ListView) main.getmSongYuFragment().getView().findViewById(R.id.lv_msg);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("你好，想咨询一下", text(row, R.id.msgLabel));
        assertEquals("1", text(row, R.id.tv_unread));
        assertEquals(View.GONE, main.getmSongYuFragment().getView().findViewById(R.id.tv_empty).getVisibility());

        list.performItemClick(row, 0, 0); // opens the chat, which marks it read
        ChatActivity reply = next(main, ChatActivity.class);
        waitFor(() -> ((ListView) reply.findViewById(R.id.list_msg)).getAdapter().getCount() == 1);
        // Read from 10004's side, so the conversation is the one keyed by 10001.
        assertEquals(0, EMChatManager.getInstance().getConversation("10001").getUnreadMsgCount());
    }

    /**
     * A system message (from 10000, sent while signed out) is listed and opens the system chat, named 系统消息, without
     * an input bar (before and after its user is loaded), which shows it.
     */
    @Test
    public void aSystemMessageOpensTheSystemChat() throws Exception {
        // The message is built and sent with no user signed in in the app.
        EMMessage notice = EMMessage.createSendMessage(EMMessage.Type.TXT);
        notice.setFrom("10000");
        notice.setReceipt("10001");
        notice.addBody(new TextMessageBody("您的咨询师申请已通过"));
        EMChatManager.getInstance().sendMessage(notice, null);
        waitFor(() -> notice.status == EMMessage.Status.SUCCESS);
        MainActivity main = signInOnTheLoginScreen("13800000001", "123456");
        main.findViewById(R.id.rb_msg).performClick();
        ListView list = (ListView) main.getmSongYuFragment().getView().findViewById(R.id.lv_msg);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SysChatActivity sys = next(main, SysChatActivity.class);
        assertEquals(View.GONE, sys.findViewById(R.id.ll_bottom).getVisibility());
        ListView shown = (ListView) sys.findViewById(R.id.list_msg);
        // sys.user is set once the chat's user has loaded, and the list then holds the one
        // message.
        waitFor(() -> sys.user != null && shown.getAdapter().getCount() == 1);
        assertEquals("系统消息", ((TextView) sys.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, sys.findViewById(R.id.ll_bottom).getVisibility());
        // The shown message is the same one that was sent, compared by message id.
        assertEquals(notice.getMsgId(), ((EMMessage) shown.getAdapter().getItem(0)).getMsgId());
    }

    /**
     * Deleting removes the conversation from the list, its messages in the SDK, the local Msg
     * record and the service on the server. After that, only the back key closes the screen.
     */
    @Test
    public void deletingAConversationRemovesItHereAndItsServiceOnTheServer() throws Exception {
        MainActivity main = signInOnTheLoginScreen("13800000001", "123456");
        send(chatWith("10004"), "在吗");
        waitFor(() -> Msg.isExistByUid("10004")); // the service with 10004 (sid 1) is kept locally
        main.findViewById(R.id.rb_msg).performClick();
        main.getmSongYuFragment().getView().findViewById(R.id.tv_edit_msg).performClick();
        DeleteMsgActivity delete = next(main, DeleteMsgActivity.class);
        ListView list = (ListView) delete.findViewById(R.id.msg_ListView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Select all, then delete; the deletion waits for confirmation in an AlertDialog.
        delete.findViewById(R.id.chebox_chose_all).performClick();
        delete.findViewById(R.id.text_delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's removal is confirmed by this toast.
        waitFor(() -> "服务器记录删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, EMChatManager.getInstance().getConversation("10004").getMsgCount());
        assertFalse(Msg.isExistByUid("10004"));
        assertFalse(askServer("service/get-service-v13", "uid=10001&serve_uid=10004").contains("\"sid\":\"1\"")); // asked again: a new one
        // only the back key leaves, handing back the removed conversations
        delete.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(delete.isFinishing());
        delete.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(delete.isFinishing());
        // The result carries the uids of the removed peers in the string array extra uids.
        assertEquals("10004", shadowOf(delete).getResultIntent().getStringArrayExtra("uids")[0]);
    }

    /**
     * Signed in as 10004, this builds a group named 婚恋答疑群 with a limit of 20, then checks both its
     * detail screen and the server's list of 10004's groups.
     */
    @Test
    public void aNewPaidGroupOpensItsDetailAndIsListed() throws Exception {
        signInOnTheLoginScreen("13800000002", "abc123");
        AllGroupActivity groups = Robolectric.buildActivity(AllGroupActivity.class).setup().get();
        groups.findViewById(R.id.tv_new_group).performClick();
        NewBuildGroupActivity build = next(groups, NewBuildGroupActivity.class);
        build.findViewById(R.id.ll_group_name).performClick();
        // The name dialog is the latest dialog right after the tap.
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_group_name)).setText("婚恋答疑群");
        name.findViewById(R.id.btn_confirm).performClick();
        build.findViewById(R.id.ll_num_limit).performClick();
        // The limit is picked in a popup whose content view is the RadioGroup itself.
        PopupWindow limit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioGroup) limit.getContentView()).check(R.id.rb_20);
        build.findViewById(R.id.btn_confirm).performClick();
        // Waits for a dialog other than the name dialog to be showing: the confirmation after
        // tapping the build button.
        waitFor(() -> ShadowDialog.getLatestDialog() != name && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(build).peekNextStartedActivity() != null); // the dialog's click arrives through the looper
        GroupDetailActivity detail = next(build, GroupDetailActivity.class);
        waitFor(() -> "婚恋答疑群".equals(text(detail.getWindow().getDecorView(), R.id.tv_group_name)));
        // The info line starts with the owner's name followed by the member count.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_group_info).startsWith("张老师  1"));

        // The server lists the new group under 10004 with its name and the price 7.99.
        String my = askServer("chatGroup/my", "uid=10004");
        assertTrue(my, my.contains("\"groupName\":\"婚恋答疑群\"") && my.contains("\"money\":\"7.99\""));
    }

    /**
     * Three flows in one test, as 10001 and then 10004: applying to a free group, buying a gift
     * from a chat, and choosing and paying for a promotion slot.
     */
    @Test
    public void groupApplicationPromotionAndGiftReachTheServer() throws Exception {
        // groups: applying to a free group waits for its owner
        signInOnTheLoginScreen("13800000001", "123456");
        AllGroupActivity groups = Robolectric.buildActivity(AllGroupActivity.class).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // A null view with position 1 clicks the second group.
        list.performItemClick(null, 1, 0); // 情感成长营, free
        AlertDialog apply = (AlertDialog) ShadowDialog.getLatestDialog();
        apply.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "申请已提交，等待群主审核".equals(ShadowToast.getTextOfLatestToast()));
        // The server now holds 10001's row for group 3001 with memberStatus 0.
        assertTrue(askServer("chatGroup/my", "uid=10001").contains("\"groupNo\":\"3001\",\"groupName\":\"情感成长营\",\"groupDescription\":\"每周一次情感主题分享\",\"icon\":\"\",\"memberStatus\":\"0\""));

        // gifts: bought with gold from the chat, then sent as a message
        ChatActivity chat = chatWith("10004");
        chat.findViewById(R.id.btn_gift_window).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewPager pager = (ViewPager) window.getContentView().findViewById(R.id.viewPager);
        // The grid of page 0 is fetched by asking the pager's adapter to instantiate that page.
        GridView grid = (GridView) pager.getAdapter().instantiateItem(pager, 0);
        grid.performItemClick(null, 1, 0); // 咖啡, 5
        // 120 − 5 = 115 in the app-wide goldNum.
        waitFor(() -> "115".equals(AppApplication.goldNum));
        // The gift is the last message of the conversation, and ImHelper renders it as this text.
        waitFor(() -> EMChatManager.getInstance().getConversation("10004").getLastMessage() != null
                && "[礼物]请你喝杯咖啡".equals(com.app.sxy.im.ImHelper.getInstance().getMsgContent(
                EMChatManager.getInstance().getConversation("10004").getLastMessage())));

        // promotion: the slot is paid for on the payment screen
        signInOnTheLoginScreen("13800000002", "abc123");
        BuyPopularActivity buy = Robolectric.buildActivity(BuyPopularActivity.class).setup().get();
        // The category rows are added to ll_topics after loading, so the wait is for its second
        // child to exist.
        waitFor(() -> ((RadioGroup) ((android.view.ViewGroup) buy.findViewById(R.id.ll_topics)).getChildAt(1)) != null);
        // The first option of the second child in ll_topics, a day slot.
        RadioButton day = (RadioButton) ((RadioGroup) ((android.view.ViewGroup) buy.findViewById(R.id.ll_topics)).getChildAt(1)).getChildAt(0);
        day.performClick();
        // The total for one chosen day.
        assertEquals("合计：10 元", text(buy.getWindow().getDecorView(), R.id.tv_sum));
        ((EditText) buy.findViewById(R.id.et_pop_signature)).setText("婚恋问题找我");
        buy.findViewById(R.id.btn_buy_popular).performClick();
        // The buy tap starts the payment screen, with a type and the ad id as string extras.
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals("5", pay.getStringExtra("type"));
        assertEquals("801", pay.getStringExtra("adId"));
    }

    /**
     * goldNum is set to 200 on the device while the server holds 120. The first crown costs 99,
     * leaving 120 − 99 = 21; the second needs 99 and 21 is less, so it ends in the recharge toast,
     * goldNum stays 21, and exactly one crown message is in the conversation.
     */
    @Test
    public void giftRefusedByTheServerIsNotSent() throws Exception {
        signInOnTheLoginScreen("13800000001", "123456"); // 120 gold on the server
        ChatActivity chat = chatWith("10004");
        AppApplication.goldNum = "200"; // the balance shown is out of date
        chat.findViewById(R.id.btn_gift_window).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewPager pager = (ViewPager) window.getContentView().findViewById(R.id.viewPager);
        // Page 1 is the gift grid's second page.
        GridView grid = (GridView) pager.getAdapter().instantiateItem(pager, 1);
        grid.performItemClick(null, 0, 0); // 皇冠, 99: bought
        waitFor(() -> "21".equals(AppApplication.goldNum));
        grid.performItemClick(null, 0, 0); // again: 21 left on the server, refused
        waitFor(() -> "果币不足，请充值!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("21", AppApplication.goldNum);
        // Counts the crown gift messages among all of the conversation's messages.
        int gifts = 0;
        for (EMMessage m : EMChatManager.getInstance().getConversation("10004").getAllMessages()) {
            if ("[礼物]送你一顶皇冠".equals(com.app.sxy.im.ImHelper.getInstance().getMsgContent(m))) {
                gifts++;
            }
        }
        assertEquals(1, gifts);
    }

    /**
     * Rules checked as 10001: a paid group goes to the payment screen at its price; a group with a
     * pending application offers a disabled button; a promotion needs a category first and is
     * refused at Lv0; a sold day cannot be picked.
     */
    @Test
    public void groupAndPromotionRules() throws Exception {
        signInOnTheLoginScreen("13800000001", "123456");
        askServer("chatGroup/apply", "uid=10001&groupNo=3001"); // 情感成长营: waits for its owner
        AllGroupActivity groups = Robolectric.buildActivity(AllGroupActivity.class).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // a paid group is bought through the payment screen at its price
        list.performItemClick(null, 0, 0); // 职场进阶课, 9.9
        AlertDialog buyGroup = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the group's price before buying.
        assertEquals("9.9", text(buyGroup.getWindow().getDecorView(), R.id.money));
        buyGroup.findViewById(R.id.btn_confirm).performClick();
        Intent pay = shadowOf(groups).getNextStartedActivity();
        assertEquals("11", pay.getStringExtra("type"));
        // 9.9 travels as a float extra, so it is compared within 0.001.
        assertEquals(9.9f, pay.getFloatExtra("needmoney", 0), 0.001f);
        // a group whose owner has an application to answer offers nothing more
        list.performItemClick(null, 1, 0);
        View again = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_confirm);
        // The button reads 待审核 and cannot be tapped.
        assertEquals("待审核", ((TextView) again).getText().toString());
        assertFalse(again.isEnabled());

        // promotion: a category first; a Lv0 member may not buy; a sold day can't be chosen
        BuyPopularActivity buy = Robolectric.buildActivity(BuyPopularActivity.class).setup().get();
        android.view.ViewGroup topics = (android.view.ViewGroup) buy.findViewById(R.id.ll_topics);
        // The promotion screen has four children under ll_topics once the categories have loaded.
        waitFor(() -> topics.getChildCount() == 4);
        // Tapping buy with nothing chosen gives the category toast.
        buy.findViewById(R.id.btn_buy_popular).performClick();
        assertEquals("请选择推广分类", ShadowToast.getTextOfLatestToast());
        // The second option of that row is disabled, so that day cannot be chosen.
        assertFalse(((RadioGroup) topics.getChildAt(1)).getChildAt(1).isEnabled());
        ((RadioGroup) topics.getChildAt(1)).getChildAt(0).performClick();
        ((EditText) buy.findViewById(R.id.et_pop_signature)).setText("找我聊聊");
        buy.findViewById(R.id.btn_buy_popular).performClick();
        // Choosing a day and a signature still gives this toast for 10001.
        assertEquals("升级为Lv1会员,可购买推广位", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private MainActivity signInOnTheLoginScreen(String phone, String password) throws Exception {
        // Signs in through the login screen's own fields and button, waits for that screen to
        // finish, and returns the MainActivity it started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_input_zh)).setText(phone);
        ((EditText) login.findViewById(R.id.et_input_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing());
        return next(login, MainActivity.class);
    }

    private ChatActivity chatWith(String uid) throws Exception {
        // The uid extra names the chat's peer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("uid", uid);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // chat.user is set once the peer has loaded; the tests send only after that.
        waitFor(() -> chat.user != null);
        return chat;
    }

    private static void send(ChatActivity chat, String content) {
        ((EditText) chat.findViewById(R.id.et_msg)).setText(content);
        chat.findViewById(R.id.btn_send).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
