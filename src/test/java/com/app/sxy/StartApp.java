package com.app.sxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sxy.activity.CheckIDActivity;
import com.app.sxy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * The start command (not a test; run it by name, see README): starts the server stand-in on a free loopback port,
 * points the app at it (sxy.server), launches MainActivity under Robolectric and prints what each screen shows;
 * then, an identity chosen, starts it again as a later start and prints the main tabs with this build's home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("sxy.server", server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            print(activity);
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
                print(activity);
            }
            // a later start: an identity chosen on the first start's choice (the tap saves it as that screen does)
            activity.findViewById(R.id.iv_other_elites).performClick();
            System.out.println("-- identity chosen: " + CheckIDActivity.TYPE_OTHERS + "; the app starts again");
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitForRequests();
            print(activity);
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the app's requests have ended (their answers fill the screen), 10 s at most. */
    private static void waitForRequests() throws Exception {
        ThreadPoolExecutor requests = ServerTestCase.requests();
        long deadline = System.currentTimeMillis() + 10000;
        for (int idle = 0; idle < 3 && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            idle = ServerTestCase.isIdle(requests) ? idle + 1 : 0;
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    System.out.println("  [fragment " + f.getClass().getSimpleName() + "]");
                }
            }
        }
        if (!activity.isFinishing()) {
            print(activity.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println(indent + "[image " + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
