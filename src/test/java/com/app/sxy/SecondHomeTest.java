/*
 * Checks the role button of NewMineFragment, hosted in a new MainActivity, for three account
 * states. A user who is not a lecturer gets a toast and no new screen. A lecturer without a
 * sub-role is sent to MineCenterNormalActivity to create one. After the server adds a sub-role and
 * he signs in again, the button opens RoleActivity with his uid as an extra.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.MineCenterNormalActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.fragment.NewMineFragment;
import com.app.sxy.mine.activity.RoleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The second home's mine tab (NewMineFragment, hosted in the default build as MainActivity does with
 *  R.bool.home_sxy): its role button. */
@RunWith(RobolectricTestRunner.class)
public class SecondHomeTest extends ServerTestCase {
    /**
     * Set by openMine to the main screen just built, so each check reads only that screen's
     * started intents.
     */
    private MainActivity main;

    @Before
    public void notFirstStart() {
        // Saved before each test, so MainActivity starts as on a start after the first.
        SharePref.getInstance().saveString("isFirstEnter", "false");
    }

    @Test
    public void onlyALecturerSwitchesRolesAndWithoutASubRoleHeCreatesOne() throws Exception {
        signIn("13800000001", "123456"); // 小明 has two sub-roles but is no lecturer
        openMine().findViewById(R.id.mine_role_btn).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("讲师才能切换角色哦~", ShadowToast.getTextOfLatestToast());

        signIn("13800000002", "abc123"); // 张老师, a lecturer with no sub-role yet
        openMine().findViewById(R.id.mine_role_btn).performClick();
        next(main, MineCenterNormalActivity.class);

        // The sub-role is added on the server directly; the app learns of it only at the next
        // sign-in.
        askServer("new-user/add-role", "uid=10004&nickname=night");
        signIn("13800000002", "abc123"); // signed in again, he has one
        openMine().findViewById(R.id.mine_role_btn).performClick();
        Intent roles = shadowOf(main).getNextStartedActivity();
        assertEquals(RoleActivity.class.getName(), roles.getComponent().getClassName());
        assertEquals("10004", roles.getStringExtra("uid"));
    }

    private View openMine() {
        // A new MainActivity on each call, so no intent started by an earlier tap is left in its
        // shadow.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return hostMine(main, new NewMineFragment());
    }
}
