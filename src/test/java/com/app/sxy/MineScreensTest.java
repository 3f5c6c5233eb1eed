/*
 * Robolectric tests for the screens behind the mine tab's entries, checked on screen, through
 * askServer and askServerJson, and in Account and AppApplication. Each test starts with tap, which
 * signs in, builds MainActivity, opens the mine tab, drops the activities started so far and taps
 * one entry, returning the screen that entry opens. main keeps that activity so a test can tap it
 * again or read its labels. SMS codes are read back with server.smsCode, and two private fields
 * are read by reflection: the recorder's file path and the voice URL that gets played.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.NeedDetailActivity;
import com.app.sxy.activity.SpokesmanActivity;
import com.app.sxy.activity.SpokesmanGuidanceActivity;
import com.app.sxy.activity.StationDownActivity;
import com.app.sxy.activity.TopicDetailActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.mine.activity.ApplyConsultantActivity;
import com.app.sxy.mine.activity.EditPhoneActivity;
import com.app.sxy.mine.activity.MineCenterActivity;
import com.app.sxy.mine.activity.MyPostActivity;
import com.app.sxy.mine.activity.NewZoneActivitySxy;
import com.app.sxy.mine.activity.SetConsultantActivity;
import com.app.sxy.mine.activity.UpgradeVIPListenerActivity;
import com.app.sxy.mine.activity.Voice_SignActivity;
import com.easemob.util.VoiceRecorder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/** The screens of the mine tab's entries: my posts, station members, voice introduction, spokesman, member prices,
 *  the member upgrade, phone. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest extends ServerTestCase {
    /**
     * Set by each call to tap; null before the first call.
     */
    private MainActivity main;

    /**
     * Runs before every test, so MainActivity reads isFirstEnter as false.
     */
    @Before
    public void notFirstStart() {
        SharePref.getInstance().saveString("isFirstEnter", "false");
    }

    @Test
    public void myPostsListTheTopicsAndHelpRequestsOfTheUserAndOpenTheirDetails() throws Exception {
        // Adds a topic for 10001 directly on the server before the screen opens, so the list holds
        // that topic together with the seeded help request.
        askServer("topic/addTopic", "uid=10001&type=1&content=%E4%BB%8A%E5%A4%A9%E5%BE%88%E5%BC%80%E5%BF%83"); // 今天很开心
        MyPostActivity post = tap("13800000001", "123456", R.id.post_btn, MyPostActivity.class);
        ListAdapter rows = ((ListView) post.findViewById(R.id.listView)).getAdapter();
        waitFor(() -> rows.getCount() == 2);
        assertEquals("今天很开心", row(rows, 0, "title"));
        assertEquals("最近总是失眠，想找人聊聊", row(rows, 1, "title")); // help request 41 of 10001 in the seed

        ((ListView) post.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Intent topic = shadowOf(post).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("今天很开心", topic.getStringExtra("content"));
        ((ListView) post.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        Intent need = shadowOf(post).getNextStartedActivity();
        assertEquals(NeedDetailActivity.class.getName(), need.getComponent().getClassName());
        assertEquals("41", need.getStringExtra("id"));
    }

    @Test
    public void aStationHeadSeesTheMembersOfTheStationAndOpensTheirPage() throws Exception {
        // Signed in as 13800000002, the station head.
        StationDownActivity members = tap("13800000002", "abc123", R.id.station_down_btn, StationDownActivity.class);
        ListAdapter rows = ((ListView) members.findViewById(R.id.listView)).getAdapter();
        waitFor(() -> rows.getCount() == 2); // 10004 heads 夜听电台, members 10005 and 10006 in the seed
        assertEquals("夜听电台的成员", text(members, R.id.tv_title));
        assertEquals("李咨询师", row(rows, 0, "title"));
        ((ListView) members.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        // Tapping row 1 opens the page of member 10006, passed in the uid extra.
        assertEquals("10006", shadowOf(members).getNextStartedActivity().getStringExtra("uid"));
    }

    @Test
    public void aRecordedVoiceIntroductionIsUploadedAndOfferedOnMyPage() throws Exception {
        Voice_SignActivity voice = tap("13800000001", "123456", R.id.mine_voice_btn, Voice_SignActivity.class);
        // The first tap starts recording.
        voice.findViewById(R.id.btn_action).performClick();
        // voiceRecorder is private, so reflection is used to learn the path of the file it records
        // to.
        Field recorder = Voice_SignActivity.class.getDeclaredField("voiceRecorder");
        recorder.setAccessible(true);
        // the microphone: Robolectric's MediaRecorder writes nothing to the file the recorder names
        try (FileOutputStream out = new FileOutputStream(((VoiceRecorder) recorder.get(voice)).getVoiceFilePath())) {
            // Known bytes, to be compared later with what the played voice URL returns.
            out.write("#!AMR\n voice".getBytes(StandardCharsets.US_ASCII));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // a recording under a second is too short
        // The second tap stops recording, and btn_action2 then offers the upload.
        voice.findViewById(R.id.btn_action).performClick();
        assertEquals(View.VISIBLE, voice.findViewById(R.id.btn_action2).getVisibility());
        voice.findViewById(R.id.btn_action2).performClick();
        waitFor(() -> text(voice, R.id.tv_content).startsWith("语音签名已上传"));

        // My page opens from the head image on main.
        main.findViewById(R.id.my_thumb_head).performClick();
        NewZoneActivitySxy zone = next(main, NewZoneActivitySxy.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page loads a second after opening
        ListView page = ((PullToRefreshListView) zone.findViewById(R.id.ptrListView)).getRefreshableView();
        // The list carries header views, so the adapter holding the data is unwrapped.
        ListAdapter trends = ((HeaderViewListAdapter) page.getAdapter()).getWrappedAdapter();
        // Waits until the first trend row shows the voice button.
        waitFor(() -> !trends.isEmpty()
                && trends.getView(0, null, page).findViewById(R.id.voice_btn).getVisibility() == View.VISIBLE);
        Field played = NewZoneActivitySxy.class.getDeclaredField("path"); // what the voice button plays
        played.setAccessible(true);
        // Reading the played URL returns the uploaded bytes; Scanner with the \A delimiter takes
        // the whole stream as one token.
        try (InputStream in = new URL((String) played.get(zone)).openStream()) {
            assertEquals("#!AMR\n voice", new Scanner(in, "US-ASCII").useDelimiter("\\A").next());
        }
    }

    @Test
    public void aUserAppliesAsSpokesmanAndThenSeesTheInviteLinkAndEarnings() throws Exception {
        SpokesmanGuidanceActivity guide = tap("13800000001", "123456", R.id.spokesman_btn, SpokesmanGuidanceActivity.class);
        guide.findViewById(R.id.btn_action).performClick();
        waitFor(() -> "1".equals(AppApplication.isAgent));
        SpokesmanActivity spokesman = next(guide, SpokesmanActivity.class);
        // the revenue share of 10001 in the seed: 5 + 2 + 1.5 from two users it brought
        waitFor(() -> text(spokesman, R.id.tv_content).contains("已邀请：2 人\n累计收益：8.5 元"));
        assertTrue(text(spokesman, R.id.tv_content).contains("agent/index&uid=10001"));
        spokesman.findViewById(R.id.btn_action).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the share panel
    }

    /**
     * Signed in as 10004: the call price starts at 5, two prices are changed, and the server then
     * holds 6, an unchanged text price of 2, and 9.5. The local account's call price also becomes
     * 6.
     */
    @Test
    public void aMemberChangesItsPricesAndTheyAreSaved() throws Exception {
        SetConsultantActivity set = tap("13800000002", "abc123", R.id.listener_btn, SetConsultantActivity.class);
        assertEquals("5", text(set, R.id.et_call_price));
        ((EditText) set.findViewById(R.id.et_call_price)).setText("6");
        ((EditText) set.findViewById(R.id.et_video_price)).setText("9.5");
        set.findViewById(R.id.btn_action).performClick();
        waitFor(set::isFinishing);
        JSONObject ext = askServerJson("user/get-user-info", "uid=10004").getJSONObject("data")
                .getJSONObject("extends");
        assertEquals("6 2 9.5", ext.getString("callPrice") + " " + ext.getString("textPrice") + " " + ext.getString("videoPrice"));
        assertEquals("6", Account.getInstance().getmExtends().getCallPrice());
    }

    /**
     * The upgrade runs through an SMS check on ApplyConsultantActivity and then
     * UpgradeVIPListenerActivity, after which the server reports isV 2 for 10005 and the settings
     * screen hides its upgrade button.
     */
    @Test
    public void aMemberBelowV2UpgradesFromTheMemberSettings() throws Exception {
        SetConsultantActivity set = tap("13800000003", "abc123", R.id.listener_btn, SetConsultantActivity.class); // V1
        assertEquals(View.VISIBLE, set.findViewById(R.id.btn_upgrade).getVisibility());
        set.findViewById(R.id.btn_upgrade).performClick();
        ApplyConsultantActivity apply = next(set, ApplyConsultantActivity.class);
        assertEquals("升级会员", text(apply, R.id.textView1));
        ((EditText) apply.findViewById(R.id.apply_consultant_phone)).setText("13800000003");
        apply.findViewById(R.id.consultant_get_pwd).performClick();
        // The server keeps the code it sends, and the test reads it back to enter it.
        waitFor(() -> server.smsCode("13800000003") != null);
        ((EditText) apply.findViewById(R.id.apply_consultant_check)).setText(server.smsCode("13800000003"));
        apply.findViewById(R.id.consultant_next_btn).performClick();
        // The next tap only starts the upgrade screen once the check has passed.
        waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null);
        UpgradeVIPListenerActivity upgrade = next(apply, UpgradeVIPListenerActivity.class);
        upgrade.findViewById(R.id.btn_confirm).performClick();
        waitFor(upgrade::isFinishing);
        assertEquals("2", askServerJson("user/get-user-info", "uid=10005").getJSONObject("data").getString("isV"));
        // Hands the upgrade screen's result code to apply, as finishing a screen started for a
        // result would.
        shadowOf(apply).receiveResult(upgrade.getIntent(), shadowOf(upgrade).getResultCode(), null);
        waitFor(() -> "暂开放至v2".equals(text(main, R.id.weirenzheng_label))); // the "checking" broadcast
        main.findViewById(R.id.listener_btn).performClick();
        // Reopened from main at V2, the settings screen hides the upgrade button.
        assertEquals(View.GONE, next(main, SetConsultantActivity.class).findViewById(R.id.btn_upgrade).getVisibility());
    }

    /**
     * A wrong code is refused and the mobile number stays unchanged while the 60-second countdown
     * runs; after a minute the button is enabled again, and the right code then changes the number
     * both locally and on the server.
     */
    @Test
    public void thePhoneIsChangedWithTheSmsCodeOfTheNewNumber() throws Exception {
        MineCenterActivity center = tap("13800000001", "123456", R.id.mine_edit_btn, MineCenterActivity.class);
        center.findViewById(R.id.phone_edit_area).performClick();
        EditPhoneActivity phone = next(center, EditPhoneActivity.class);
        assertEquals("当前绑定的手机号：13800000001", text(phone, R.id.tv_content));
        ((EditText) phone.findViewById(R.id.et_input_phone)).setText("13900000009");
        phone.findViewById(R.id.tv_getCode).performClick();
        // Waits both for the code on the server and for the countdown label.
        waitFor(() -> server.smsCode("13900000009") != null && text(phone, R.id.tv_getCode).equals("已发送60s"));
        String code = server.smsCode("13900000009");
        ((EditText) phone.findViewById(R.id.et_input_code)).setText(code.equals("123456") ? "654321" : "123456");
        phone.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000001", Account.getInstance().getMobile());
        assertFalse(phone.findViewById(R.id.tv_getCode).isEnabled()); // the countdown goes on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // a new code can be asked for a minute later
        assertTrue(phone.findViewById(R.id.tv_getCode).isEnabled());
        ((EditText) phone.findViewById(R.id.et_input_code)).setText(code);
        phone.findViewById(R.id.btn_next).performClick();
        waitFor(phone::isFinishing);
        assertEquals("13900000009", Account.getInstance().getMobile());
        assertEquals("13900000009", askServerJson("user/get-user-info", "uid=10001").getJSONObject("data")
                .getString("mobile"));
    }

    /** Signs in, opens the mine tab and taps one of its entries; the screen it opens. */
    private <T extends Activity> T tap(String mobile, String password, int entry, Class<T> screen) throws Exception {
        // Signs in, then builds a new MainActivity for each call and stores it in main.
        signIn(mobile, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        // Idles the main looper so the tab's content and any screens started at launch are in
        // place.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes each intent as it returns it, so the loop empties the
        // queue and next then finds only the screen the entry opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start opened
        }
        main.findViewById(entry).performClick();
        return next(main, screen);
    }

    private static String text(Activity screen, int id) {
        // The view with this id must be a TextView on the screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
