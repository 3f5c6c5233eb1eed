/*
 * Drives the mood list screens and the home tab's web banner against the test server, with moods
 * posted directly through askServer as seed data. XinQingActivity is reached from the home tab,
 * and its topic changes through HomePageTopicActivity, whose result intent the test hands back by
 * hand. Publishing goes through AddTopicActivity and depends on the signed-in user.
 * NewHomePageActivity and TopicPageActivity are opened directly by intent extras. The main looper
 * is advanced explicitly where the screens act after a delay, and server answers are awaited with
 * waitFor conditions.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.activity.AddTopicActivity;
import com.app.sxy.activity.HomePageTopicActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.NewHomePageActivity;
import com.app.sxy.activity.TopicPageActivity;
import com.app.sxy.activity.WebSiteActivity;
import com.app.sxy.activity.XinQingActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.fragment.HotFragment;
import com.app.sxy.fragment.NewHomePageFragment;
import com.app.sxy.fragment.NewPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;

/** The mood lists (XinQingActivity from the home tab; NewHomePageActivity, TopicPageActivity), the web pages. */
@RunWith(RobolectricTestRunner.class)
public class TopicListTest extends ServerTestCase {

    /**
     * Returns the view of the first attached NewHomePageFragment. An AssertionError means the tab
     * is absent, for example when MainActivity finished on a first start because "isFirstEnter"
     * was not preset.
     */
    private View openTheHomeTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewHomePageFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    private static String row(ListView list, int i) {
        // Each row item is a map, and its "title" entry holds the mood's text.
        return (String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("title");
    }

    /** Posts a mood straight to the server, as another user of the app would. */
    private void mood(String uid, String type, String content) throws Exception {
        // Only the content is URL-encoded, because it is free Chinese text. uid and type are sent
        // as they are, so callers pass plain digits.
        askServer("topic/addTopic", "uid=" + uid + "&type=" + type + "&content=" + URLEncoder.encode(content, "UTF-8"));
    }

    @Test
    public void theHomeMoodEntryListsTheMoodsOfTheChosenTopicAndAPostedMoodJoinsThem() throws Exception {
        SharePref.getInstance().saveString("isFirstEnter", "false");
        mood("10004", "1", "今天有点难过");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTheHomeTab(main).findViewById(R.id.shouye4).performClick(); // the entry of type "4"
        // Advancing 300 ms of main-looper time runs whatever the click posted with a delay, before
        // next looks for the started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        XinQingActivity moods = next(main, XinQingActivity.class);
        TextView title = (TextView) moods.findViewById(R.id.textView1);
        assertEquals("全部", title.getText().toString());
        ListView hot = list(moods, HotFragment.class);
        // The one mood seeded above has type "1", and the "全部" list includes it, so the count is
        // 1.
        waitFor(() -> hot.getAdapter().getCount() == 1);
        assertEquals("今天有点难过", row(hot, 0));

        moods.findViewById(R.id.topBtn).performClick(); // the topic picker: 职场
        HomePageTopicActivity picker = next(moods, HomePageTopicActivity.class);
        ListView topics = (ListView) picker.findViewById(R.id.listView);
        // Robolectric does not pass results between separately built activities, so the picker's
        // result intent is delivered to the mood screen with receiveResult.
        topics.performItemClick(null, 3, 3);
        shadowOf(moods).receiveResult(new Intent(moods, HomePageTopicActivity.class), Activity.RESULT_OK,
                shadowOf(picker).getResultIntent());
        assertEquals("职场", title.getText().toString());
        View empty = ((View) hot.getParent()).findViewById(R.id.tv_empty);
        // The only seeded mood has type "1", so the list for the newly picked topic must become
        // empty and its sibling tv_empty must show.
        waitFor(() -> hot.getAdapter().isEmpty() && empty.getVisibility() == View.VISIBLE); // no 职场 mood yet

        moods.findViewById(R.id.imge_fabu).performClick();
        AddTopicActivity add = next(moods, AddTopicActivity.class);
        add.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast()); // nothing sent
        ((EditText) add.findViewById(R.id.ed_content)).setText("新工作压力好大");
        add.findViewById(R.id.btn_publish).performClick(); // signed out: the server's refusal, the screen stays
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // The user changes while AddTopicActivity stays open, and the next publish goes out as the
        // signed-in user without reopening the screen.
        signIn("13800000001", "123456");
        add.findViewById(R.id.btn_publish).performClick();
        waitFor(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        moods.findViewById(R.id.rb1).performClick(); // the new page, reloaded 300 ms later: the 职场 post only
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView news = list(moods, NewPageFragment.class);
        waitFor(() -> news.getAdapter().getCount() == 1);
        assertEquals("新工作压力好大", row(news, 0));
        // The sub line joins author name, view count and comment count with " · ". A fresh post
        // has 0 of each.
        assertEquals("小明 · 0浏览 · 0评论", ((Map<?, ?>) news.getAdapter().getItem(0)).get("sub"));
    }

    @Test
    public void theNewPageLoadsTheNextPageAtTheBottom() throws Exception {
        // Posting 21 moods is one more than the 20 rows the first load expects, so the next page
        // holds exactly one row.
        for (int i = 1; i <= 21; i++) {
            mood("10001", "2", "婚姻" + i);
        }
        Intent intent = new Intent().putExtra("subType", "2");
        NewHomePageActivity page = Robolectric.buildActivity(NewHomePageActivity.class, intent).setup().get();
        assertEquals("婚姻", ((TextView) page.findViewById(R.id.textView1)).getText().toString());
        ListView news = list(page, NewPageFragment.class);
        waitFor(() -> news.getAdapter().getCount() == 20);
        // Newest first puts 婚姻21 at row 0, and 婚姻1 becomes row 20 once the second page has been
        // appended.
        assertEquals("婚姻21", row(news, 0)); // newest first
        news.setSelection(19);
        // Selecting row 19 and laying the list out in a 480×800 box brings the last loaded row
        // into view, which is what has to trigger the next page.
        news.layout(0, 0, 480, 800);
        waitFor(() -> news.getAdapter().getCount() == 21);
        assertEquals("婚姻1", row(news, 20));
    }

    @Test
    public void theTopicPageWithoutATopicShowsTheFirstAndTheNewTopicOfThePicker() throws Exception {
        mood("10001", "1", "情感一");
        mood("10001", "100", "其他一");
        // The intent carries an unrelated extra but no "subType", and the expected title shows the
        // page falling back to topic "1".
        TopicPageActivity page = Robolectric.buildActivity(TopicPageActivity.class, new Intent().putExtra("x", ""))
                .setup().get();
        TextView title = (TextView) page.findViewById(R.id.textView1);
        assertEquals("情感", title.getText().toString()); // no subType: topic "1"
        ListView news = list(page, NewPageFragment.class);
        waitFor(() -> news.getAdapter().getCount() == 1);
        assertEquals("情感一", row(news, 0));

        page.findViewById(R.id.textView1).performClick();
        HomePageTopicActivity picker = next(page, HomePageTopicActivity.class);
        ((ListView) picker.findViewById(R.id.listView)).performItemClick(null, 5, 5); // 其他
        shadowOf(page).receiveResult(new Intent(page, HomePageTopicActivity.class), Activity.RESULT_OK,
                shadowOf(picker).getResultIntent());
        assertEquals("其他", title.getText().toString());
        ListView hot = list(page, HotFragment.class);
        // Both fragments reload for the new topic independently, so a single condition waits until
        // each list holds only the type "100" mood.
        waitFor(() -> news.getAdapter().getCount() == 1 && "其他一".equals(row(news, 0))
                && hot.getAdapter().getCount() == 1 && "其他一".equals(row(hot, 0)));
    }

    @Test
    public void theWebBannerOpensItsSiteInWebSiteActivity() throws Exception {
        SharePref.getInstance().saveString("isFirstEnter", "false");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bannerView = (ViewGroup) openTheHomeTab(main).findViewById(R.id.convenientBanner);
        ViewPager banner = (ViewPager) bannerView.getChildAt(0);
        // The banner's first child is its ViewPager, and its adapter is filled once the server's
        // four focus rows arrive.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4);
        banner.setCurrentItem(3, false); // the fourth focus row: a web site
        shadowOf(Looper.getMainLooper()).idle();
        View shown = null;
        // The page on screen is the child whose left edge equals the pager's scroll offset. If no
        // child matches, shown stays null and the click below throws.
        for (int i = 0; i < banner.getChildCount(); i++) {
            View v = banner.getChildAt(i);
            if (v.getLeft() == banner.getScrollX()) {
                shown = v;
            }
        }
        shown.performClick();
        WebSiteActivity site = next(main, WebSiteActivity.class);
        WebView web = (WebView) site.findViewById(R.id.webView_home);
        assertEquals("http://www.app.example/html/huiyuan/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, site.findViewById(R.id.pb).getVisibility());
        // Robolectric's WebView loads nothing, so onPageFinished is called directly to check that
        // the progress bar hides when loading ends.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, site.findViewById(R.id.pb).getVisibility());
    }
}
