/*
 * Checks the first home tab and MainActivity's bottom bar under Robolectric against the test
 * server. It covers the banner, ticker, search hint and ad block filled from the server's home
 * data, a home entry and a grid cell that lead to their lists, the gates a signed-out user meets,
 * and voice search for a signed-in member. openTheHomeTab builds MainActivity and keeps the view
 * of its NewHomePageFragment in fields that each test reads afterwards. shownTab asserts that one
 * tab fragment is visible and returns its class, so each switch checks both what shows and what
 * hides.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.activity.LoginActivity;
import com.app.sxy.activity.LongStoryListActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.SearchPersonLoadingActivity;
import com.app.sxy.activity.SearchPersonVoiceActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.ListenerEntity;
import com.app.sxy.fragment.NewHomePageFragment;
import com.app.sxy.fragment.NewListenerFragment;
import com.app.sxy.fragment.SongYuFragment;
import com.app.sxy.mine.activity.ApplyConsultantActivity;
import com.app.sxy.ui.video.view.FragmentLive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The home tab shows what the server holds and its entries open their screens; search and ticker gates; the tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends ServerTestCase {
    /**
     * Set by openTheHomeTab; every test here calls it before touching either field.
     */
    private MainActivity main;
    private View home;

    @Before
    public void notFirstStart() {
        SharePref.getInstance().saveString("isFirstEnter", "false");
    }

    private void openTheHomeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is found by type among the attached fragments; if none is attached,
        // home stays null and the first findViewById throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewHomePageFragment) {
                home = f.getView();
            }
        }
    }

    @Test
    public void theHomeTabShowsTheServersRowsAndAnEntryOpensItsScreen() throws Exception {
        openTheHomeTab();
        // The banner view's first child is cast to a ViewPager; its adapter is set only once the
        // home data has arrived.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        TextView ticker = (TextView) home.findViewById(R.id.home_dongtai_username);
        // Both conditions are awaited because the banner and the ticker may be filled by separate
        // callbacks.
        waitFor(() -> banner.getAdapter() != null && ticker.getText().length() > 0);
        assertEquals(4, banner.getAdapter().getCount()); // the four "focus" rows of seed.json "home"
        assertEquals("小明预约了", ticker.getText().toString()); // first trend: its user's name and first title line
        assertEquals("失眠、焦虑、情感困惑？搜一搜找到懂你的人", ((TextView) home.findViewById(R.id.et_search)).getHint());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_guanggao1).getVisibility()); // the activity marked "ad"

        home.findViewById(R.id.shouye5).performClick(); // the entry of type "5" after a 200 ms press animation
        // Idling 300 ms covers the 200 ms press animation, after which the list screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LongStoryListActivity list = next(main, LongStoryListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("走出失恋的五个步骤", ((Map<?, ?>) rows.getAdapter().getItem(0)).get("title")); // most viewed first
    }

    @Test
    public void aGridTopicAndTheBottomBarShowTheirTabs() throws Exception {
        openTheHomeTab();
        ((GridView) home.findViewById(R.id.myGridview)).performItemClick(null, 4, 4); // the fifth cell, 职场 (topic 3)
        NewListenerFragment listener = main.getNewListenerFragment();
        assertEquals(NewListenerFragment.class, shownTab());
        RadioGroup topics = (RadioGroup) listener.getView().findViewById(R.id.radio_group1);
        // The checked button in the listener's topic group must be the grid cell's topic, so the
        // cell selected a tab rather than only switching to it.
        assertEquals("职场", ((RadioButton) topics.findViewById(topics.getCheckedRadioButtonId())).getText());
        ListAdapter rows = rows(listener.getView().findViewById(R.id.ptrListView));
        // Waits for any row, then asserts exactly one, so extra consultants for the topic would
        // fail.
        waitFor(() -> !rows.isEmpty());
        assertEquals(1, rows.getCount()); // the seed's one 职场 consultant
        assertEquals("李咨询师", ((ListenerEntity) rows.getItem(0)).getUsername());
        // The back button is expected when the listener tab was reached from a grid cell.
        assertEquals(View.VISIBLE, listener.getView().findViewById(R.id.backBtn).getVisibility());

        // Each bottom-bar button below is followed by shownTab, so one visible fragment is
        // enforced after every switch.
        main.findViewById(R.id.rb_zhibo).performClick();
        assertEquals(FragmentLive.class, shownTab());
        main.findViewById(R.id.rb_msg).performClick();
        assertEquals(SongYuFragment.class, shownTab());
        main.findViewById(R.id.rb_home_page).performClick();
        assertEquals(NewHomePageFragment.class, shownTab());
        main.findViewById(R.id.rb_listener).performClick();
        assertEquals(NewListenerFragment.class, shownTab());
        main.findViewById(R.id.rb_mine).performClick(); // signed out: the mine tab asks for sign-in first
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The refused switch leaves the listener tab on show.
        assertEquals(NewListenerFragment.class, shownTab());
    }

    /** The class of the one tab fragment on show. */
    private Class<?> shownTab() {
        List<Class<?>> shown = new ArrayList<>();
        // Only visible fragments count; hidden tab fragments stay attached in the manager.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f.getClass());
            }
        }
        // Zero or several visible fragments fail here instead of returning a misleading class.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void signedOutTheSearchAsksForMembershipAndTheTickerForSignIn() {
        openTheHomeTab(); // tapped before the page has loaded
        home.findViewById(R.id.btn_search).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call reads the
        // following launch.
        Intent apply = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyConsultantActivity.class.getName(), apply.getComponent().getClassName());
        // The membership flag is sent as the string "1", not an int extra.
        assertEquals("1", apply.getStringExtra("huiyuan"));
        home.findViewById(R.id.page_gift_are).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberWithAPhoneSearchesByVoiceAndGetsTheMatchingPeople() throws Exception {
        signIn("13800000001", "123456");
        openTheHomeTab();
        home.findViewById(R.id.iv_voice_search_person).performClick();
        // Voice search is started for a result; the same intent builds the voice screen and is
        // used to route its result back to main.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchPersonVoiceActivity voice = Robolectric.buildActivity(SearchPersonVoiceActivity.class, request).setup().get();
        ((EditText) voice.findViewById(R.id.et_voice)).setText("职场");
        voice.findViewById(R.id.btn_done).performClick();
        // receiveResult hands the voice screen's result intent to main as if that screen had
        // returned, which starts the loading screen checked next.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(voice).getResultIntent());

        SearchPersonLoadingActivity found = next(main, SearchPersonLoadingActivity.class);
        ListView rows = (ListView) found.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        // Waits for any row, then asserts exactly one match for the spoken topic.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("李咨询师", ((Map<?, ?>) rows.getAdapter().getItem(0)).get("title"));
    }
}
