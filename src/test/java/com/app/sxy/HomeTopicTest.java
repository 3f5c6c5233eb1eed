/*
 * Checks the second home fragment, NewHomePageFragmentSxy, under Robolectric against the test
 * server. Choosing a home topic through HomeCustomTopicActivity should store it, swap the topic
 * picture and pin it among the listener topics. An article opened from the fragment should take
 * one like and a comment. Setup signs in and hosts the fragment inside MainActivity by hand. Each
 * test then follows launched screens with next, or rebuilds a result-returning screen from its
 * request intent and returns its result with receiveResult.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.activity.HomeCustomTopicActivity;
import com.app.sxy.activity.LongStoryActivity;
import com.app.sxy.activity.LongStoryCommentActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.fragment.NewHomePageFragmentSxy;
import com.app.sxy.model.ListenerTopic;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home topic chosen on the second home tab comes back to it; the article screen's like and comment. */
@RunWith(RobolectricTestRunner.class)
public class HomeTopicTest extends ServerTestCase {
    private MainActivity main;
    private NewHomePageFragmentSxy home;

    @Before
    public void openTheHomeTab() throws Exception {
        SharePref.getInstance().saveString("isFirstEnter", "false");
        signIn("13800000001", "123456");
        // hosted as MainActivity hosts a home tab: added while the screen is created, before its window shows (added to
        // a shown window, the banner builds its pages at once, and the page cached by the first home tab answers
        // inside the presenter's constructor, before init has kept the presenter that the pages read)
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create();
        // Only create has run at this point, so the fragment is attached before the window shows,
        // as the comment above requires.
        main = screen.get();
        home = new NewHomePageFragmentSxy();
        // commitNow attaches the fragment synchronously, so its view exists before the remaining
        // lifecycle steps run.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, home).commitNow();
        // The rest of the lifecycle in setup's order, after the fragment is in place.
        screen.start().postCreate(null).resume().visible().topActivityResumed(true);
    }

    @Test
    public void theChosenHomeTopicComesBackToTheHomeTab() throws Exception {
        ImageView topicPic = (ImageView) home.getView().findViewById(R.id.img_home_dongtai);
        topicPic.performClick();
        // The tap starts the chooser for a result; its intent builds the chooser, so the chooser
        // sees the same extras.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        HomeCustomTopicActivity choose = Robolectric.buildActivity(HomeCustomTopicActivity.class, request).setup().get();
        GridView grid = (GridView) choose.findViewById(R.id.gridView_topic);
        // Cell 3 is checked by its label before the tap, so a reordered grid fails here rather
        // than storing another topic.
        assertEquals("家庭", ((TextView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.tv_type)).getText());
        grid.performItemClick(null, 3, 3);
        choose.findViewById(R.id.topicSure).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The result carries no data, so what the home tab shows next can only come from what the
        // chooser stored.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);

        // Cell 3, the fourth topic, is stored as type "4", one more than its grid position.
        assertEquals("4", SharePref.getInstance().getString("home_topic_type"));
        // Only the start of the loading URI is compared, so anything appended after the picture
        // path still passes.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(topicPic)
                .startsWith("http://img.example/images/home_topic/jiating_select.png"));
        boolean pinned = false; // the chosen topic takes the first listener-topic place, locked
        // Any entry of listener topic group "1" with id "4" that cannot move counts as pinned.
        for (ListenerTopic t : ListenerTopic.getAllData("1")) {
            pinned |= "4".equals(t.topicId) && !t.canMove;
        }
        assertTrue(pinned);

        // opened again without a tap, the stored topic is selected and confirming keeps its picture
        HomeCustomTopicActivity again = Robolectric.buildActivity(HomeCustomTopicActivity.class).setup().get();
        // Confirming with no cell tapped must keep both the stored type and the picture key.
        again.findViewById(R.id.topicSure).performClick();
        assertEquals("4", SharePref.getInstance().getString("home_topic_type"));
        assertEquals("jiating", SharePref.getInstance().getString("home_topic_pic"));
    }

    @Test
    public void theArticleIsLikedOnceAndCommentedOnTheServer() throws Exception {
        // Opens article 201 through the fragment's own method; the next screen is taken from main.
        home.gotoAriticle("走出失恋的五个步骤", "201", "1", "12");
        LongStoryActivity story = next(main, LongStoryActivity.class);
        TextView like = (TextView) story.findViewById(R.id.btn_like);
        TextView comment = (TextView) story.findViewById(R.id.btn_comment);
        // The article starts with one like and one comment, read from the server.
        waitFor(() -> "1".equals(like.getText().toString()) && "1".equals(comment.getText().toString()));

        // A tap on the like area raises the count from 1 to 2.
        story.findViewById(R.id.likeArea).performClick();
        waitFor(() -> "2".equals(like.getText().toString()));
        // A second like, on the button itself, is refused with a toast and the count stays 2.
        story.findViewById(R.id.btn_like).performClick();
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", like.getText().toString());

        comment.performClick();
        LongStoryCommentActivity comments = next(story, LongStoryCommentActivity.class);
        ListView list = (ListView) comments.findViewById(R.id.listView);
        // The one existing comment must be loaded before sending, so the count of 2 below means
        // the new one was added.
        waitFor(() -> list.getAdapter().getCount() == 1);
        ((EditText) comments.findViewById(R.id.ed_comment)).setText("受益匪浅");
        comments.findViewById(R.id.btn_send).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The newest comment comes first, shown as the author's name, a full-width colon, then the
        // text.
        assertEquals("小明：受益匪浅", list.getAdapter().getItem(0));
    }
}
