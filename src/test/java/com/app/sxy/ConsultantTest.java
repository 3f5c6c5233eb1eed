/*
 * Tests the consultants tab against the stub server: sorting, topic tabs, a failed load with
 * retry, search with hot words and recent words, a consultant's page with following, and the
 * application with SMS code and details. The fields main, tab and rows are set only by
 * openTheConsultantsTab, so a test must call it before name or any use of tab. Server-side effects
 * are checked afterwards through askServer and the server's recorded SMS codes, not only through
 * the screens. The application test hands the detail screen's result back by hand, because
 * Robolectric does not return it on its own.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.Listener_SearchActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.ListenerEntity;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.mine.activity.ApplyConsultantActivity;
import com.app.sxy.mine.activity.ConsultantDetailActivity;
import com.app.sxy.mine.activity.NewZoneActivitySxy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Consultant list by topic and sort, consultant search, a user's page, the membership application. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantTest extends ServerTestCase {
    private MainActivity main;
    private View tab;
    private ListAdapter rows;

    @Before
    public void notFirstStart() {
        // Runs before each test, so every MainActivity built here starts with isFirstEnter already
        // false.
        SharePref.getInstance().saveString("isFirstEnter", "false");
    }

    /** MainActivity on its consultants tab (情感), once the list has answered. */
    private void openTheConsultantsTab(int expected) throws Exception {
        // Builds a fresh activity and keeps it, its listener fragment's view and the list adapter
        // in the fields that the tests and name read.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_listener).performClick();
        tab = main.getNewListenerFragment().getView();
        PullToRefreshListView ptr = (PullToRefreshListView) tab.findViewById(R.id.ptrListView);
        rows = rows(ptr);
        // Waits for both the end of the refresh and the expected row count, so a stale count from
        // before the load cannot pass the check.
        waitFor(() -> !ptr.isRefreshing() && rows.getCount() == expected);
    }

    private String name(int i) {
        // Reads the username of row i from the adapter that the last openTheConsultantsTab stored.
        return ((ListenerEntity) rows.getItem(i)).getUsername();
    }

    @Test
    public void theSortFilterAndTheTopicTabsChangeTheListTheServerReturns() throws Exception {
        // Gives 10005 the 情感 topic as well, so the default 情感 tab lists two consultants instead of
        // one.
        askServer("new-user/listener-edit-info", "uid=10005&topics=%E8%81%8C%E5%9C%BA%20%E6%83%85%E6%84%9F"); // 职场 情感
        openTheConsultantsTab(2);
        assertEquals("张老师", name(0)); // default order: score 9.6 before 9.0
        tab.findViewById(R.id.filterBtn1).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sorts = (ListView) filter.getContentView().findViewById(R.id.filter_list);
        // Position 2 in the sort popup is the lowest-price entry. Choosing it closes the popup,
        // relabels the button and reloads, and 李咨询师 at price 5 moves ahead of 张老师 at 10.
        sorts.performItemClick(null, 2, 2); // 价格最低
        assertFalse(filter.isShowing());
        assertEquals("价格最低", ((TextView) tab.findViewById(R.id.filterBtn1)).getText().toString());
        waitFor(() -> rows.getCount() == 2 && "李咨询师".equals(name(0))); // 5 before 10

        RadioGroup topics = (RadioGroup) tab.findViewById(R.id.radio_group1);
        // Topic buttons are found by tag; tag "2" has no consultants, so the list must empty
        // instead of keeping the old rows.
        topics.findViewWithTag("2").performClick(); // 婚姻: nobody
        waitFor(() -> rows.isEmpty());
        // The lowest-price sort is still chosen, but only 李咨询师 has 职场, so one row remains.
        topics.findViewWithTag("3").performClick(); // 职场
        waitFor(() -> rows.getCount() == 1);
        assertEquals("李咨询师", name(0));
    }

    @Test
    public void aFailedListLoadShowsRetryWhichLoadsAgain() throws Exception {
        openTheConsultantsTab(1);
        // With the server stopped, the 职场 load fails, and the no-data notice is shown over an
        // empty list.
        server.stop();
        ((RadioGroup) tab.findViewById(R.id.radio_group1)).findViewWithTag("3").performClick();
        waitFor(() -> tab.findViewById(R.id.noDate).getVisibility() == View.VISIBLE);
        assertTrue(rows.isEmpty());
        // Port 0 gives the new server any free port, so sxy.server is pointed at its address
        // before the retry.
        server = StubServer.start(0); // back up; a tap on the notice loads that topic again
        System.setProperty("sxy.server", server.baseUrl());
        // Tapping the notice loads the selected topic again. On success the notice is hidden and
        // the row returns.
        tab.findViewById(R.id.noDate).performClick();
        waitFor(() -> rows.getCount() == 1);
        assertEquals("李咨询师", name(0));
        assertEquals(View.GONE, tab.findViewById(R.id.noDate).getVisibility());
    }

    @Test
    public void theSearchFindsByHotWordAndTypedWordAndARowOpensTheChat() throws Exception {
        signIn("13800000001", "123456");
        openTheConsultantsTab(1);
        tab.findViewById(R.id.img_listen_search).performClick();
        Listener_SearchActivity search = next(main, Listener_SearchActivity.class);
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.tagList_hot);
        // Hot words load from the server, so the test waits until all nine seed words are shown
        // before picking the fourth, at index 3.
        waitFor(() -> hot.getChildCount() == 9); // the seed's nine hot words
        hot.getChildAt(3).performClick(); // 职场
        ListView found = (ListView) search.findViewById(R.id.searchResultLV);
        waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("李咨询师", ((UserEntity) found.getAdapter().getItem(0)).getUsername());
        found.performItemClick(null, 0, 0);
        // Opening a search result starts ChatActivity with that user's uid as the extra, here
        // 10005.
        assertEquals("10005", next(search, ChatActivity.class).getIntent().getStringExtra("uid"));

        ((EditText) search.findViewById(R.id.searchArea)).setText("没有这个人");
        search.findViewById(R.id.cancelBtn).performClick(); // reads 搜索 while there is text
        // The button comes back enabled once the search has answered, and the empty result then
        // shows the no-result notice.
        waitFor(() -> search.findViewById(R.id.cancelBtn).isEnabled());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_result_textView).getVisibility());
    }

    @Test
    public void recentSearchesKeepTheLastThreeOnceEachAndHotWordsComeFromTheCache() throws Exception {
        Listener_SearchActivity search = Robolectric.buildActivity(Listener_SearchActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) search.findViewById(R.id.tagList_hot)).getChildCount() == 9);
        EditText box = (EditText) search.findViewById(R.id.searchArea);
        // Trace of the recent list, newest first: 张; 李 张; 职场 李 张; the repeated 李 changes nothing;
        // 情感 职场 李, with 张 dropped as the fourth.
        for (String word : new String[]{"张", "李", "职场", "李", "情感"}) { // 李 a second time is not saved again
            box.setText(word);
            search.findViewById(R.id.cancelBtn).performClick();
            waitFor(() -> search.findViewById(R.id.cancelBtn).isEnabled());
        }
        Listener_SearchActivity again = Robolectric.buildActivity(Listener_SearchActivity.class).setup().get();
        // Read at once, with no wait, on a new screen: the hot word is already there from the
        // cache, not from a new request.
        assertEquals("情感", ((TextView) again.findViewById(R.id.remen1)).getText().toString()); // cached, no request
        ListView history = (ListView) again.findViewById(R.id.searchResultLV);
        assertEquals(3, history.getAdapter().getCount());
        String[] recent = new String[3];
        for (int i = 0; i < 3; i++) {
            recent[i] = ((UserEntity) history.getAdapter().getItem(i)).getUsername();
        }
        assertEquals("情感 职场 李", String.join(" ", recent));
        history.performItemClick(null, 1, 1); // a recent word searches again
        // Position 1 is 职场. The wait ends on one row that carries a picture, which is a consultant
        // found by the search, not one of the three recent words.
        waitFor(() -> history.getAdapter().getCount() == 1 && ((UserEntity) history.getAdapter().getItem(0)).getPic() != null);
        again.findViewById(R.id.listen_history).performClick(); // clears them
        // Clearing removes the stored recent words under the jilu1 key and hides the clear
        // control.
        assertNull(SharePref.getInstance().getString("jilu1"));
        assertEquals(View.GONE, again.findViewById(R.id.listen_history).getVisibility());
    }

    @Test
    public void aRowOpensTheUsersPageWhereFollowTogglesOnTheServerAndChatAndShareOpen() throws Exception {
        signIn("13800000001", "123456");
        openTheConsultantsTab(1);
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.ptrListView)).getRefreshableView();
        rows.getView(0, null, list).findViewById(R.id.thumb).performClick();
        NewZoneActivitySxy zone = next(main, NewZoneActivitySxy.class);
        // Moves the main looper on by one second, because the page starts its load only after that
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page loads a second after opening
        ListView page = ((PullToRefreshListView) zone.findViewById(R.id.ptrListView)).getRefreshableView();
        ListAdapter trends = rows(zone);
        waitFor(() -> !trends.isEmpty());
        waitFor(() -> !((PullToRefreshListView) zone.findViewById(R.id.ptrListView)).isRefreshing()); // loaded
        // Row 0 is the details, and row 1 is a plain TextView headed 动态 for the seed's article by
        // 10004.
        assertEquals(2, trends.getCount()); // the details, then a row for 10004's article in the seed
        assertEquals("动态", ((TextView) trends.getView(1, null, page)).getText().toString());
        View info = trends.getView(0, null, page); // the first row: the user's details
        assertEquals("张老师", text(info, R.id.name));
        // Fans, follows and gifts joined with spaces, so one assert checks all three counts.
        assertEquals("1 1 6", text(info, R.id.myfans_tv) + " " + text(info, R.id.focus_tv) + " " + text(info, R.id.gift_tv));
        assertEquals("已关注", text(info, R.id.zone_focus_text)); // 10001 follows 10004 in the seed

        // The label flips as soon as the button is tapped, before the server answers. A toast
        // newer than this count marks the answer, and only then is the follow list queried.
        int toasts = ShadowToast.shownToastCount();
        info.findViewById(R.id.zone_focus_btn).performClick();
        assertEquals("未关注", text(info, R.id.zone_focus_text));
        waitFor(() -> ShadowToast.shownToastCount() > toasts); // the server's answer
        // The unfollow must reach the server: 10001's follow list no longer holds fuid 10004.
        // Following again puts it back.
        assertFalse(askServer("follow/my-follow", "uid=10001&page=1&pageSize=20").contains("\"fuid\":\"10004\""));
        info.findViewById(R.id.zone_focus_btn).performClick();
        waitFor(() -> "已关注".equals(text(info, R.id.zone_focus_text)));
        assertTrue(askServer("follow/my-follow", "uid=10001&page=1&pageSize=20").contains("\"fuid\":\"10004\""));

        info.findViewById(R.id.zone_qingsubtn).performClick();
        Intent chat = shadowOf(zone).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10004", chat.getStringExtra("uid"));
        info.findViewById(R.id.listner_share).performClick();
        // The share button opens a dialog, not an activity, so the latest dialog is checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the share panel
    }

    @Test
    public void theApplicationChecksTheSmsCodeThenSubmitsTheDetailsAndTheServerMarksIt() throws Exception {
        signIn("13800000001", "123456");
        // as the home tab's entries open it (HomeTabTest): with huiyuan "1"
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ApplyConsultantActivity.class).putExtra("huiyuan", "1");
        ApplyConsultantActivity apply = Robolectric.buildActivity(ApplyConsultantActivity.class, open).setup().get();
        ((EditText) apply.findViewById(R.id.apply_consultant_phone)).setText("13800000001");
        apply.findViewById(R.id.consultant_get_pwd).performClick();
        // The stub server records the code it sent to the number, so the test reads it instead of
        // receiving an SMS.
        waitFor(() -> server.smsCode("13800000001") != null);
        EditText code = (EditText) apply.findViewById(R.id.apply_consultant_check);
        // Always differs from the real code: if the server sent 000000 the test types 111111,
        // otherwise it types 000000.
        code.setText("000000".equals(server.smsCode("13800000001")) ? "111111" : "000000"); // a wrong code
        View nextBtn = apply.findViewById(R.id.consultant_next_btn);
        CheckBox agree = (CheckBox) apply.findViewById(R.id.set_consultant_law_icon); // checked on opening
        // Next follows only the agreement box here. It stays enabled with a number and a code
        // filled in, goes off when the box is cleared, and comes back when it is checked again.
        assertTrue(nextBtn.isEnabled());
        agree.setChecked(false);
        assertFalse(nextBtn.isEnabled());
        agree.setChecked(true);
        assertTrue(nextBtn.isEnabled());
        nextBtn.performClick();
        waitFor(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed check shows its toast and starts no activity.
        assertNull(shadowOf(apply).getNextStartedActivity());

        code.setText(server.smsCode("13800000001"));
        nextBtn.performClick();
        // The right code starts the detail screen for a result, which Robolectric records instead
        // of running it.
        waitFor(() -> shadowOf(apply).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(apply).getNextStartedActivityForResult().intent;
        // The huiyuan extra is carried on to the detail screen.
        assertEquals("1", request.getStringExtra("huiyuan"));
        ConsultantDetailActivity detail = Robolectric.buildActivity(ConsultantDetailActivity.class, request).setup().get();
        ((EditText) detail.findViewById(R.id.et_name)).setText("小明");
        detail.findViewById(R.id.btn_submit).performClick();
        waitFor(detail::isFinishing);
        // Submitting the name finishes the detail screen and marks 10001 on the server with
        // isApply 1.
        assertTrue(askServer("user/get-user-info", "uid=10001").contains("\"isApply\":\"1\""));
        // The test hands the detail screen's result intent back by hand, and with RESULT_OK the
        // application screen finishes too.
        shadowOf(apply).receiveResult(request, android.app.Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(apply.isFinishing());
    }

    /** With the agreement unchecked, a number and a code leave Next disabled. */
    @Test
    public void withoutTheAgreementNextStaysDisabled() throws Exception {
        signIn("13800000001", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ApplyConsultantActivity.class).putExtra("huiyuan", "1");
        ApplyConsultantActivity apply = Robolectric.buildActivity(ApplyConsultantActivity.class, open).setup().get();
        ((CheckBox) apply.findViewById(R.id.set_consultant_law_icon)).setChecked(false);
        ((EditText) apply.findViewById(R.id.apply_consultant_phone)).setText("13800000001");
        ((EditText) apply.findViewById(R.id.apply_consultant_check)).setText("123456");
        // The box is cleared before anything is typed, so filling in both fields afterwards must
        // not enable Next.
        assertFalse(apply.findViewById(R.id.consultant_next_btn).isEnabled());
    }

    private static String text(View v, int id) {
        // Reads the text of the TextView with this id inside v.
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
