package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.fragment.presender.NewHomePagePresenter;
import com.app.sxy.http.HttpClient;
import com.app.sxy.utils.ThreadHelper;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/** Base of the tests that run the app against the server stand-in (started fresh for each test). */
public abstract class ServerTestCase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        forgetEarlierTests();
        server = StubServer.start(0);
        System.setProperty("sxy.server", server.baseUrl());
    }

    /**
     * Ends what this test started before the next one begins (the next test's AppApplication.onCreate runs before its
     * @Before): the chat stand-in's threads, the app's requests and background work still under way (their answers
     * would reach the next test's screens and account), the home presenter's timers, the screens left open.
     */
    @After
    public void stopServer() throws Exception {
        EMChatManager.getInstance().logout(); // ends this test's chat polling, which would go on into the next test
        long deadline = System.currentTimeMillis() + 5000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("easemob-")) {
                if (t.getName().equals("easemob-poll")) {
                    t.interrupt(); // wakes it from its wait for the next round, to see that it is over
                }
                t.join(Math.max(1, deadline - System.currentTimeMillis()));
            }
        }
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ((AsyncHttpClient) staticField(HttpClient.class, "client"))
                .getThreadPool();
        ThreadPoolExecutor background = (ThreadPoolExecutor) staticField(ThreadHelper.class, "background");
        while ((requests.getActiveCount() > 0 || background.getActiveCount() > 0)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        List<?> open = (List<?>) field(AppManager.class, "activities").get(AppManager.getInstance());
        for (Object activity : open) {
            if (activity instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    for (Field presenter : f.getClass().getDeclaredFields()) {
                        if (presenter.getType() == NewHomePagePresenter.class) {
                            presenter.setAccessible(true);
                            Object home = presenter.get(f);
                            Timer timer = home == null ? null : (Timer) field(NewHomePagePresenter.class, "timer").get(home);
                            if (timer != null) {
                                timer.cancel();
                            }
                        }
                    }
                }
            }
        }
        AppManager.getInstance().exit();
        System.clearProperty("sxy.server");
        server.stop();
        forgetEarlierTests();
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

    /** The next screen that `from` started, which must be `expected`, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
