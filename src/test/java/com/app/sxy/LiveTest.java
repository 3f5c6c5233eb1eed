/*
 * Robolectric tests that drive the live screens and check both what they show and what askServer
 * reads back afterwards. Each test signs in, opens screens by building activities or clicking
 * views, and waits with waitFor until lists and texts filled from server replies appear. The field
 * main holds the MainActivity that liveList opens on its first call, and later steps of the same
 * test reuse it. pay completes the payment screen that an activity has just started for a result
 * and hands that result back, so it must directly follow the click that started it. row lays a
 * list out before reading one of its rows, because a RecyclerView binds no rows until it has been
 * laid out.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.PaywayActivity;
import com.app.sxy.data.entity.MessageDetails;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.ui.video.view.*;
import com.talkfun.media.player.TFVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Locale;

/** The live tab's lists, a live's detail and purchase, my lives; the player with its chat room, tips. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest extends ServerTestCase {
    /**
     * Set by liveList on its first call and used afterwards to start screens from tab clicks and
     * menu actions. It is null at the start of each test, since JUnit builds a new instance for
     * every test method.
     */
    private MainActivity main;

    /**
     * Balance 58 minus the 5 yuan price of 2005 leaves 53. My lives then holds four rows: a date
     * header at positions 0 and 2, each followed by one live at 1 and 3.
     */
    @Test
    public void aPaidLiveFromTheLiveTabIsBoughtFromTheBalanceAndListedAsMine() throws Exception {
        signIn("13800000001", "123456"); // 58 yuan
        RecyclerView list = liveList(FragmentLive.LIVE_TYPE_1);
        waitFor(() -> list.getAdapter().getItemCount() == 4); // the audited lives: 2001, 2002, 2003, 2005
        assertEquals("夜谈：走出失恋", text(row(list, 3), R.id.introduce_tv));
        RecyclerView now = liveList(FragmentLive.LIVE_TYPE_2); // the next tab: the lives on now
        waitFor(() -> now.getAdapter().getItemCount() == 2);
        assertEquals("婚恋情感直播答疑", text(row(now, 0), R.id.introduce_tv));
        row(list, 3).performClick(); // 2005, 5 yuan, live now
        ActivityPaid paid = next(main, ActivityPaid.class);
        TextView buy = (TextView) paid.findViewById(R.id.detail_consultant_next_btn);
        // Waits until the detail shows the unpaid state before reading the price and tapping.
        waitFor(() -> "继续付款".equals(buy.getText().toString()));
        assertEquals("¥5", ((TextView) paid.findViewById(R.id.et_price)).getText().toString());
        buy.performClick();
        // The tap started the payment screen for a result; pay finishes it and returns its result
        // to paid, which then opens the player.
        pay(paid);
        // 58 − 5 = 53, read from the server's user info.
        assertTrue(askServer("user/get-user-info", "uid=10001").contains("\"money\":\"53\""));
        ActivityLiveVideoPlayer player = next(paid, ActivityLiveVideoPlayer.class);
        waitFor(() -> "夜谈：走出失恋".equals(text(player.getWindow().getDecorView(), R.id.toolbar_title)));
        // Once the live is bought, the server's into reply for this user carries the stream
        // address.
        assertTrue(askServer("live/into", "liveId=2005&uid=10001").contains("\"hdlUrl\":\"http://live.video.example/hdl/2005.flv\""));

        // The my-lives entry is a menu item on the live fragment's toolbar, and
        // performIdentifierAction runs it as a tap would.
        FragmentLive live = fragment(main.getSupportFragmentManager(), FragmentLive.class);
        ((Toolbar) live.getView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_video, 0);
        ActivityMineLive mine = next(main, ActivityMineLive.class);
        RecyclerView bought = ((RecyclerView) mine.findViewById(R.id.recyclerView));
        waitFor(() -> bought.getAdapter().getItemCount() == 4); // two days, each with one live
        // The four rows are joined so that the check holds whichever day sorts first.
        String rows = text(row(bought, 0), R.id.card_time_tv) + text(row(bought, 1), R.id.content_title_tv)
                + text(row(bought, 2), R.id.card_time_tv) + text(row(bought, 3), R.id.content_title_tv);
        assertTrue(rows, rows.contains("职场压力管理") && rows.contains("夜谈：走出失恋"));
    }

    /**
     * 2001 is free and live now, so the player plays without any payment and hides its error pane.
     */
    @Test
    public void aFreeLivePlaysItsChatReachesTheRoomAndItsTabsShowTheServersRows() throws Exception {
        signIn("13800000001", "123456");
        RecyclerView list = liveList(FragmentLive.LIVE_TYPE_1);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        row(list, 0).performClick(); // 2001, free, live now
        ActivityLiveVideoPlayer player = next(main, ActivityLiveVideoPlayer.class);
        View screen = player.getWindow().getDecorView();
        waitFor(() -> "婚恋情感直播答疑".equals(text(screen, R.id.toolbar_title)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the player prepares
        // The player view is the first child of the player container.
        assertTrue(((TFVideoPlayer) ((ViewGroup) screen
                .findViewById(R.id.video_player_container_fl)).getChildAt(0)).isPlaying());
        assertEquals(View.GONE, screen.findViewById(R.id.video_player_error_container_rl).getVisibility());

        // The player's tabs are fragments in the player's own manager, not in main's.
        FragmentManager fm = player.getSupportFragmentManager();
        FragmentInteractive chat = fragment(fm, FragmentInteractive.class);
        waitFor(() -> chat.getmPresenter().getConversation() != null); // joined the room
        askServer("chat/join-room", "uid=10004&roomId=room2001"); // the host is in the room too
        ((EditText) player.findViewById(R.id.send_et)).setText("老师好");
        player.findViewById(R.id.send_btn).performClick();
        // A one-element array lets the lambda keep adding every poll's output, so a message
        // returned by an earlier poll still counts when a later poll returns nothing.
        String[] polled = {""};
        waitFor(() -> (polled[0] += askServer("chat/poll", "uid=10004")).contains("老师好"));

        // The details tab shows the live's description, loaded with the player.
        assertTrue(text(fragment(fm, FragmentVideoDetails.class).getView(), R.id.description_tv).startsWith("张老师在线解答"));
        RecyclerView members = (RecyclerView) fragment(fm, FragmentVideoPlayerMember.class).getView().findViewById(R.id.recyclerView);
        ((ViewPager) player.findViewById(R.id.content_vp)).setCurrentItem(2); // refreshes members
        waitFor(() -> members.getAdapter().getItemCount() == 2);
        // The members list shows 小明 first, then 张老师.
        assertEquals("小明张老师", text(row(members, 0), R.id.nick_tv) + text(row(members, 1), R.id.nick_tv));
        // The replay tab lists the server's replays for this live.
        RecyclerView replays = (RecyclerView) fragment(fm, FragmentVideoPlayerPlayBack.class).getView().findViewById(R.id.pullRecycler);
        waitFor(() -> replays.getAdapter().getItemCount() == 1);
        assertEquals("上期回放：沟通的艺术", text(row(replays, 0), R.id.title_tv));
    }

    /**
     * The first tip of 2.00 leaves 58 − 2 = 56. Then seven doublings give 2→4→8→16→32→64→128, and
     * the seventh would be 256, so the cap of 200 shows as 200.00, which is above the 56 left.
     */
    @Test
    public void aTipIsPaidFromTheBalanceAndOneAboveItOnThePayScreen() throws Exception {
        signIn("13800000001", "123456"); // 58 yuan
        // Opens the player straight from its start intent for 2001, skipping the lists.
        Intent start = ActivityLiveVideoPlayer.getStartIntent(RuntimeEnvironment.getApplication(), "2001");
        ActivityLiveVideoPlayer player = Robolectric.buildActivity(ActivityLiveVideoPlayer.class, start).setup().get();
        // its tabs come with the live's data
        waitFor(() -> "婚恋情感直播答疑".equals(text(player.getWindow().getDecorView(), R.id.toolbar_title)));
        FragmentInteractive chat = fragment(player.getSupportFragmentManager(), FragmentInteractive.class);
        waitFor(() -> chat.getmPresenter().getConversation() != null);
        // The reward icon in the chat tab opens the tip screen; the same id on the tip screen
        // confirms the amount.
        chat.getView().findViewById(R.id.reward_iv).performClick();
        TranslucentActivityMoney money = next(player, TranslucentActivityMoney.class);
        money.findViewById(R.id.reward_iv).performClick(); // 2.00
        pay(money);
        // The tip screen closes once the payment result has come back.
        assertTrue(money.isFinishing());
        assertTrue(askServer("user/get-user-info", "uid=10001").contains("\"money\":\"56\""));

        chat.getView().findViewById(R.id.reward_iv).performClick();
        TranslucentActivityMoney more = next(player, TranslucentActivityMoney.class);
        for (int i = 0; i < 7; i++) {
            more.findViewById(R.id.add_iv).performClick(); // doubled up to the most, 200
        }
        assertEquals("200.00", text(more.getWindow().getDecorView(), R.id.reward_tv));
        more.findViewById(R.id.reward_iv).performClick();
        next(more, PaywayActivity.class); // above the balance: paid on the pay screen
    }

    /**
     * With Locale.GERMANY, default number formatting writes a decimal comma, yet the amount must
     * still show and be paid as 4.00. The default locale is shared by the whole process, so the
     * finally block restores it for the tests that follow.
     */
    @Test
    public void aTipIsDoubledAndPaidOnADeviceWritingADecimalComma() throws Exception {
        signIn("13800000001", "123456"); // 58 yuan
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // A MessageDetails holding only the host's uid and the live's id is what this start
            // intent is given here.
            MessageDetails live = new MessageDetails();
            live.setUid("10004");
            live.setId("2001");
            TranslucentActivityMoney money = Robolectric.buildActivity(TranslucentActivityMoney.class,
                    TranslucentActivityMoney.getStartIntent(RuntimeEnvironment.getApplication(), live)).setup().get();
            // One doubling of the default 2.00.
            money.findViewById(R.id.add_iv).performClick();
            assertEquals("4.00", text(money.getWindow().getDecorView(), R.id.reward_tv));
            money.findViewById(R.id.reward_iv).performClick();
            pay(money);
            // 58 − 4 = 54.
            assertTrue(askServer("user/get-user-info", "uid=10001").contains("\"money\":\"54\""));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Three cases: 2005 not bought, so the player shows its error; 2003 already bought, so its
     * button opens the replay; then the host's own lives with their audit status.
     */
    @Test
    public void aLiveNotBoughtGivesNoStreamABoughtOneItsReplayAndHostedOnesTheirAudit() throws Exception {
        signIn("13800000001", "123456");
        Intent start = ActivityLiveVideoPlayer.getStartIntent(RuntimeEnvironment.getApplication(), "2005");
        // 10001 has not bought 2005 in this test, so once the player settles, the error pane is
        // visible.
        View screen = Robolectric.buildActivity(ActivityLiveVideoPlayer.class, start).setup().get().getWindow().getDecorView();
        waitFor(() -> "夜谈：走出失恋".equals(text(screen, R.id.toolbar_title)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_player_error_container_rl).getVisibility());
        assertTrue(text(screen, R.id.video_player_error_mes_tv).startsWith("未找到直播"));

        ActivityPaid paid = Robolectric.buildActivity(ActivityPaid.class,
                ActivityPaid.getStartIntent(RuntimeEnvironment.getApplication(), "2003")).setup().get(); // a buyer
        TextView watch = (TextView) paid.findViewById(R.id.detail_consultant_next_btn);
        waitFor(() -> "已购买, 观看回放".equals(watch.getText().toString()));
        watch.performClick();
        // The replay address reaches the player under PARAM_FORE.
        Intent replay = shadowOf(paid).getNextStartedActivity();
        assertEquals("http://vod.video.example/2003/full.mp4?duration=5400",
                replay.getStringExtra(ActivityLiveVideoPlayer.PARAM_FORE));

        signIn("13800000003", "abc123"); // 李咨询师 hosts 2003 and 2004, the latter not yet audited
        ActivityMineLive mine = Robolectric.buildActivity(ActivityMineLive.class).setup().get();
        // mine_rb switches the screen to hosted lives. The wait also checks getSelectType, so a
        // list of the earlier type that happens to have two rows does not pass.
        mine.findViewById(R.id.mine_rb).performClick();
        RecyclerView hosted = (RecyclerView) mine.findViewById(R.id.recyclerView);
        waitFor(() -> hosted.getAdapter().getItemCount() == 2 && mine.getSelectType() == ActivityMineLive.MINE_LIVE_TYPE_2);
        // Each row joins the title with its audit status label.
        assertEquals("职业规划入门审核中", text(row(hosted, 0), R.id.content_title_tv) + text(row(hosted, 0), R.id.live_status_tv));
        assertEquals("职场压力管理审核通过", text(row(hosted, 1), R.id.content_title_tv) + text(row(hosted, 1), R.id.live_status_tv));
    }

    // ---- helpers ----

    /** A list of the live tab (MainActivity's rb_zhibo, opened on the first call). */
    private RecyclerView liveList(int type) {
        // On the first call only: stores isFirstEnter as false before MainActivity is built, then
        // taps the live tab and idles the main looper so that its child list fragments exist.
        if (main == null) {
            SharePref.getInstance().saveString("isFirstEnter", "false");
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.rb_zhibo).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        FragmentLive live = fragment(main.getSupportFragmentManager(), FragmentLive.class);
        // Each child list fragment carries its type in its arguments under PARAM_TYPE. The first
        // one that matches is returned, and if none matches the test fails.
        for (Fragment f : live.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt(FragmentLiveListAll.PARAM_TYPE) == type) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no list of type " + type);
    }

    /** Pays on the payment screen that `from` opened for a result, and hands its result back. */
    private static void pay(Activity from) throws Exception {
        // Takes the next intent that from started for a result, so it must follow the tap that
        // started the payment screen.
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        // Builds the payment activity from that same intent, so it gets the extras from carries.
        PaywayActivity pay = Robolectric.buildActivity(PaywayActivity.class, forResult.intent).setup().get();
        pay.findViewById(R.id.zhifuBtn).performClick();
        waitFor(pay::isFinishing);
        // Delivers the payment screen's result code and data to from's onActivityResult, as the
        // system would when a screen started for a result finishes.
        shadowOf(from).receiveResult(forResult.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    /**
     * Returns the first fragment in fm that is an instance of type, and throws AssertionError when
     * there is none.
     */
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(RecyclerView list, int position) {
        // Measured at exactly 1080 by 20000 so that every row the tests read gets bound.
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, and
        // reading itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        // The view with this id must be a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
