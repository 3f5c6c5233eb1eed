/*
 * Robolectric tests of the mine tab built from NewMineFragment and of the screens it opens: help,
 * inviting friends, reception assistants, lecturer settings and the lecturer application. Each
 * test signs in as a seeded user, opens a screen, and checks both what is shown and what the
 * server stored afterwards through askServerJson. openMine fills the shared main and mine fields
 * read by text(id). openZhuli and list locate the assistant screen's two tabs by their "type"
 * argument. Server checks are polled with waitFor because the app's requests finish
 * asynchronously.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.sxy.activity.HelpActivity;
import com.app.sxy.activity.InviteFriendActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.MyZhuLiActivity;
import com.app.sxy.activity.SetLecturerActivity;
import com.app.sxy.activity.YaoqingDetailActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.fragment.NewMineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The mine tab of the sxy variant (NewMineFragment), inviting friends and reception assistants, applying
 *  as lecturer and the lecturer's settings. */
@RunWith(RobolectricTestRunner.class)
public class AssistantTest extends ServerTestCase {
    /**
     * Set by openMine. Tests that open only the assistant screen leave it unset.
     */
    private MainActivity main;
    private View mine;

    @Before
    public void notFirstStart() {
        SharePref.getInstance().saveString("isFirstEnter", "false");
    }

    @Test
    public void theSxyMineTabShowsTheProfileAndOpensItsEntries() throws Exception {
        signIn("13800000002", "abc123"); // 张老师, a lecturer (type "1")
        openMine();
        assertEquals("张老师", text(R.id.name_tv));
        assertEquals("10004", text(R.id.guohao_tv));
        // The count is one because the seed has a single follow row pointing at 10004.
        assertEquals("1", text(R.id.fans_num)); // one follow row: 10001 follows 10004
        assertEquals("钱包", text(R.id.mine_money));
        // A lecturer sees 讲师设置 here. The application test shows that a type "0" user sees 讲师认证.
        assertEquals("讲师设置", text(R.id.listener_label));
        mine.findViewById(R.id.help_btn).performClick();
        next(main, HelpActivity.class);
    }

