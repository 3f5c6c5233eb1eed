/*
 * Drives the app's screens under Robolectric against the test server that ServerTestCase talks to,
 * and checks four behaviours end to end. A group member's chat message reaches the server's poll
 * queue for another member, and only the owner can edit the group's details. A sold order,
 * republished as a post, opens with its order panel from two lists, and the settings fetched at
 * start colour a post's header. Each test signs in with signIn, builds or follows screens with
 * next, taps views, and polls with waitFor until asynchronous server replies land in the views.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.activity.AllGroupActivity;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.GroupDetailActivity;
import com.app.sxy.activity.GroupMemberActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.TopicDetailActivity;
import com.app.sxy.activity.XinQingActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.fragment.NewPageFragment;
import com.app.sxy.mine.activity.MyOrderActivity;
import com.app.sxy.mine.activity.MyPostActivity;
import com.app.sxy.mine.activity.ReleaseShowOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Group chat and the owner's group details, an order shown as a post, the server's settings at start. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest extends ServerTestCase {

    @Before
    public void notFirstStart() {
        // The flag is written as the string "false" before any activity is built, so the first
        // screen of every test reads it as a repeat start.
        SharePref.getInstance().saveString("isFirstEnter", "false");
    }

    @Test
    public void aMemberEntersTheGroupChatWritesToTheOtherMembersAndSeesThem() throws Exception {
        signIn("13800000003", "abc123"); // 李咨询师, a member of 情感成长营 (3001, owner 张老师 10004)
        // setup runs create, start, resume and visible in order, so the bottom tabs and the
        // message fragment's view exist before they are clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_msg).performClick(); // 消息
        main.getmSongYuFragment().getView().findViewById(R.id.tv_group).performClick(); // 群组
        // next follows the screen that the tap launched from main, so the group list is built for
        // the account signed in above.
        AllGroupActivity groups = next(main, AllGroupActivity.class);
        ListView list = (ListView) groups.findViewById(R.id.listView);
        // Waiting for exactly two rows means the server reply has arrived before the click below,
        // which would otherwise hit an unfilled adapter.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the second row, and the id is passed equal to it; the title check below
        // confirms that this row is the group.
        list.performItemClick(null, 1, 1);
        ChatActivity chat = next(groups, ChatActivity.class);
        assertEquals("情感成长营", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.rg_tab).getVisibility()); // no call tab in a group

        ((EditText) chat.findViewById(R.id.et_msg)).setText("大家好");
        chat.findViewById(R.id.btn_send).performClick();
        // A one-element array lets the lambda keep the last poll reply, since a lambda may capture
        // only effectively final locals; the assertion then prints that reply if it fails.
        String[] queued = {""};
        // Polls the queue of uid 10004, the group owner, until the text appears, so the message
        // must have been delivered to another member, not just shown locally.
        waitFor(() -> (queued[0] = askServer("chat/poll", "uid=10004")).contains("大家好"));
        // The queued entry must also name the group chat type and the group id 3001, so a private
        // message with the same text would not pass.
        assertTrue(queued[0], queued[0].contains("GroupChat") && queued[0].contains("3001"));

        chat.findViewById(R.id.btn_more).performClick();
        GroupMemberActivity members = next(chat, GroupMemberActivity.class);
        ListView memberList = (ListView) members.findViewById(R.id.listView);
        // The member list holds two rows once loaded, and the owner's name comes first.
        waitFor(() -> memberList.getAdapter().getCount() == 2);
        assertEquals("张老师", memberList.getAdapter().getItem(0));
    }

    @Test
    public void onlyTheOwnerEditsTheGroupDetails() throws Exception {
        signIn("13800000002", "abc123"); // 张老师 owns 3001
        GroupDetailActivity detail = detailOf3001();
        // ll_edit is shown for the owner here and checked as hidden for a member below, on the
        // same group.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_edit).getVisibility());
        ((EditText) detail.findViewById(R.id.et_group_description)).setText("每周两次情感主题分享");
        ((EditText) detail.findViewById(R.id.et_announcement)).setText("本周六停课");
        // Saving goes to the server; the test waits for the announcement view to be redrawn from
        // the result.
        detail.findViewById(R.id.btn_save).performClick();
        // The announcement is shown after a 群公告： prefix and followed by two spaces and more text,
        // so only the start of the string is compared.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_announcement)).getText().toString().startsWith("群公告：本周六停课  "));
        // The saved description is the last line of the group info text, after a newline.
        assertTrue(((TextView) detail.findViewById(R.id.tv_group_info)).getText().toString().endsWith("\n每周两次情感主题分享"));

        // Signing in again switches accounts within the test, so the member reads from the server
        // what the owner just saved.
        signIn("13800000003", "abc123"); // a member sees the details, not the editing
        GroupDetailActivity asMember = detailOf3001();
        assertEquals(View.GONE, asMember.findViewById(R.id.ll_edit).getVisibility());
        assertTrue(((TextView) asMember.findViewById(R.id.tv_group_info)).getText().toString().endsWith("\n每周两次情感主题分享"));
    }

    @Test
    public void aSoldOrderShownFromMyOrdersOpensAsAnOrderPostFromTheMoodsAndMyPosts() throws Exception {
        signIn("13800000002", "abc123"); // 张老师 sold order 501 (50 元, 10 分钟)
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        orders.findViewById(R.id.textView2).performClick(); // sold orders
        // rows gets the adapter behind the pull-to-refresh list of the sold-orders tab.
        ListAdapter rows = rows(orders.findViewById(R.id.ptrListView));
        waitFor(() -> rows.getCount() == 1);
        // getView with a null convertView and parent builds a fresh row view, which can be
        // inspected and clicked outside the list.
        View sold = rows.getView(0, null, null);
        assertEquals(View.VISIBLE, sold.findViewById(R.id.tv_showOrder).getVisibility());
        sold.findViewById(R.id.tv_showOrder).performClick();
        ReleaseShowOrder show = next(orders, ReleaseShowOrder.class);
        show.findViewById(R.id.btn_commit).performClick();
        // The show-order screen finishes once the commit is done; isFinishing is the only signal
        // waited for.
        waitFor(show::isFinishing);

        // The moods screen takes type "0" as a string extra; list finds the ListView inside its
        // NewPageFragment.
        Intent all = new Intent(RuntimeEnvironment.getApplication(), XinQingActivity.class).putExtra("type", "0");
        XinQingActivity moods = Robolectric.buildActivity(XinQingActivity.class, all).setup().get();
        ListView news = list(moods, NewPageFragment.class);
        waitFor(() -> news.getAdapter().getCount() > 0);
        news.performItemClick(null, 0, 0); // the newest: the order post
        TopicDetailActivity topic = next(moods, TopicDetailActivity.class);
        // Idling the main looper for a second runs posts delayed on the topic screen before its
        // header row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        View head = rows(topic.findViewById(R.id.iptrListView)).getView(0, null, null);
        assertEquals(View.VISIBLE, head.findViewById(R.id.show_order).getVisibility());
        // Money and service time in the header come from order 501, 50 and 10 minutes, as recorded
        // by the seller.
        assertEquals("50", ((TextView) head.findViewById(R.id.tvMoney)).getText().toString());
        assertEquals("本次服务仅用10分钟", ((TextView) head.findViewById(R.id.tvServiceTime)).getText().toString());

        // The uid is passed as a string and is the seller's account, so the newest of its posts is
        // the order post just made.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyPostActivity.class).putExtra("uid", "10004");
        MyPostActivity posts = Robolectric.buildActivity(MyPostActivity.class, mine).setup().get();
        ListView postRows = (ListView) posts.findViewById(R.id.listView);
        waitFor(() -> postRows.getAdapter().getCount() > 0);
        postRows.performItemClick(null, 0, 0); // my posts open it as an order post too
        TopicDetailActivity mineTopic = next(posts, TopicDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        View mineHead = rows(mineTopic.findViewById(R.id.iptrListView)).getView(0, null, null);
        assertEquals(View.VISIBLE, mineHead.findViewById(R.id.show_order).getVisibility());
    }

    @Test
    public void theServerSettingsLoadAtStartAndGiveAPostItsBackground() throws Exception {
        AppApplication.topicBackgound = null; // as an earlier start in this JVM may have left it
        // Building MainActivity starts the settings fetch; the static field was cleared above, so
        // a non-null value shows this start loaded it.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> AppApplication.topicBackgound != null);
        // Opens topic 201 straight from an Intent with its title and owner name as extras, without
        // going through a feed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topic_id", "201").putExtra("title", "走出失恋的五个步骤").putExtra("ownname", "小红");
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        View head = rows(topic.findViewById(R.id.iptrListView)).getView(0, null, null);
        // The header's background image must hold a ColorDrawable with exactly this ARGB value
        // from the loaded settings; the cast fails if an image was set instead.
        assertEquals(0xFF5B8DB8, ((android.graphics.drawable.ColorDrawable)
                ((android.widget.ImageView) head.findViewById(R.id.topicBgImg)).getDrawable()).getColor());
    }

    /**
     * Opens group 3001's chat from an Intent with chatType 2, the group name and isBlocking "0",
     * taps the detail area, and waits until the detail screen shows the group name, which marks
     * its server reply as arrived. It is called under each account in the owner test, so every
     * call builds new screens for whoever is signed in.
     */
    private GroupDetailActivity detailOf3001() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("uid", "3001")
                .putExtra("chatType", 2).putExtra("groupName", "情感成长营").putExtra("isBlocking", "0");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        chat.findViewById(R.id.ll_detail).performClick();
        GroupDetailActivity detail = next(chat, GroupDetailActivity.class);
        waitFor(() -> "情感成长营".equals(((TextView) detail.findViewById(R.id.tv_group_name)).getText().toString()));
        return detail;
    }
}
