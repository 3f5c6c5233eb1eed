/*
 * Robolectric tests that start the app's screens in sequence and check what each one shows or
 * stores when the user switches role, filters lecturers by topic, edits lecturer tags and the
 * nickname, and invites an assistant. Each test signs in through the inherited helpers, builds a
 * MainActivity, and places a mine-tab fragment in it with hostMine. It then clicks through
 * screens, taking each started activity with next and polling with waitFor until the asynchronous
 * result appears. The fields main, mainController and mine are shared between a test and its
 * private helpers, and only openMine sets all three. For that reason switchRole, and any read of
 * mine, must come after openMine.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.MyZhuLiActivity;
import com.app.sxy.activity.SetLecturerActivity;
import com.app.sxy.activity.TagSelectActivity;
import com.app.sxy.activity.YaoqingDetailActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.fragment.LecturerFragment;
import com.app.sxy.fragment.MineFragment;
import com.app.sxy.fragment.NewMineFragment;
import com.app.sxy.mine.activity.MineCenterActivity;
import com.app.sxy.mine.activity.NameEditActivity;
import com.app.sxy.mine.activity.RoleActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Rules of accounts, topics, lecturers, the profile and assistants. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends ServerTestCase {
    /**
     * Held so that the nickname test can later pause, stop, restart and resume this same
     * MainActivity. It is null in tests that build their activity without openMine.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    /**
     * Root view of the hosted mine fragment. It belongs to the last openMine call, so after a role
     * switch openMine has to run again before the tab reflects the new role.
     */
    private View mine;

    /**
     * Runs before every test and writes the flag as the string "false", so every test starts with
     * the same stored value whatever order the tests run in.
     */
    @Before
    public void notFirstStart() {
        SharePref.getInstance().saveString("isFirstEnter", "false");
    }

    @Test
    public void anAnonymousRoleIsASubUserUntilTheMainRoleIsBack() throws Exception {
        signIn("13800000001", "123456");
        openMine();
        // Before any switch, the signed-in main role has the spokesman button showing. The later
        // GONE check depends on this starting point.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.spokesman_btn).getVisibility());
        switchRole(1); // 匿名小鱼
        assertTrue(AppApplication.isSubUser);
        // Builds a new MainActivity and mine tab, so the visibility check below reads a view made
        // after isSubUser became true.
        openMine();
        assertEquals(View.GONE, mine.findViewById(R.id.spokesman_btn).getVisibility()); // no 代言人 for a sub-role

        mine.findViewById(R.id.mine_role_btn).performClick();
        RoleActivity roles = next(main, RoleActivity.class);
        ListAdapter list = RoleTest.roleRows(roles);
        // This account's role list is expected to hold three rows. The test waits for all of them
        // before it touches row 0.
        waitFor(() -> list.getCount() == 3);
        list.getView(0, null, null).findViewById(R.id.layout_btn_role).performClick(); // 小明
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message is compared exactly, so any extra sentence in the confirmation would
        // make this fail.
        assertEquals("确定切换到“小明”吗？", shadowOf(ask).getMessage().toString()); // no warning: leaving a sub-role
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The switch counts as done when RoleActivity finishes, and isSubUser is read only after
        // that.
        waitFor(roles::isFinishing);
        assertFalse(AppApplication.isSubUser);
    }

    @Test
    public void eachTopicTabOnceAndTheLecturersOtherTabAfterQingGan() throws Exception {
        // Builds its own MainActivity without openMine, so mainController and mine are not used in
        // this test.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_listener).performClick();
        RadioGroup topics = (RadioGroup) main.getNewListenerFragment().getView().findViewById(R.id.radio_group1);
        List<String> names = new ArrayList<>();
        // Collects every tab label in child order, so duplicates count separately in the frequency
        // checks below.
        for (int i = 0; i < topics.getChildCount(); i++) {
            names.add(((RadioButton) topics.getChildAt(i)).getText().toString());
        }
        assertEquals(1, Collections.frequency(names, "情感"));
        assertEquals(1, Collections.frequency(names, "其他"));
        // Twelve tabs, with 情感 and 其他 appearing once each. A repeated or missing topic would break
        // one of these three counts.
        assertEquals(12, names.size());

        // the lecturer list, as MainActivity hosts it on rb_listener when R.bool.home_sxy is true
        LecturerFragment lecturers = new LecturerFragment();
        // commitNow runs the transaction synchronously, so lecturers.getView() is non-null on the
        // next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, lecturers).commitNow();
        PullToRefreshListView ptr = (PullToRefreshListView) lecturers.getView().findViewById(R.id.ptrListView);
        ListAdapter rows = rows(ptr);
        RadioGroup tabs = (RadioGroup) lecturers.getView().findViewById(R.id.radio_group1);
        // Waits for the fragment's first load to end before switching tabs. The waits after each
        // click then reflect the load that click started.
        waitFor(() -> !ptr.isRefreshing());
        tabs.findViewWithTag("1").performClick(); // 情感
        // With the tab tagged "1" selected, the server returns exactly one lecturer row.
        waitFor(() -> !ptr.isRefreshing() && rows.getCount() == 1);
        tabs.findViewById(R.id.rb_qinggan).performClick(); // its first tab, 其他 (topic 100): nobody teaches it
        // The click changes the global AppApplication.listenerType, which other screens may read.
        // Here it must become 100.
        assertEquals(100, AppApplication.listenerType);
        waitFor(() -> !ptr.isRefreshing() && rows.isEmpty());
    }

    @Test
    public void aSingleCustomTagIsKeptAndACancelledGalleryChangesNothing() throws Exception {
        // The custom tag is written on the server before sign-in, so the settings screen loads it
        // with the user's data.
        askServer("new-user/listener-edit-info", "uid=10004&tags=%E6%B8%A9%E6%9F%94"); // 温柔, one custom tag
        signIn("13800000002", "abc123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        hostMine(main, new NewMineFragment()).findViewById(R.id.listener_btn).performClick();
        SetLecturerActivity settings = next(main, SetLecturerActivity.class);
        // The title field filling with 咨询师 marks that the lecturer data has arrived. Tag editing
        // starts only after that.
        waitFor(() -> "咨询师".equals(((EditText) settings.findViewById(R.id.et_input_title)).getText().toString()));

        settings.findViewById(R.id.set_tag_area).performClick();
        TagSelectActivity tags = next(settings, TagSelectActivity.class);
        assertEquals("温柔", ((EditText) tags.findViewById(R.id.make_my_tag)).getText().toString());
        pick(tags, R.id.myGridview_quality, 0);
        pick(tags, R.id.myGridview_shuxi, 1);
        tags.findViewById(R.id.tv_save).performClick();
        assertTrue(tags.isFinishing());
        // The result list must still contain the custom tag after two grid items were picked, so
        // picking from the grids does not replace it.
        assertTrue(shadowOf(tags).getResultIntent().getStringArrayListExtra("tagList").contains("温柔"));

        settings.findViewById(R.id.layout_card).performClick();
        // Item position 1 is the second entry of the image-source dialog.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // 从相册选择
        Intent gallery = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A cancelled result with null data is delivered. The settings screen must stay open and
        // must not crash.
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_CANCELED, null); // back from the gallery
        assertFalse(settings.isFinishing());
    }

    @Test
    public void theNewNicknameReachesTheMineTabAndTheBirthdayRowIsFilled() throws Exception {
        signIn("13800000001", "123456");
        openMine();
        mine.findViewById(R.id.mine_edit_btn).performClick();
        MineCenterActivity center = next(main, MineCenterActivity.class);
        // The seed's 631152000 seconds times 1000 gives 631152000000 ms. It is formatted with the
        // default time zone, as the row is expected to be.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(631152000000L)), // seed: 631152000
                ((TextView) center.findViewById(R.id.mine_center_birth)).getText().toString());

        center.findViewById(R.id.name_edit_area).performClick();
        NameEditActivity name = next(center, NameEditActivity.class);
        ((EditText) name.findViewById(R.id.et_name_edit)).setText("大明");
        name.findViewById(R.id.name_edit_save).performClick();
        // Each poll also moves the main looper forward 100 ms, so delayed work posted by the save
        // can run before isFinishing is checked.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return name.isFinishing();
        });
        center.finish();
        // Drives the same MainActivity through onRestart and onResume, as happens when returning
        // from another screen. The mine view from openMine is then read again.
        mainController.pause().stop().restart().resume(); // back on the mine tab
        assertEquals("大明", ((TextView) mine.findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void aTickedRecommendedUserIsInvited() throws Exception {
        signIn("13800000002", "abc123");
        MyZhuLiActivity zhuli = Robolectric.buildActivity(MyZhuLiActivity.class).setup().get();
        // Advances the main looper one second so the assistant screen's delayed loading runs
        // before the invite button is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        zhuli.findViewById(R.id.yaoqingBtn).performClick();
        YaoqingDetailActivity detail = next(zhuli, YaoqingDetailActivity.class);
        ListView recommended = (ListView) detail.findViewById(R.id.listView);
        waitFor(() -> recommended.getCount() > 0);
        View row = recommended.getAdapter().getView(0, null, recommended);
        // The name read from row 0 is the same user whose box is ticked next. It is then looked
        // for in the server's invitation list.
        String picked = ((TextView) row.findViewById(R.id.nameLabel)).getText().toString();
        ((CheckBox) row.findViewById(R.id.cb_check)).performClick();
        detail.findViewById(R.id.btn_send).performClick();
        waitFor(detail::isFinishing);
        // Matches the exact JSON pair "username":"<name>" in the raw response text of type 0, the
        // invitations.
        assertTrue(askServer("assistant/list", "deviceUid=10004&type=0").contains("\"username\":\"" + picked + "\""));
    }

    /**
     * Sets all three shared fields. Each call replaces the previous activity and fragment.
     */
    private void openMine() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        mine = hostMine(main, new MineFragment());
    }

    /** From the mine tab's role button: switches to the role in that row and waits for the screen to close. */
    private void switchRole(int row) throws Exception {
        mine.findViewById(R.id.mine_role_btn).performClick();
        RoleActivity roles = next(main, RoleActivity.class);
        ListAdapter list = RoleTest.roleRows(roles);
        waitFor(() -> list.getCount() == 3);
        list.getView(row, null, null).findViewById(R.id.layout_btn_role).performClick();
        // Confirms whatever dialog came last without checking its message. The warning text is
        // checked only in the test above.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(roles::isFinishing);
    }
}
