/*
 * Covers settings, about and help against the test server. login signs in the fixed test account
 * with a given password and returns "ok" or the server's failure message, so a rejected password
 * yields a message instead of failing the test. The password test changes the password and signs
 * in with the new one. It then logs out from settings and checks that the stored credentials are
 * cleared and an open main screen is back on its home tab. The about tests cover an update whose
 * kept download is bad and fetched again, and a current version that offers nothing.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.activity.HelpActivity;
import com.app.sxy.activity.KefuActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.ModifyPwdActivity;
import com.app.sxy.activity.NewSettingActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.mine.activity.AboutUsActivity;
import com.app.sxy.mine.activity.CommonProblemActivity;
import com.app.sxy.mine.activity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Settings (change password, log out) and about (version, update check and download) and help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTestCase {

    /** Signs in 13800000001 with the password; the answer: "ok" or the server's message. */
    private static String login(String pwd) throws Exception {
        // One-element array so the anonymous callback can write the outcome; null means no answer
        // yet.
        String[] result = new String[1];
        Account.getInstance().login2(null, RuntimeEnvironment.getApplication(), "13800000001", pwd,
                new Account.LoginCallBack() {
                    @Override
                    public void onSuccess() {
                        result[0] = "ok";
                    }

                    // Unlike signIn, a failure is recorded rather than failing the test, so
                    // callers can compare the outcome.
                    @Override
                    public void onFail(String msg) {
                        result[0] = msg;
                    }
                });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private static NewSettingActivity loggedInSettings() throws Exception {
        // Fails with the server's message if the sign-in is refused.
        assertEquals("ok", login("123456"));
        return Robolectric.buildActivity(NewSettingActivity.class).setup().get();
    }

    @Test
    public void changedPasswordLogsInThenLogOutForgetsTheAccount() throws Exception {
        NewSettingActivity settings = loggedInSettings();
        settings.findViewById(R.id.modify_pwd_area).performClick();
        ModifyPwdActivity modify = next(settings, ModifyPwdActivity.class);
        ((EditText) modify.findViewById(R.id.et_input_curr_pwd)).setText("123456");
        ((EditText) modify.findViewById(R.id.et_input_new_pwd)).setText("654321");
        ((EditText) modify.findViewById(R.id.et_input_confirm_pwd)).setText("654321");
        modify.findViewById(R.id.btn_commit).performClick();
        // The password screen finishes only after the server accepts the change.
        waitFor(() -> modify.isFinishing());
        // Signing in with the new password proves the server stored it.
        assertEquals("ok", login("654321"));

        SharePref.getInstance().saveString("isFirstEnter", "false");
        // A main screen left on the message tab, so logging out can be seen to move it back to the
        // home tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.check(R.id.rb_msg);
        settings.findViewById(R.id.btn_exit).performClick();
        waitFor(() -> settings.isFinishing());
        // Logging out removes the saved uid and password from preferences and clears the account's
        // uid.
        assertNull(SharePref.getInstance().getString("current_uid"));
        assertNull(SharePref.getInstance().getString("current_pwd"));
        assertNull(Account.getInstance().getUid());
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_bottom_navigation_bar);
        // Waited for, since the tab change arrives through the main looper after settings
        // finishes.
        waitFor(() -> tabs.getCheckedRadioButtonId() == R.id.rb_home_page); // back at the start
    }

    @Test
    public void aboutOffersTheNewerVersionAndDownloadsItAgainWhenTheKeptFileIsBad() throws Exception {
        NewSettingActivity settings = loggedInSettings();
        settings.findViewById(R.id.about_us_area).performClick();
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.version_label)).getText().toString());
        // Wrong content at the download path, so the update flow must reject the kept file and
        // download again.
        File apk = new File(Environment.getExternalStorageDirectory(), "Sxy.apk");
        FileOutputStream bad = new FileOutputStream(apk);
        bad.write("an old, broken download".getBytes("UTF-8"));
        bad.close();

        about.findViewById(R.id.update_btn).performClick();
        // The version check is a server request; the offer dialog appears only when its answer is
        // handled.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("发现新版本"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the kept file fails the MD5 check: it is deleted and the new version downloaded at once
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        // The latest dialog is still the offer, so no error or retry dialog was shown in between.
        assertEquals(offer, ShadowDialog.getLatestDialog()); // no failure reported, no retry offered
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent views the downloaded file, at the same path, as an APK.
        assertEquals(apk.getPath(), install.getData().getPath());
        assertTrue(apk.length() > 0);

        // the download notification opens About at 100%, which installs the same file
        Intent fromNotification = new Intent(about, AboutUsActivity.class).putExtra("isNotification", true)
                .putExtra("process", 100);
        // isNotification with progress 100 makes About start the install as soon as it is created.
        AboutUsActivity again = Robolectric.buildActivity(AboutUsActivity.class, fromNotification).setup().get();
        assertEquals(apk.getPath(), shadowOf(again).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void aboutOnTheLatestVersionSaysSoAndOffersNothing() throws Exception {
        // The app's version code is set so that the server's answer reports nothing newer.
        AppApplication.VERSION_CODE = 12;
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView label = (TextView) about.findViewById(R.id.can_update_label);
        // The label changes only once the version check has answered.
        waitFor(() -> "已经是最新版".equals(label.getText().toString()));
        about.findViewById(R.id.update_btn).performClick();
        // With nothing newer, tapping update shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void helpOpensItsEntriesAndSendsFeedback() throws Exception {
        assertEquals("ok", login("123456"));
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.Commonproblem_btn).performClick();
        // next only asserts which screen was started; its instance is not used further.
        next(help, CommonProblemActivity.class);

        help.findViewById(R.id.kefu_btn).performClick();
        KefuActivity kefu = next(help, KefuActivity.class);
        kefu.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(kefu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        assertEquals("tel:4000000000", dial.getDataString());

        help.findViewById(R.id.feedback_btn).performClick();
        FeedBackActivity feedback = next(help, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.btn_commit).performClick();
        // The feedback screen finishes once the server accepts the message.
        waitFor(() -> feedback.isFinishing());
    }
}
