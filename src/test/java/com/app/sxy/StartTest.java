/*
 * Walks the app's first start screen by screen and then checks a later start, with the SharePref
 * singleton carrying state between those runs. On a first start MainActivity finishes at once, and
 * the chain runs through CheckIDActivity, CheckIDDetailActivity and HobbySelectActivity to
 * LoginActivity. Each step clicks one choice, and the intent that reaches the login screen must
 * carry all of them. Skipping login must store those choices as one JSON string under "data". The
 * second test presets "isFirstEnter" to "false", so MainActivity stays open with its bottom tabs.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.activity.CheckIDActivity;
import com.app.sxy.activity.CheckIDDetailActivity;
import com.app.sxy.activity.HobbySelectActivity;
import com.app.sxy.activity.LoginActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.data.other.SharePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The first start goes through the identity choice to the login screen; later starts show the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestCase {

    @Test
    public void firstStartChoosesIdentityThenReachesLoginWithTheChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing has saved "isFirstEnter" yet in this test, so MainActivity finishes itself and
        // the identity choice is the next started activity.
        assertTrue(main.isFinishing());

        CheckIDActivity checkId = next(main, CheckIDActivity.class);
        checkId.findViewById(R.id.iv_top_exec).performClick();
        // The flag is already written by the identity tap, before login is reached, so a later
        // start skips the choice even if the rest of the walk is abandoned.
        assertEquals("false", SharePref.getInstance().getString("isFirstEnter"));

        CheckIDDetailActivity detail = next(checkId, CheckIDDetailActivity.class);
        // The job label is read from the layout rather than fixed in the test, so the extras and
        // the saved JSON below are compared with whatever that screen shows.
        String job = ((TextView) detail.findViewById(R.id.tv_shenfen2)).getText().toString();
        detail.findViewById(R.id.cb_job2).performClick();
        assertTrue(((CheckBox) detail.findViewById(R.id.cb_job2)).isChecked());
        detail.findViewById(R.id.tv_next).performClick();

        HobbySelectActivity hobby = next(detail, HobbySelectActivity.class);
        GridView tags = (GridView) hobby.findViewById(R.id.myGridview_hobby);
        String tag = (String) tags.getAdapter().getItem(1);
        // Position 1 with id 1 selects the second tag, and the string read just above must arrive
        // as the only entry of "tags".
        tags.performItemClick(null, 1, 1);
        hobby.findViewById(R.id.tv_next).performClick();

        // peek, unlike get, leaves the intent queued, so the following next call still finds the
        // login screen.
        Intent toLogin = shadowOf(hobby).peekNextStartedActivity();
        assertEquals(CheckIDActivity.TYPE_GAOGUAN, toLogin.getStringExtra("type"));
        assertEquals(Arrays.asList(job), toLogin.getStringArrayListExtra("subtypes"));
        // The test picks no status anywhere in this walk, yet this value is expected for the
        // top-exec identity.
        assertEquals("已上市", toLogin.getStringExtra("status"));
        assertEquals(Arrays.asList(tag), toLogin.getStringArrayListExtra("tags"));

        LoginActivity login = next(hobby, LoginActivity.class);
        login.findViewById(R.id.tv_skip).performClick();
        // The match is exact, so the key order type, status, subtype, tags and the one-element
        // arrays built from the job and tag above are all fixed by this string.
        assertEquals("{\"type\":\"高管企业家\",\"status\":\"已上市\",\"subtype\":[\"" + job + "\"],\"tags\":[\"" + tag + "\"]}",
                SharePref.getInstance().getString("data"));
        next(login, MainActivity.class);
    }

    @Test
    public void laterStartShowsTheMainTabs() {
        // This presets the value the identity tap would have saved, so this start takes the
        // later-start path.
        SharePref.getInstance().saveString("isFirstEnter", "false");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_bottom_navigation_bar);
        assertEquals(5, tabs.getChildCount());
        // The activity's own check method must move the RadioGroup's checked id, not only switch
        // content.
        main.check(R.id.rb_msg);
        assertEquals(R.id.rb_msg, tabs.getCheckedRadioButtonId());
    }
}
