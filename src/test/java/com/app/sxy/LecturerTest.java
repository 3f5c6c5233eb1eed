package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.activity.MainActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.ListenerEntity;
import com.app.sxy.fragment.LecturerFragment;
import com.app.sxy.fragment.NewHomePageFragmentSxy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The second home's grid cell switches the lecturer list (R.bool.home_sxy variant) to its topic tab. */
@RunWith(RobolectricTestRunner.class)
public class LecturerTest extends ServerTestCase {

    @Test
    public void aGridCellOfTheSxyHomeShowsThatTopicsLecturers() throws Exception {
        SharePref.getInstance().saveString("isFirstEnter", "false");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // as MainActivity hosts them when R.bool.home_sxy is true: the sxy home, and the lecturer list on rb_listener
        // (flag false, MainActivity's own home tab may have cached the home page within the last 60 s; the sxy home
        // would then be fed from it before its presenter is set and throw. The flag-true MainActivity has no such tab.)
        for (File f : new File(main.getCacheDir(), "ACache").listFiles()) {
            f.delete();
        }
        NewHomePageFragmentSxy home = new NewHomePageFragmentSxy();
        LecturerFragment lecturers = new LecturerFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, home)
                .add(R.id.main_content, lecturers).hide(lecturers).commitNow();
        PullToRefreshListView ptr = (PullToRefreshListView) lecturers.getView().findViewById(R.id.ptrListView);
        ListAdapter list = rows(ptr);
        RadioGroup tabs = (RadioGroup) lecturers.getView().findViewById(R.id.radio_group1);
        waitFor(() -> !ptr.isRefreshing());
        assertTrue(list.isEmpty()); // the first tab, topic 100 (其他): nobody in the seed teaches it

        GridView grid = (GridView) home.getView().findViewById(R.id.myGridview);
        grid.performItemClick(null, 4, 4); // the fifth cell: tab 5, 职场
        assertEquals(R.id.rb_listener, ((RadioGroup) main.findViewById(R.id.rg_main_bottom_navigation_bar))
                .getCheckedRadioButtonId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the broadcast goes 100 ms later
        waitFor(() -> tabs.getCheckedRadioButtonId() == tabs.getChildAt(5).getId() && list.getCount() == 1);
        assertEquals("职场", ((RadioButton) tabs.getChildAt(5)).getText().toString());
        View row = list.getView(0, null, tabs);
        assertEquals("李咨询师", ((TextView) row.findViewById(R.id.nameLabel)).getText().toString());
        assertEquals("90%\n好评", ((TextView) row.findViewById(R.id.haopinRate)).getText().toString()); // score 9.0 of 10

        // pulled down on the lecturer tab, the list reloads that same topic
        main.getSupportFragmentManager().beginTransaction().show(lecturers).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
        assertTrue(ptr.isRefreshing());
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(1, list.getCount());
        assertEquals("10005", ((ListenerEntity) list.getItem(0)).getUid());
    }

    @Test
    public void aLecturersVoiceLoadsOffTheUiThreadAndPlaysAgainAfterTheScreenCameBack() throws Exception {
        SharePref.getInstance().saveString("isFirstEnter", "false");
        // 10005 (职场) has recorded a voice introduction; the stand-in serves it at the address it answers
        String voice = askServerJson("voice/introVoice", "uid=10005&voice=AQID&length=3")
                .getJSONObject("data").getString("voiceIntro");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 500));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> { // as a device: a call in the wrong state fails
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        LecturerFragment lecturers = new LecturerFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(R.id.main_content, lecturers).commitNow();
        PullToRefreshListView ptr = (PullToRefreshListView) lecturers.getView().findViewById(R.id.ptrListView);
        ListAdapter list = rows(ptr);
        RadioGroup tabs = (RadioGroup) lecturers.getView().findViewById(R.id.radio_group1);
        waitFor(() -> !ptr.isRefreshing());
        tabs.getChildAt(5).performClick(); // 职场
        waitFor(() -> !ptr.isRefreshing() && list.getCount() == 1);
        list.getView(0, null, ptr.getRefreshableView()).findViewById(R.id.talk_label).performClick();
        assertEquals(ShadowMediaPlayer.State.PREPARING, players.get(0).getState()); // the tap did not wait for it
        list.getView(0, null, ptr.getRefreshableView()).findViewById(R.id.talk_label).performClick(); // again, as it loads
        assertEquals(ShadowMediaPlayer.State.PREPARING, players.get(0).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        host.pause().stop(); // away from the screen, and back
        host.start().resume();
        list.getView(0, null, ptr.getRefreshableView()).findViewById(R.id.talk_label).performClick();
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }
}
