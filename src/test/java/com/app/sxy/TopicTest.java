/*
 * Exercises topic detail, help requests and the plain web and tip pages against the test server.
 * Each test signs in with signIn, opens a screen, and reads rows by inflating them from the
 * adapters. It then reopens the same screen to prove what the server stored, not what the open
 * screen cached. The helpers share one pattern: build the activity, advance the main looper with
 * later() so the delayed first load goes out, then wait on a condition. Comment, like, follow,
 * report and delete checks depend on which user is signed in at the moment each click is made.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.sxy.activity.GuoBiTopUpActivity;
import com.app.sxy.activity.NeedDetailActivity;
import com.app.sxy.activity.NeedPlazaActivity;
import com.app.sxy.activity.ReleaseNeedActivity;
import com.app.sxy.activity.TextHintActivity;
import com.app.sxy.activity.TopicDetailActivity;
import com.app.sxy.activity.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Topic detail, help requests, web pages. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest extends ServerTestCase {

    // ---- helpers ----

    private static String text(Adapter a, int position, int id) {
        // With a null convertView and parent, the adapter binds a fresh row view, so the text is
        // what the adapter holds now, whether or not that row is on screen.
        return ((TextView) a.getView(position, null, null).findViewById(id)).getText().toString();
    }

    /** The screens' first load waits a moment (postDelayed) before it asks the server. */
    private static void later() {
        // One second of looper time runs delayed posts up to that length. Anything posted later
        // would still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Topic 201 as LikeActivity opens it. */
    private TopicDetailActivity openTopic() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        intent.putExtra("title", "走出失恋的五个步骤");
        intent.putExtra("topic_id", "201");
        intent.putExtra("content", "走出失恋的五个步骤");
        intent.putExtra("ownname", "小红");
        intent.putExtra("commentNum", 1);
        intent.putExtra("viewNum", "12");
        intent.putExtra("uid", "10002");
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        // The delayed first load has been posted to the server by the time callers start waiting
        // on rows.
        later();
        return topic;
    }

    private NeedDetailActivity openNeed(String content) throws Exception {
        NeedPlazaActivity plaza = Robolectric.buildActivity(NeedPlazaActivity.class).setup().get();
        ListView list = (ListView) plaza.findViewById(R.id.listView);
        // A one-element array lets the lambda record the matching row. It stays -1 until the exact
        // content is seen, and with duplicates the last match wins.
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (text(list.getAdapter(), i, android.R.id.text1).equals(content)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // A content string that never appears leaves waitFor polling, so the call fails there
        // rather than at the click.
        list.performItemClick(null, row[0], row[0]);
        NeedDetailActivity need = next(plaza, NeedDetailActivity.class);
        later();
        return need;
    }

    /** Waits for the request screen's comment list, whose answer also brings the follow state. */
    private static void answered(NeedDetailActivity need) throws Exception {
        PullToRefreshListView ptr = (PullToRefreshListView) need.findViewById(R.id.ptrListView);
        // The request's answer ends the pull-to-refresh state, which is the signal that the follow
        // state has arrived too.
        waitFor(() -> !ptr.isRefreshing());
    }

    /**
     * Works for any screen holding both ed_comment and btn_release, which covers both topic and
     * request details.
     */
    private static void send(android.app.Activity screen, String comment) {
        ((EditText) screen.findViewById(R.id.ed_comment)).setText(comment);
        screen.findViewById(R.id.btn_release).performClick();
    }

    // ---- jobs ----

    @Test
    public void theTopicShowsTheServersCommentsAndACommentAndALikeReachTheServer() throws Exception {
        signIn("13800000001", "123456");
        TopicDetailActivity topic = openTopic();
        View ptr = topic.findViewById(R.id.iptrListView);
        // Two rows: the topic header at 0 and the one comment the server already holds at 1.
        waitFor(() -> rows(ptr).getCount() == 2);
        assertEquals("写得真好", text(rows(ptr), 1, R.id.contentText));

        send(topic, "我也这么觉得");
        waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The new comment is inserted at row 1, which pushes 写得真好 to row 2, so that row's like
        // button is clicked.
        rows(ptr).getView(2, null, null).findViewById(R.id.are_zan).performClick(); // likes 写得真好 (now second)

        // A fresh screen rebuilds the list from the server. 3 rows means header, the new comment
        // by 小明 and the old one, and the old one now shows 1 like.
        Adapter again = rows(openTopic().findViewById(R.id.iptrListView));
        waitFor(() -> again.getCount() == 3);
        assertEquals("我也这么觉得", text(again, 1, R.id.contentText));
        assertEquals("小明", text(again, 1, R.id.nameLabel));
        assertEquals("1", text(again, 2, R.id.zan_text));

        View header = again.getView(0, null, null); // the topic's menu follows its author
        header.findViewById(R.id.popArea).performClick();
        // The popup appears only after the author's follow state is known, so it is awaited rather
        // than read at once.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("关注", ((TextView) menu.getContentView().findViewById(R.id.tv_focus)).getText().toString());
        menu.getContentView().findViewById(R.id.tv_focus).performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        header.findViewById(R.id.popArea).performClick();
        // The second tap creates a new popup, and waiting for one different from menu ensures its
        // label reflects the follow just made.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != menu);
        assertEquals("取消关注", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_focus)).getText().toString());
    }

    @Test
    public void aCommentGoesToItsOwnTopicAfterAnotherTopicWasOpened() throws Exception {
        signIn("13800000001", "123456");
        TopicDetailActivity topic = openTopic();
        // A copy of the same intent, but for topic 202, is built while topic 201's screen stays
        // open. The comment sent later through the first screen must still land on 201.
        Intent other = new Intent(topic.getIntent()).putExtra("topic_id", "202").putExtra("title", "职场新人如何沟通");
        Robolectric.buildActivity(TopicDetailActivity.class, other).setup(); // then back to topic 201
        later();
        send(topic, "回到第一篇");
        waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        Adapter again = rows(openTopic().findViewById(R.id.iptrListView));
        // The reopened 201 showing 3 rows with the new comment at row 1 proves the second screen
        // did not redirect it.
        waitFor(() -> again.getCount() == 3);
        assertEquals("回到第一篇", text(again, 1, R.id.contentText));
    }

    @Test
    public void aPostedHelpRequestIsReadCommentedAndClosed() throws Exception {
        signIn("13800000001", "123456");
        ReleaseNeedActivity release = Robolectric.buildActivity(ReleaseNeedActivity.class).setup().get();
        ((EditText) release.findViewById(R.id.edit_content)).setText("换了工作压力很大");
        GridView topics = (GridView) release.findViewById(R.id.myGridview);
        topics.performItemClick(null, 4, 4); // 职场
        release.findViewById(R.id.release_next_btn).performClick();
        // Releasing asks for confirmation, and only the positive button sends the request and
        // finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(release::isFinishing);

        NeedDetailActivity need = openNeed("换了工作压力很大");
        assertEquals("我的需求", ((TextView) need.findViewById(R.id.textView1)).getText().toString());
        View ptr = need.findViewById(R.id.ptrListView);
        // No price was typed, and the header row shows 33, the minimum the toast in the last test
        // quotes.
        assertEquals("33", text(rows(ptr), 0, R.id.tv_need_price));
        send(need, "有人能聊聊吗");
        waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After the comment is accepted, the list is reloaded only once looper time advances. Two
        // rows then means header plus the new reply.
        later();
        waitFor(() -> rows(ptr).getCount() == 2);
        assertEquals("有人能聊聊吗", text(rows(ptr), 1, R.id.user_reply_content));

        need.findViewById(R.id.dot_1).performClick();
        need.findViewById(R.id.bottom1).performClick(); // 求助已解决
        waitFor(() -> "求助已解决".equals(ShadowToast.getTextOfLatestToast()));
        // Both the open screen's header and a freshly opened request must show the solved state,
        // so the server stored it as well.
        assertEquals("已解决", text(rows(ptr), 0, R.id.tv_need_state));
        assertEquals("已解决", text(rows(openNeed("换了工作压力很大").findViewById(R.id.ptrListView)), 0,
                R.id.tv_need_state));
    }

    @Test
    public void theWebPagesOpenTheirUrlAndTheTipNoteItsText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", "http://www.help-portal.example/html/about.html");
        intent.putExtra("title", "关于");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("http://www.help-portal.example/html/about.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.layout_btn).getVisibility());

        ReleaseNeedActivity release = Robolectric.buildActivity(ReleaseNeedActivity.class).setup().get();
        release.findViewById(R.id.set_need_help).performClick();
        TextHintActivity hint = next(release, TextHintActivity.class);
        assertEquals("小费说明", ((TextView) hint.findViewById(R.id.head)).getText().toString());
        assertTrue(((TextView) hint.findViewById(R.id.content)).getText().toString().startsWith("“小费”"));
    }

    // ---- rules ----

    @Test
    public void onlyTheOwnCommentCanBeDeletedAndAReplyNamesWhomItAnswers() throws Exception {
        signIn("13800000003", "abc123"); // 10005 wrote 写得真好
        TopicDetailActivity topic = openTopic();
        View ptr = topic.findViewById(R.id.iptrListView);
        waitFor(() -> rows(ptr).getCount() == 2);
        // The delete control shows on row 1 because the signed-in user wrote that comment.
        assertEquals(View.VISIBLE, rows(ptr).getView(1, null, null).findViewById(R.id.del_comment).getVisibility());
        send(topic, "补充一句");
        waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));

        signIn("13800000001", "123456");
        TopicDetailActivity other = openTopic();
        PullToRefreshListView list = (PullToRefreshListView) other.findViewById(R.id.iptrListView);
        waitFor(() -> rows(list).getCount() == 3);
        // The same comment row hides it for 小明, who did not write it.
        assertEquals(View.GONE, rows(list).getView(1, null, null).findViewById(R.id.del_comment).getVisibility());
        ListView lv = list.getRefreshableView();
        lv.performItemClick(null, 2, 2); // 补充一句 (after the list's own header and the topic)
        // List position 2 maps to adapter row 1, since the list's own header takes position 0. The
        // hint names the author shown on that row.
        assertEquals("回复 " + text(rows(list), 1, R.id.nameLabel) + ":",
                ((EditText) other.findViewById(R.id.ed_comment)).getHint().toString());
        send(other, "同意");
        waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));

        signIn("13800000003", "abc123");
        TopicDetailActivity mine = openTopic();
        View ptr2 = mine.findViewById(R.id.iptrListView);
        waitFor(() -> rows(ptr2).getCount() == 4);
        // A reply is shown with text naming whom it answers, so only its end is compared.
        assertTrue(text(rows(ptr2), 1, R.id.contentText).endsWith("同意"));
        // The four rows are header, 同意, 补充一句 and 写得真好, so row 2 is the user's own earlier comment.
        rows(ptr2).getView(2, null, null).findViewById(R.id.del_comment).performClick(); // 补充一句
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the delete request's main-thread work before the topic is reopened.
        shadowOf(Looper.getMainLooper()).idle();
        Adapter after = rows(openTopic().findViewById(R.id.iptrListView));
        waitFor(() -> after.getCount() == 3);
        // One row less, and neither comment row may still hold the deleted text.
        assertFalse(text(after, 1, R.id.contentText).equals("补充一句") || text(after, 2, R.id.contentText).equals("补充一句"));
    }

    @Test
    public void anotherUsersRequestCanBeFollowedReportedOnceButNotCommentedByANonMember() throws Exception {
        signIn("13800000001", "123456");
        NeedDetailActivity need = openNeed("刚换工作不适应，求职场建议"); // 10006's
        TextView follow = (TextView) need.findViewById(R.id.btnGuanzhu);
        answered(need); // the button shows the layout's 关注 until the screen's follow state answers
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> "取消关注".equals(follow.getText().toString()));
        NeedDetailActivity reopened = openNeed("刚换工作不适应，求职场建议");
        TextView again = (TextView) reopened.findViewById(R.id.btnGuanzhu);
        answered(reopened);
        // A new screen reading the same follow state shows that the follow reached the server.
        assertEquals("取消关注", again.getText());

        need.findViewById(R.id.bottom3).performClick(); // 举报
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server remembers the first report, so a second one gets a different toast and is not
        // counted again.
        need.findViewById(R.id.bottom3).performClick();
        waitFor(() -> "您已经举报过了".equals(ShadowToast.getTextOfLatestToast()));

        need.findViewById(R.id.ed_comment).performClick(); // 小明 is no member (type 0)
        waitFor(() -> "只有松果会员才可以评论，快去申请吧".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTipAboveTheBalanceOpensTheTopUpAndTheOwnerCanDeleteTheRequest() throws Exception {
        signIn("13800000001", "123456"); // 120 coins
        ReleaseNeedActivity release = Robolectric.buildActivity(ReleaseNeedActivity.class).setup().get();
        ((EditText) release.findViewById(R.id.edit_content)).setText("最近总是失眠");
        ((EditText) release.findViewById(R.id.edit_price)).setText("200");
        // 200 is above the 120-coin balance, so the top-up screen opens while the release screen
        // stays open with its fields editable.
        release.findViewById(R.id.release_next_btn).performClick();
        next(release, GuoBiTopUpActivity.class);
        ((EditText) release.findViewById(R.id.edit_price)).setText("20");
        release.findViewById(R.id.release_next_btn).performClick();
        // 20 is below the 33-coin minimum, so the screen refuses locally with a toast.
        assertEquals("价格不能少于33果币", ShadowToast.getTextOfLatestToast());

        // This request is already on the server under 小明, so the delete entry appears for him.
        NeedDetailActivity need = openNeed("最近总是失眠，想找人聊聊"); // 小明's own
        need.findViewById(R.id.bottom3).performClick(); // 删除
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A confirmed delete finishes the detail screen once the server answers.
        waitFor(need::isFinishing);
        NeedPlazaActivity plaza = Robolectric.buildActivity(NeedPlazaActivity.class).setup().get();
        ListView list = (ListView) plaza.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A newly built plaza reloads from the server, and no row may start with the deleted
            // request's text.
            assertFalse(text(list.getAdapter(), i, android.R.id.text1).startsWith("最近总是失眠"));
        }
    }
}
