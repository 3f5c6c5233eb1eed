/*
 * Exercises the sub-roles of the signed-in account against the test server. roleRows advances the
 * main looper's clock a second so the role list's delayed load runs, and names maps the loaded
 * entities to user names. Adding and switching roles each go through an AlertDialog that confirm
 * accepts. A switch finishes the role screen with RESULT_OK_SUCC and changes Account's uid, while
 * subuid keeps the parent's. Creating a role passes through field, tag and introduction screens
 * whose results giveBack delivers to the profile screen before saving.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.app.sxy.activity.MineCenterNormalActivity;
import com.app.sxy.activity.TagSelectActivity;
import com.app.sxy.adapter.PageAdapter;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.mine.activity.IntroductionActivity;
import com.app.sxy.mine.activity.RoleActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The sub-roles of the signed-in account: listing, adding and switching (RoleActivity), creating one with its profile (MineCenterNormalActivity). */
@RunWith(RobolectricTestRunner.class)
public class RoleTest extends ServerTestCase {

    @Before
    public void signInAs10001() throws Exception {
        signIn("13800000001", "123456");
    }

    @Test
    public void listsAddsAndSwitchesRoles() throws Exception {
        RoleActivity roles = Robolectric.buildActivity(RoleActivity.class).setup().get();
        PageAdapter<?, ?> adapter = roleRows(roles);
        // Three entries before anything is added; the add below must bring it to four.
        waitFor(() -> names(adapter).size() == 3);
        assertEquals("[小明, 匿名小鱼, 路人甲]", names(adapter).toString());

        ((EditText) roles.findViewById(R.id.et_name)).setText("夜航船");
        // The add asks for confirmation in an AlertDialog, which confirm accepts.
        roles.findViewById(R.id.btn_add_role).performClick();
        confirm();
        waitFor(() -> names(adapter).size() == 4);
        // A second role screen loads the list anew, proving the role was stored on the server and
        // not only in the first adapter.
        PageAdapter<?, ?> fresh = roleRows(Robolectric.buildActivity(RoleActivity.class).setup().get());
        waitFor(() -> names(fresh).contains("夜航船"));

        ListView list = ((PullToRefreshListView) roles.findViewById(R.id.ptrListView)).getRefreshableView();
        // Row 1 is the first sub-role; tapping its button and confirming switches to it.
        adapter.getView(1, null, list).findViewById(R.id.layout_btn_role).performClick();
        confirm();
        waitFor(() -> roles.isFinishing());
        assertEquals(RoleActivity.RESULT_OK_SUCC, shadowOf(roles).getResultCode());
        // After the switch the account carries the sub-role's uid, name and sex, while subuid
        // keeps the parent's uid 10001.
        assertEquals("10002", Account.getInstance().getUid());
        assertEquals("匿名小鱼", Account.getInstance().getUsername());
        assertEquals("1", Account.getInstance().getSex());
        assertEquals("10001", Account.getInstance().getSubuid());
    }

    @Test
    public void theCurrentRoleStaysCheckedWhenItsBoxIsTapped() throws Exception {
        RoleActivity roles = Robolectric.buildActivity(RoleActivity.class).setup().get();
        PageAdapter<?, ?> adapter = roleRows(roles);
        waitFor(() -> names(adapter).size() == 3);
        ListView list = ((PullToRefreshListView) roles.findViewById(R.id.ptrListView)).getRefreshableView();
        View row = adapter.getView(0, null, list); // 小明, the signed-in role
        CheckBox box = (CheckBox) row.findViewById(R.id.cb_role);
        // Tapping the box of the role in use leaves it checked rather than toggling it off.
        box.performClick();
        assertTrue(box.isChecked());
        row.findViewById(R.id.layout_btn_role).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no switch to the role already in use
    }

    @Test
    public void createsASubRoleWithItsProfileAndSwitchesToIt() throws Exception {
        MineCenterNormalActivity edit = Robolectric.buildActivity(MineCenterNormalActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_input_username)).setText("夜航船");
        ((EditText) edit.findViewById(R.id.et_input_ins)).setText("某研究所");
        ((EditText) edit.findViewById(R.id.et_input_title)).setText("研究员");

        // Each picker is a separate TagSelectActivity built by next from the intent that the
        // tapped area started.
        edit.findViewById(R.id.set_field_area).performClick();
        TagSelectActivity field = next(edit, TagSelectActivity.class);
        // Position 4 of the quality grid is what the final check reads back as the topic 职场.
        pick(field, R.id.myGridview_quality, 4);
        field.findViewById(R.id.tv_save).performClick();
        // giveBack asserts the picker finished on save and delivers its result intent to the
        // profile screen's onActivityResult.
        giveBack(edit, field);

        edit.findViewById(R.id.set_tag_area).performClick();
        TagSelectActivity tags = next(edit, TagSelectActivity.class);
        // Position 0 here and position 1 in the second grid combine into the tag string checked at
        // the end, joined by a space.
        pick(tags, R.id.myGridview_quality, 0);
        pick(tags, R.id.myGridview_shuxi, 1);
        tags.findViewById(R.id.tv_save).performClick();
        giveBack(edit, tags);

        edit.findViewById(R.id.introduceBtn).performClick();
        IntroductionActivity intro = next(edit, IntroductionActivity.class);
        ((EditText) intro.findViewById(R.id.edit_introduction)).setText("十年科研经历");
        intro.findViewById(R.id.introduction_commitBtn).performClick();
        giveBack(edit, intro);

        // Saving creates the role on the server and switches to it; the screen finishes once that
        // is done.
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(() -> edit.isFinishing());
        // A new uid distinct from the parent's 10001, which becomes the subuid.
        assertNotEquals("10001", Account.getInstance().getUid());
        assertEquals("夜航船", Account.getInstance().getUsername());
        assertEquals("10001", Account.getInstance().getSubuid());
        assertEquals("十年科研经历", Account.getInstance().getIntroduce());
        assertEquals("职场", Account.getInstance().getmExtends().getTopic());
        assertEquals("心理咨询师 金融", Account.getInstance().getmExtends().getTag());
    }

    /** The rows of a role screen just opened, once its list has loaded (AccountRulesTest uses it too). */
    static PageAdapter<?, ?> roleRows(RoleActivity roles) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list loads at uptime 1 s
        // rows unwraps any HeaderViewListAdapter; the inner adapter is cast to the app's
        // PageAdapter.
        return (PageAdapter<?, ?>) rows(roles);
    }

    private static List<String> names(PageAdapter<?, ?> adapter) {
        List<String> names = new ArrayList<>();
        // Each list entry is cast to UserEntity; an entry of another type would throw
        // ClassCastException.
        for (Object entity : adapter.getList()) {
            names.add(((UserEntity) entity).getUsername());
        }
        return names;
    }

    private static void confirm() {
        // Presses the positive button of the most recent AlertDialog; with no dialog shown, the
        // null result throws NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Hands the finished screen's result back to the screen that opened it. */
    private static void giveBack(Activity opener, Activity finished) {
        // isFinishing proves finish was called, so the result code and intent read next are final.
        assertTrue(finished.isFinishing());
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }
}
