/*
 * Robolectric tests of sign-in, third-party sign-in, registration with an SMS code, and password
 * reset, run against the server that ServerTestCase reaches. Each flow fills EditTexts with the
 * text helper, taps a button, and waits for either the screen to finish and hand over to
 * MainActivity, or a toast with the server's refusal. Codes are never typed by hand: fillWithCode
 * asks the screen to send one and then reads it back with server.smsCode. Stored credentials are
 * checked in SharePref under current_uid, current_zh and current_pwd.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.app.sxy.activity.LoginActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.RegisterActivity;
import com.app.sxy.activity.ResetPwdActivity;
import com.app.sxy.activity.VerifyActivity;
import com.app.sxy.activity.VerifyPhoneActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in, third-party sign-in, registering and resetting the password, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestCase {
    /**
     * Seeded main account. The assertions show it has uid 10001 and password 123456.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void notFirstStart() {
        SharePref.getInstance().saveString("isFirstEnter", "false");
    }

    @Test
    public void loginOpensTheTabsAndKeepsTheAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, PHONE, "123456");
        // Sign-in is finished when LoginActivity closes. next then checks that the started
        // activity is MainActivity.
        waitFor(() -> login.isFinishing());
        assertFalse(next(login, MainActivity.class).isFinishing());
        assertEquals("10001", SharePref.getInstance().getString("current_uid"));
        assertEquals(PHONE, SharePref.getInstance().getString("current_zh"));
        assertEquals("123456", SharePref.getInstance().getString("current_pwd"));
        // Clearing the in-memory account makes getInstance rebuild it, so the two lines below
        // check what was kept in storage.
        Account.setInstance(null); // the next start reads the account back from what was kept
        assertEquals("10001", Account.getInstance().getUid());
        assertEquals("小明", Account.getInstance().getUser().username);
    }

    @Test
    public void unknownThirdPartyAccountBindsAPhoneThenSignsInStraightAway() throws Exception {
        RegisterActivity register = openRegister();
        register.findViewById(R.id.ll_qq_login).performClick();
        // The third-party sign-in answers asynchronously. The test waits until some activity has
        // been started before taking it.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        VerifyActivity verify = next(register, VerifyActivity.class);
        String mobile = "13900000009";
        fillWithCode(verify, mobile);
        verify.findViewById(R.id.btn_register).performClick();
        waitFor(() -> verify.isFinishing());
        next(verify, MainActivity.class);
        // Saved so that the second QQ sign-in below can be shown to land on the same uid without
        // asking for a phone again.
        String uid = SharePref.getInstance().getString("current_uid");
        assertEquals(mobile, Account.getInstance().getMobile());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_qq_login).performClick();
        waitFor(() -> login.isFinishing());
        next(login, MainActivity.class);
        assertEquals(uid, Account.getInstance().getUid());
    }

    @Test
    public void registerWithTheSmsCodeOpensTheTabs() throws Exception {
        RegisterActivity register = openRegister();
        String mobile = "13900000001";
        fillWithCode(register, mobile);
        text(register, R.id.et_input_pwd, "pw0001");
        register.findViewById(R.id.btn_register).performClick();
        waitFor(() -> register.isFinishing());
        next(register, MainActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(mobile, Account.getInstance().getMobile());
        // Registration stores the typed password as the current one, just as sign-in does.
        assertEquals("pw0001", SharePref.getInstance().getString("current_pwd"));
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_pwd).performClick();
        VerifyPhoneActivity verify = next(login, VerifyPhoneActivity.class);
        fillWithCode(verify, PHONE);
        verify.findViewById(R.id.btn_next).performClick();
        ResetPwdActivity reset = next(verify, ResetPwdActivity.class);
        text(reset, R.id.et_input_newpwd, "654321");
        text(reset, R.id.et_input_renewpwd, "654321");
        reset.findViewById(R.id.btn_resetpwd).performClick();
        waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
        // A successful reset returns to a new LoginActivity, and both tries below are made on it.
        LoginActivity again = next(reset, LoginActivity.class);

        // The old password must now be refused with 密码错误, and the new one below must be accepted.
        login(again, PHONE, "123456");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(again, PHONE, "654321");
        waitFor(() -> again.isFinishing());
        next(again, MainActivity.class);
    }

    // ---- rules ----

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds account, password and expected toast. The rows cover a mobile number with
        // a wrong password, the uid 10001 used as the account with a wrong password, and an
        // unknown number.
        String[][] tries = {{PHONE, "000000", "密码错误"}, {"10001", "000000", "密码错误"}, {"13899999999", "123456", "账号不存在"}};
        for (String[] t : tries) {
            // Clears toasts so that the message from the previous row cannot satisfy this row's
            // wait.
            ShadowToast.reset();
            login(login, t[0], t[1]);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(t[2], ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
            assertNull(shadowOf(login).getNextStartedActivity());
            // A refused password is never written as the current one, whichever account form was
            // typed.
            assertFalse("000000".equals(SharePref.getInstance().getString("current_pwd")));
        }
    }

    @Test
    public void wrongOrMissingSmsCodeIsRefused() throws Exception {
        RegisterActivity register = openRegister();
        text(register, R.id.et_input_phone, "13900000002");
        text(register, R.id.et_input_pwd, "pw0002");
        // No code was requested or typed, so the server sees an empty code and refuses with the
        // same message as a wrong one.
        register.findViewById(R.id.btn_register).performClick(); // no code sent, none typed
        expectRefused(register, "验证码错误");
        fillWithCode(register, "13900000002");
        // wrong turns the real code into one that surely differs, so the refusal cannot pass by
        // chance.
        text(register, R.id.et_input_code, wrong(server.smsCode("13900000002")));
        register.findViewById(R.id.btn_register).performClick();
        expectRefused(register, "验证码错误");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_wx_login).performClick(); // an unknown WeChat account
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        VerifyActivity verify = next(login, VerifyActivity.class);
        fillWithCode(verify, "13900000003");
        text(verify, R.id.et_input_code, wrong(server.smsCode("13900000003")));
        verify.findViewById(R.id.btn_register).performClick();
        expectRefused(verify, "验证码错误");

        login.findViewById(R.id.tv_pwd).performClick();
        VerifyPhoneActivity phone = next(login, VerifyPhoneActivity.class);
        fillWithCode(phone, PHONE);
        text(phone, R.id.et_input_code, wrong(server.smsCode(PHONE)));
        phone.findViewById(R.id.btn_next).performClick();
        // The reset screen opens even with a wrong code. The code is checked only when the new
        // password is submitted.
        ResetPwdActivity reset = next(phone, ResetPwdActivity.class);
        text(reset, R.id.et_input_newpwd, "654321");
        text(reset, R.id.et_input_renewpwd, "654321");
        reset.findViewById(R.id.btn_resetpwd).performClick();
        expectRefused(reset, "验证码错误");
    }

    private static RegisterActivity openRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        return next(login, RegisterActivity.class);
    }

    private void login(LoginActivity login, String account, String password) {
        // Fills both fields before the click, so a stale value from an earlier try is always
        // overwritten.
        text(login, R.id.et_input_zh, account);
        text(login, R.id.et_input_pwd, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Types the phone number, taps the get-code button and types the code the server sent. */
    private void fillWithCode(Activity screen, String mobile) throws Exception {
        text(screen, R.id.et_input_phone, mobile);
        screen.findViewById(R.id.tv_getCode).performClick();
        // Polls until the server has recorded a code for this number, which happens only after the
        // get-code request arrives.
        waitFor(() -> server.smsCode(mobile) != null);
        text(screen, R.id.et_input_code, server.smsCode(mobile));
    }

    /**
     * Resets toasts, waits for the next one and compares it exactly. The screen must stay open
     * with nothing started.
     */
    private static void expectRefused(Activity screen, String msg) throws Exception {
        ShadowToast.reset();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static String wrong(String code) {
        // Example: the code 000000 gives 111111, and any other code such as 482913 gives 000000.
        // The result therefore always differs from the input.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static void text(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }
}
