package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.app.sxy.AppApplication;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.easemob.chat.EMChatManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Base of the tests that run the app against the server stand-in (started fresh for each test). */
public abstract class ServerTestCase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Each test is a new start of the app, but the app's singletons outlive the test in this JVM: the signed-in
        // account, the preferences object bound to the last test's application (so its saved sign-in), the topic of
        // the consultants tab (情感 on a start).
        Account.setInstance(null);
        AppApplication.isSubUser = false;
        AppApplication.listenerType = 1;
        Field prefs = SharePref.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // the chat stand-in's conversations and listeners (earlier tests' chats and open screens), and the app's
        // state of those screens, which were never paused
        for (String kept : new String[]{"conversationsByUser", "listeners"}) {
            Field field = EMChatManager.class.getDeclaredField(kept);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(EMChatManager.getInstance())).clear();
        }
        Field resumed = AppApplication.class.getDeclaredField("resumedActivities");
        resumed.setAccessible(true);
        resumed.set(null, 0);
        AppApplication.chatingUid = null;
        AppApplication.isWaiting = AppApplication.isCalling = false;
        server = StubServer.start(0);
        System.setProperty("sxy.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        EMChatManager.getInstance().logout(); // ends this test's chat polling, which would go on into the next test
        System.clearProperty("sxy.server");
        server.stop();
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