    @Test
    public void inviteSharesTheLinkAndReportsIt() throws Exception {
        signIn("13800000001", "123456");
        openMine();
        mine.findViewById(R.id.share_btn).performClick();
        InviteFriendActivity invite = next(main, InviteFriendActivity.class);
        invite.findViewById(R.id.wx_area).performClick();
        // Polls the server until the share count for 10001 reaches "1", which shows the report was
        // sent before the toast is checked.
        waitFor(() -> "1".equals(serverUser("10001").getString("shareNum")));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAssistantSwitchAndInvitationsReachTheServer() throws Exception {
        signIn("13800000002", "abc123"); // seed "assistants": switched on, 微信用户 assists, 路人甲 invited
        MyZhuLiActivity zhuli = openZhuli();
        CheckBox open = (CheckBox) zhuli.findViewById(R.id.cb_is_open);
        // Type "1" is the tab of current assistants and type "0" is the tab of invitations, as
        // list looks them up.
        ListView assistants = list(zhuli, "1");
        ListView invitations = list(zhuli, "0");
        // Waits for all three seeded facts together: the switch is on, one assistant exists and
        // one invitation exists.
        waitFor(() -> open.isChecked() && assistants.getCount() == 1 && invitations.getCount() == 1);
        View row = assistants.getAdapter().getView(0, null, assistants);
        assertEquals("微信用户", ((TextView) row.findViewById(R.id.nameLabel)).getText().toString());
        assertEquals("1号助理", ((TextView) row.findViewById(R.id.tv_zhuli_no)).getText().toString());

        open.performClick();
        // The label changes at once on click. The server's flag is checked separately below.
        assertEquals("关闭接待助理", ((TextView) zhuli.findViewById(R.id.is_open)).getText().toString());
        waitFor(() -> "0".equals(askServerJson("assistant/list", "deviceUid=10004&type=0").getJSONObject("data")
                .getString("is_assistant_on")));

        zhuli.findViewById(R.id.yaoqingBtn).performClick();
        YaoqingDetailActivity detail = next(zhuli, YaoqingDetailActivity.class);
        ((EditText) detail.findViewById(R.id.et_input)).setText("10001");
        detail.findViewById(R.id.btn_send).performClick();
        waitFor(detail::isFinishing);
        // The cancelled result is fed back to the assistant screen, which must still reload its
        // invitations to show the new one.
        shadowOf(zhuli).receiveResult(detail.getIntent(), Activity.RESULT_CANCELED, null);
        waitFor(() -> invitations.getCount() == 2);
        // Index 1 is the invitation just sent, after the seeded one at index 0.
        assertEquals("小明", ((TextView) invitations.getAdapter().getView(1, null, invitations)
                .findViewById(R.id.nameLabel)).getText().toString());
    }

    @Test
    public void lecturerSettingsSaveOnTheServer() throws Exception {
        signIn("13800000002", "abc123");
        openMine();
        mine.findViewById(R.id.listener_btn).performClick();
        SetLecturerActivity settings = next(main, SetLecturerActivity.class);
        EditText title = (EditText) settings.findViewById(R.id.et_input_title);
        waitFor(() -> "咨询师".equals(title.getText().toString()));
        assertEquals("讲师设置", ((TextView) settings.findViewById(R.id.textView1)).getText().toString());
        title.setText("首席咨询师");
        settings.findViewById(R.id.btn_save).performClick();
        waitFor(settings::isFinishing);
        // The title is stored on the server under the user's "extends" object.
        assertEquals("首席咨询师", serverUser("10004").getJSONObject("extends").getString("title"));
    }

    /** Apply as lecturer from the draft the form keeps: no price is refused (not a crash); sent, the mine tab shows
     *  the review. */
    @Test
    public void applyingAsLecturerNeedsAPriceThenPutsTheUserUnderReview() throws Exception {
        signIn("13800000001", "123456"); // 小明, type "0"
        SharePref draft = SharePref.getInstance();
        // Draft keys are prefixed with the uid and an underscore, so only user 10001's form reads
        // them.
        draft.saveString("10001_ins", "某银行");
        draft.saveString("10001_title", "经理");
        draft.saveString("10001_username", "王小明");
        // Topics and tags end with a space. The server check below expects the topic without it.
        draft.saveString("10001_topics", "职场 ");
        draft.saveString("10001_tags", "耐心 ");
        draft.saveString("10001_introduce", "十年理财经验");
        draft.setBoolean("10001_check", true);
        draft.saveString("10001_thumbBase64", "aGVsbG8=");
        openMine();
        assertEquals("讲师认证", text(R.id.listener_label));
        mine.findViewById(R.id.listener_btn).performClick();
        SetLecturerActivity apply = next(main, SetLecturerActivity.class);
        assertEquals("13800000001", ((EditText) apply.findViewById(R.id.et_input_mobile)).getText().toString());
        apply.findViewById(R.id.btn_commit).performClick();
        // The toast is read at once, without waiting, so the price check happens on the click
        // itself before any request.
        assertEquals("一键咨询价格不能少于20", ShadowToast.getTextOfLatestToast());

        ((TextView) apply.findViewById(R.id.set_talk_price_edit)).setText("30");
        apply.findViewById(R.id.btn_commit).performClick();
        waitFor(apply::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JSONObject user = serverUser("10001");
        // After applying, the user's type becomes "2", as opposed to "0" for a plain user and "1"
        // for a lecturer.
        assertEquals("2", user.getString("type"));
        assertEquals("职场", user.getJSONObject("extends").getString("topic"));
        // The label changes through a broadcast sent after submitting, so it is polled rather than
        // read once.
        waitFor(() -> "审核中".equals(text(R.id.weirenzheng_label))); // the "checking" broadcast
    }

    /** Assistants: a refused invitation keeps the screen with the server's word; a long press deletes the assistant
     *  on the server and is consumed (the tap does not also open the profile). */
    @Test
    public void assistantInvitationRefusalsAndDeletion() throws Exception {
        signIn("13800000002", "abc123");
        MyZhuLiActivity zhuli = openZhuli();
        ListView assistants = list(zhuli, "1");
        waitFor(() -> assistants.getCount() == 1);
        zhuli.findViewById(R.id.yaoqingBtn).performClick();
        YaoqingDetailActivity detail = next(zhuli, YaoqingDetailActivity.class);
        // Each pair is a uid and the refusal toast the server returns for it: an unknown user, and
        // one already invited.
        String[][] refused = {{"99999", "用户99999不存在"}, {"10003", "已经邀请过10003"}};
        for (String[] r : refused) {
            ((EditText) detail.findViewById(R.id.et_input)).setText(r[0]);
            detail.findViewById(R.id.btn_send).performClick();
            waitFor(() -> r[1].equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(detail.isFinishing());
        }

        // true means the long press is consumed, so the item click that opens a profile does not
        // run as well.
        assertTrue(assistants.getOnItemLongClickListener().onItemLongClick(assistants, null, 0, 0));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the delete confirmation before the list count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, assistants.getCount());
        // Polls the server until user 10004's assistant list is empty.
        waitFor(() -> askServerJson("assistant/list", "deviceUid=10004&type=1").getJSONObject("data").getJSONArray("list")
                .isEmpty());
    }


    private void openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mine = hostMine(main, new NewMineFragment());
    }

    /** Nothing in the app opens the assistants screen; its lists ask the server a second after opening. */
    private static MyZhuLiActivity openZhuli() {
        MyZhuLiActivity zhuli = Robolectric.buildActivity(MyZhuLiActivity.class).setup().get();
        // One second of looper time lets the lists' delayed requests start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return zhuli;
    }

    /** The list of one tab: type "1" my assistants, "0" the invitations. */
    private static ListView list(MyZhuLiActivity zhuli, String type) {
        // Walks the attached fragments and returns the first whose "type" argument matches. An
        // AssertionError names the missing tab.
        for (Fragment f : zhuli.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type"))) {
                return (ListView) f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    private JSONObject serverUser(String uid) throws Exception {
        // Reads user details from the server's "data" object for the given uid.
        return askServerJson("user/get-user-info", "uid=" + uid).getJSONObject("data");
    }

}
