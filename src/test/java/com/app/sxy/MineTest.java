package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.FanEntity;
import com.app.sxy.entity.ReleasedEntity;
import com.app.sxy.fragment.MineFragment;
import com.app.sxy.mine.activity.HuDongActivity;
import com.app.sxy.mine.activity.LikeActivity;
import com.app.sxy.mine.activity.MineCenterActivity;
import com.app.sxy.mine.activity.MyConcernActivity;
import com.app.sxy.mine.activity.MyFansActivity;
import com.app.sxy.mine.activity.SexEditActivity;
import com.app.sxy.mine.activity.VisitorListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The mine tab (MineFragment) with its profile, counts, online switch and check-in; editing the profile
 *  (MineCenterActivity); the interaction hub, likes and visitors. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends ServerTestCase {
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private View mine;

    @Before
    public void notFirstStart() {
        SharePref.getInstance().saveString("isFirstEnter", "false");
    }

    @Test
    public void theMineTabShowsTheServersProfileAndSwitchesOnlineAndChecksIn() throws Exception {
        signIn("13800000002", "abc123"); // 张老师, a member (type "1"), one fan, two visitors in seed "mine"
        openMine();
        assertEquals("张老师", text(R.id.name_tv));
        assertEquals("10004", text(R.id.guohao_tv));
        assertEquals("1", text(R.id.fans_num)); // one follow row: 10001 follows 10004
        assertEquals("2", text(R.id.fangke_num));
        CheckBox online = (CheckBox) mine.findViewById(R.id.cb_state);
        assertEquals(View.VISIBLE, online.getVisibility());
        assertTrue(online.isChecked());

        online.performClick();
        waitFor(() -> "0".equals(Account.getInstance().getOnline()));
        assertEquals("0", serverUser("10004").getString("online"));

        mine.findViewById(R.id.ll_sign_in_btn).performClick();
        waitFor(() -> "已签到".equals(text(R.id.tv_sign_in)));
        assertFalse(mine.findViewById(R.id.ll_sign_in_btn).isEnabled());
        assertEquals("1", serverUser("10004").getString("checkInType"));
    }

    @Test
    public void editingTheBirthdaySavesItOnTheServer() throws Exception {
        signIn("13800000001", "123456");
        openMine();
        mine.findViewById(R.id.mine_edit_btn).performClick();
        MineCenterActivity center = next(main, MineCenterActivity.class);
        waitFor(() -> "喜欢读书和跑步".equals(((TextView) center.findViewById(R.id.introduce)).getText().toString()));

        center.findViewById(R.id.birth_edit_area).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 5, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1995年06月20日", ((TextView) center.findViewById(R.id.mine_center_birth)).getText().toString());
        long born = new SimpleDateFormat("yyyy年MM月dd日").parse("1995年06月20日").getTime() / 1000;
        waitFor(() -> String.valueOf(born).equals(serverUser("10001").getString("birthday")));
    }

    @Test
    public void theHubLikesAndVisitorsListTheServersRows() throws Exception {
        signIn("13800000002", "abc123");
        openMine();
        mine.findViewById(R.id.btn_hudong).performClick();
        HuDongActivity hub = next(main, HuDongActivity.class);
        hub.findViewById(R.id.praiseBtn).performClick();
        LikeActivity likes = next(hub, LikeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the first load is posted a second after opening
        ListAdapter likeRows = rows(likes);
        waitFor(() -> likeRows.getCount() == 1);
        ReleasedEntity like = (ReleasedEntity) likeRows.getItem(0); // seed "articles": 李咨询师 likes article 201
        assertEquals("走出失恋的五个步骤", like.getContent());
        assertEquals("李咨询师", like.getUserName());

        mine.findViewById(R.id.fangke_btn).performClick();
        VisitorListActivity visitors = next(main, VisitorListActivity.class);
        ListAdapter visitorRows = rows(visitors);
        waitFor(() -> visitorRows.getCount() == 2);
        assertEquals("微信用户", ((FanEntity) visitorRows.getItem(0)).getUsername()); // the last visit first
        assertEquals("小明", ((FanEntity) visitorRows.getItem(1)).getUsername());
    }

    /** A visitor is followed and unfollowed from its row; pulling up asks for the next page, not the first again;
     *  visiting a user's page makes one a visitor there. */
    @Test
    public void visitorsAreFollowedFromTheirRowPagedAndRecordedOnAVisit() throws Exception {
        signIn("13800000002", "abc123");
        VisitorListActivity visitors = Robolectric.buildActivity(VisitorListActivity.class).setup().get();
        ListAdapter rows = rows(visitors);
        waitFor(() -> rows.getCount() == 2);
        TextView follow = (TextView) rows.getView(0, null, null).findViewById(R.id.focusBtn); // 微信用户, not followed
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> "取消关注".equals(follow.getText().toString()));
        assertEquals("2", serverUser("10004").getString("focuTotal")); // with the seed's follow of 10001
        follow.performClick();
        waitFor(() -> "1".equals(serverUser("10004").getString("focuTotal")));

        boolean[] more = {false};
        ((PageAdapter<?, ?>) rows).queryDataAsync(new PageAdapter.IQueryCallBack() {
            @Override
            public void onDataQuerySuccess(int retSize) {
                more[0] = true;
            }

            @Override
            public void onDataQueryFail(String msg) {
                fail(msg);
            }
        });
        waitFor(() -> more[0]);
        assertEquals(2, rows.getCount());

        askServer("user-zone/visit-zone", "loginUid=10005&uid=10004"); // what a user's page (NewZoneActivitySxy) asks
        VisitorListActivity again = Robolectric.buildActivity(VisitorListActivity.class).setup().get();
        ListAdapter fresh = rows(again);
        waitFor(() -> fresh.getCount() == 3);
        assertEquals("李咨询师", ((FanEntity) fresh.getItem(0)).getUsername());
        assertEquals("3", Account.getInstance().getVisitorNum());
    }

    /** The check-in stays done for the day it was made and is offered again on another day. */
    @Test
    public void aCheckInOfAnotherDayIsOfferedAgain() throws Exception {
        signIn("13800000001", "123456");
        SharePref.getInstance().setBoolean("checkInType", true);
        SharePref.getInstance().saveString("checkInTime", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        openMine();
        assertEquals("已签到", text(R.id.tv_sign_in));

        SharePref.getInstance().saveString("checkInTime", "00");
        mainController.pause().stop().start().resume(); // back on another day: onStart styles, then onResume clears
        assertEquals("签到", text(R.id.tv_sign_in));
        assertTrue(mine.findViewById(R.id.ll_sign_in_btn).isEnabled());
    }

    /** Unread likes show on the hub and as the mine tab's dot; opening the likes clears both. Sex is saved on the
     *  server and shown on the profile screen. */
    @Test
    public void hubBadgesClearOnOpenAndSexIsSaved() throws Exception {
        signIn("13800000001", "123456");
        SharePref.getInstance().saveString("10001like_count", "2");
        openMine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.red_dot).getVisibility());
        mine.findViewById(R.id.hudong_btn1).performClick();
        HuDongActivity hub = next(main, HuDongActivity.class);
        TextView badge = (TextView) hub.findViewById(R.id.msgNumLabel1);
        assertEquals("2", badge.getText().toString());
        hub.findViewById(R.id.praiseBtn).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("0", SharePref.getInstance().getString("10001like_count"));

        mine.findViewById(R.id.mine_edit_btn).performClick();
        MineCenterActivity center = next(main, MineCenterActivity.class);
        assertEquals("男", ((TextView) center.findViewById(R.id.mine_center_sex)).getText().toString());
        center.findViewById(R.id.sex_edit_area).performClick();
        SexEditActivity sex = next(center, SexEditActivity.class);
        sex.findViewById(R.id.rb_female).performClick();
        sex.findViewById(R.id.sex_edit_save).performClick();
        waitFor(sex::isFinishing);
        assertEquals("1", serverUser("10001").getString("sex"));
        shadowOf(center).receiveResult(sex.getIntent(), shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("女", ((TextView) center.findViewById(R.id.mine_center_sex)).getText().toString());
    }

    /** My fans from the mine tab, newest first, each opening its page; their count becomes mine, while another
     *  user's fans list (opened from that user's page) leaves my count alone. */
    @Test
    public void myFansOpenTheirPagesAndOnlyMyOwnListCountsAsMine() throws Exception {
        signIn("13800000002", "abc123"); // 张老师: one fan, 小明
        askServer("follow/do", "uid=10005&fuid=10004"); // since the sign-in, 李咨询师 follows him too
        openMine();
        mine.findViewById(R.id.fans_btn).performClick();
        MyFansActivity fans = next(main, MyFansActivity.class);
        ListAdapter rows = rows(fans);
        waitFor(() -> rows.getCount() == 2);
        assertEquals("李咨询师", ((FanEntity) rows.getItem(0)).getUsername());
        assertEquals("2", Account.getInstance().getFansTotal());
        ((PullToRefreshListView) fans.findViewById(R.id.ptrListView)).getRefreshableView().performItemClick(null, 1, 0);
        assertEquals("10005", shadowOf(fans).getNextStartedActivity().getStringExtra("uid"));

        Intent his = new Intent().putExtra("uid", "10001"); // as NewZoneActivitySxy opens it
        ListAdapter others = rows(Robolectric.buildActivity(MyFansActivity.class, his).setup().get());
        waitFor(() -> others.getCount() == 3);
        assertEquals("3", SharePref.getInstance().getString("10001_fansTotal"));
        assertEquals("2", Account.getInstance().getFansTotal());
    }

    /** Those I follow, from the mine tab; a long press on a row (also a reused one) unfollows that user. */
    @Test
    public void aLongPressOnAFollowedUserUnfollowsThatUser() throws Exception {
        signIn("13800000001", "123456"); // 小明 follows 张老师, then 李咨询师
        openMine();
        mine.findViewById(R.id.focus_btn).performClick();
        MyConcernActivity following = next(main, MyConcernActivity.class);
        ListAdapter rows = rows(following);
        waitFor(() -> rows.getCount() == 2);
        View row = rows.getView(0, null, null); // 李咨询师, newest first
        rows.getView(1, row, null); // the same view now shows 张老师
        assertEquals("张老师", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows.getCount() == 1); // the dialog's click arrives through the looper
        waitFor(() -> !askServer("follow/my-follow", "uid=10001").contains("\"fuid\":\"10004\""));
        assertTrue(askServer("follow/my-follow", "uid=10001").contains("\"fuid\":\"10005\""));
    }

    /** Another user's follow list, opened from that user's page, offers no unfollow on a long press. */
    @Test
    public void aLongPressOnAnotherUsersFollowListUnfollowsNobody() throws Exception {
        signIn("13800000002", "abc123"); // 张老师 follows 小明
        Intent his = new Intent().putExtra("uid", "10001"); // 小明's list, as NewZoneActivitySxy opens it
        ListAdapter rows = rows(Robolectric.buildActivity(MyConcernActivity.class, his).setup().get());
        waitFor(() -> rows.getCount() == 2);
        View row = rows.getView(0, null, null);
        assertFalse(shadowOf(row).getOnLongClickListener().onLongClick(row));
        assertEquals(2, rows.getCount());
    }

    private void openMine() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        mine = hostMine(main, new MineFragment());
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    /** The user row as the server now holds it (user/get-user-info). */
    private JSONObject serverUser(String uid) throws Exception {
        return askServerJson("user/get-user-info", "uid=" + uid).getJSONObject("data");
    }
}
