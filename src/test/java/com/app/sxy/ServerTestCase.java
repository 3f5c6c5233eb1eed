package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.app.sxy.activity.MainActivity;
import com.app.sxy.agoranative.AgoraCallHelper;
import com.app.sxy.agoranative.AgoraOnCallhandler;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.fragment.presender.NewHomePagePresenter;
import com.app.sxy.http.HttpClient;
import com.app.sxy.utils.ThreadHelper;
import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.message.PushAgent;

import io.agora.rtc.RtcEngine;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Base of the tests that run the app against the server stand-in (started fresh for each test). */
public abstract class ServerTestCase {
    protected StubServer server;

    private final List<Activity> created = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        forgetEarlierTests();
        server = StubServer.start(0);
        System.setProperty("sxy.server", server.baseUrl());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle saved) {
                created.add(a);
            }

            public void onActivityStarted(Activity a) {}

            public void onActivityResumed(Activity a) {}

            public void onActivityPaused(Activity a) {}

            public void onActivityStopped(Activity a) {}

            public void onActivitySaveInstanceState(Activity a, Bundle out) {}

            public void onActivityDestroyed(Activity a) {}
        });
    }

    /**
     * Ends what this test started before the next one begins (the next test's AppApplication.onCreate runs before its
     * @Before): the chat stand-in's threads, the app's requests and background work running or queued (their answers
     * would reach the next test's screens and account), the timers of every screen the test created (countdowns, the
     * home presenter's), which tick onto the shared main looper, the screens left open. Fails if one does not end.
     */
    @After
    public void stopServer() throws Exception {
        try {
            EMChatManager.getInstance().logout(); // ends this test's chat polling, which would go on into the next test
            long deadline = System.currentTimeMillis() + 5000;
            for (Activity a : created) {
                stopTimers(a, deadline);
                if (a instanceof FragmentActivity) {
                    for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                        stopTimers(f, deadline);
                        for (Field presenter : f.getClass().getDeclaredFields()) {
                            if (presenter.getType() == NewHomePagePresenter.class) {
                                presenter.setAccessible(true);
                                stopTimers(presenter.get(f), deadline);
                            }
                        }
                    }
                }
            }
            joinChatThreads(deadline);
            ThreadPoolExecutor requests = requests();
            ThreadPoolExecutor background = (ThreadPoolExecutor) staticField(ThreadHelper.class, "background");
            // idle twice in a row: a task just taken from the queue is briefly neither queued nor counted active
            for (int idle = 0; idle < 2; idle = isIdle(requests) && isIdle(background) ? idle + 1 : 0) {
                assertTrue("the app's requests or background work still running or queued 5 s after the test: requests "
                        + requests + ", background " + background, System.currentTimeMillis() < deadline);
                Thread.sleep(10);
            }
            joinChatThreads(deadline); // none started by the work just ended
        } finally {
            AppManager.getInstance().exit();
            System.clearProperty("sxy.server");
            server.stop();
            forgetEarlierTests();
        }
    }

    /** The thread pool that runs the app's requests (HttpClient's). */
    static ThreadPoolExecutor requests() throws Exception {
        return (ThreadPoolExecutor) ((AsyncHttpClient) staticField(HttpClient.class, "client")).getThreadPool();
    }

    static boolean isIdle(ThreadPoolExecutor pool) {
        return pool.getQueue().isEmpty() && pool.getActiveCount() == 0;
    }

    private static void joinChatThreads(long deadline) throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("easemob-")) {
                if (t.getName().equals("easemob-poll")) {
                    t.interrupt(); // wakes it from its wait for the next round, to see that it is over
                }
                t.join(Math.max(1, deadline - System.currentTimeMillis()));
                assertFalse("chat thread " + t.getName() + " still running 5 s after the test", t.isAlive());
            }
        }
    }

    /**
     * Cancels the timers (java.util.Timer, CountDownTimer) held in o's fields. A java.util.Timer is cancelled from a
     * task of its own, which guarantees that no task of it runs after that (one under way is awaited).
     */
    private static void stopTimers(Object o, long deadline) throws Exception {
        for (Class<?> c = o == null ? null : o.getClass(); c != null && c.getName().startsWith("com.app.sxy.");
                c = c.getSuperclass()) { // the app's own classes
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                Object value = f.get(o);
                if (value instanceof CountDownTimer) {
                    ((CountDownTimer) value).cancel();
                } else if (value instanceof Timer) {
                    Timer timer = (Timer) value;
                    CountDownLatch last = new CountDownLatch(1);
                    try {
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                last.countDown();
                            }
                        }, 0);
                    } catch (IllegalStateException alreadyCancelled) {
                        continue;
                    }
                    assertTrue("a timer of " + o.getClass().getName() + " did not stop", last.await(
                            Math.max(1, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS));
                }
            }
        }
    }

    /**
     * The app's singletons outlive a test in this JVM: the signed-in account, the preferences object bound to the
     * test's application (so its saved sign-in), the topic of the consultants tab (情感 on a start), the chat
     * stand-in's conversations and listeners, the state of screens that were never paused, the push stand-in.
     */
    private static void forgetEarlierTests() throws Exception {
        Account.setInstance(null);
        AppApplication.isSubUser = false;
        AppApplication.listenerType = 1;
        field(SharePref.class, "instance").set(null, null);
        for (String kept : new String[]{"conversationsByUser", "listeners"}) {
            ((Map<?, ?>) field(EMChatManager.class, kept).get(EMChatManager.getInstance())).clear();
        }
        field(AppApplication.class, "resumedActivities").set(null, 0);
        AppApplication.chatingUid = null;
        AppApplication.isWaiting = AppApplication.isCalling = false;
        field(PushAgent.class, "instance").set(null, null);
        field(AgoraCallHelper.class, "mInstance").set(null, null); // joined, engine
        Object engine = staticField(RtcEngine.class, "instance"); // channel, handler
        if (engine != null) {
            ExecutorService events = (ExecutorService) field(RtcEngine.class, "thread").get(engine);
            events.shutdown();
            assertTrue("the voice engine's events still running", events.awaitTermination(5, TimeUnit.SECONDS));
            field(RtcEngine.class, "instance").set(null, null);
        }
        field(AgoraOnCallhandler.class, "intance").set(null, null); // its call listeners
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object staticField(Class<?> c, String name) throws Exception {
        return field(c, name).get(null);
    }

    /** What the server stand-in answers to a request of path with query, as another device would ask it. */
    protected String askServer(String path, String query) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/" + path + "?" + query).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** askServer's answer, parsed. */
    protected com.alibaba.fastjson.JSONObject askServerJson(String path, String query) throws Exception {
        return com.alibaba.fastjson.JSON.parseObject(askServer(path, query));
    }

    /** Runs the main looper until the condition holds (the app's requests answer on the main thread). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Signs in through Account.login2, as the login screen does, and waits for the answer. */
    protected static void signIn(String mobile, String password) throws Exception {
        boolean[] done = {false};
        Account.getInstance().login2(null, RuntimeEnvironment.getApplication(), mobile, password,
                new Account.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                        done[0] = true;
                    }

                    @Override
                    public void onFail(String msg) {
                        fail(msg);
                    }
                });
        waitFor(() -> done[0]);
    }

    /** The mine tab as MainActivity hosts it (MineFragment; NewMineFragment with R.bool.home_sxy): tab, with an
     *  arguments Bundle, in R.id.main_content. Its view. */
    protected static View hostMine(MainActivity main, Fragment tab) {
        tab.setArguments(new Bundle());
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, tab).commitNow();
        return tab.getView();
    }

    /** The rows of a pull-to-refresh list (a PullToRefreshListView) without its header and footer. */
    protected static ListAdapter rows(View ptr) {
        ListAdapter rows = ((PullToRefreshListView) ptr).getRefreshableView().getAdapter();
        return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
    }

    /** The rows of the screen's pull-to-refresh list R.id.ptrListView. */
    protected static ListAdapter rows(Activity screen) {
        return rows(screen.findViewById(R.id.ptrListView));
    }

    /** The list (R.id.listView) of the screen's page of that class (a topic screen's new or hot page). */
    protected static ListView list(FragmentActivity screen, Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == page) {
                return (ListView) f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The value under key of the list's row at position, a row held as a map (a SimpleAdapter's). */
    protected static String row(ListAdapter rows, int position, String key) {
        return ((Map<?, ?>) rows.getItem(position)).get(key).toString();
    }

    /** Taps the item at position of the screen's grid gridId. */
    protected static void pick(Activity screen, int gridId, int position) {
        GridView grid = (GridView) screen.findViewById(gridId);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The next screen that `from` started, which must be `expected`, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
