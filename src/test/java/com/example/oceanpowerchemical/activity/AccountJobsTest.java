/*
 * Runs account flows against the forum server through LoginNewActivity_. These are registering and
 * then logging in again by password, logging in by SMS code, picking one of two accounts that
 * share a number, registering from the SMS login when the number is unknown, and the server's
 * messages for a wrong code or password. Each session is read back from CINAPP. The user id is set
 * to -1 before a login, so a wait on the id sees the new session and not the one left from before.
 * SMS codes are read from the server's log.
 */
package com.example.oceanpowerchemical.activity;

import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.utils.AndroidTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Register, log in by password and by SMS code, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    /**
     * Builds the login screen from its generated intent and makes it visible, the state each test
     * here starts from.
     */
    private static LoginNewActivity_ loginScreen() {
        return Robolectric.buildActivity(LoginNewActivity_.class,
                LoginNewActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
    }

    @Test
    public void aNewUserRegistersWithTheSmsCodeAndLogsInAgain() throws Exception {
        String name = OnServer.newUser();
        int uid = CINAPP.getInstance().getUId();
        assertFalse(CINAPP.getInstance().getNewToken().isEmpty());

        // With the id reset, the login has to set it again; getting back the same uid shows that
        // the password login found the account just registered.
        CINAPP.getInstance().setUId(-1);
        OnServer.login(name, "secret1");
        assertEquals(uid, CINAPP.getInstance().getUId());
    }

    /** Logs in on the SMS-code panel with the code that the server's log shows. */
    private static LoginNewActivity_ smsLogin(String mobile) throws Exception {
        LoginNewActivity_ screen = loginScreen();
        screen.findViewById(R.id.img_phoneLogin).performClick();
        screen.ph_phone.setText(mobile);
        // ph_send's click is handed to SessionJobsTest.nextSmsCode as a Runnable, so the code put
        // in ph_code is the one read for this mobile after that send.
        screen.ph_code.setText(SessionJobsTest.nextSmsCode(mobile, screen.ph_send::performClick));
        Thread.sleep(AndroidTool.MIN_CLICK_DELAY_TIME);
        screen.ph_login.performClick();
        return screen;
    }

    @Test
    public void aUserLogsInWithAnSmsCode() throws Exception {
        String name = OnServer.newUser();
        // newUser names the user "u" followed by the mobile, so dropping the first character gives
        // the number back; for example u13912345678 gives 13912345678.
        String mobile = name.substring(1);
        int uid = CINAPP.getInstance().getUId();
        CINAPP.getInstance().setUId(-1);
        // Both the id and the access token are cleared, so the SMS login has to build the session
        // from nothing.
        CINAPP.getInstance().setAccessToken("");
        smsLogin(mobile);
        OnServer.waitFor("the session", () -> CINAPP.getInstance().getUId() == uid);
        assertEquals(name, CINAPP.getInstance().getUserName());
    }

    @Test
    public void oneOfTwoAccountsOnANumberIsPicked() throws Exception {
        CINAPP.getInstance().setUId(-1);
        LoginNewActivity_ screen = smsLogin("13800000003"); // engineer's and technician's
        // The number belongs to two accounts, so the screen lists both in recyclerView instead of
        // setting a session; the second row must be the technician.
        OnServer.waitFor("the two accounts", () -> screen.recyclerView.getChildCount() == 2);
        View technician = screen.recyclerView.getChildAt(1);
        assertEquals("technician", ((TextView) technician.findViewById(R.id.tv_level)).getText().toString());
        // A positive height shows that the row was laid out as well as added.
        assertTrue(technician.getHeight() > 0);
        technician.performClick();
        OnServer.waitFor("technician's session", () -> "technician".equals(CINAPP.getInstance().getUserName()));
    }

    @Test
    public void anUnknownNumberAsksToRegisterWithTheSameCode() throws Exception {
        String mobile = OnServer.newMobile();
        LoginNewActivity_ screen = smsLogin(mobile);
        OnServer.waitFor("the register dialog", () -> screen.ignoreDialog != null && screen.ignoreDialog.isShowing());
        screen.userName.setText("p" + mobile);
        screen.userPwd.setText("secret1");
        screen.userRegister.performClick();
        // The expected session name is "p" followed by the mobile, the same name typed into the
        // register dialog.
        OnServer.waitFor("the new session", () -> ("p" + mobile).equals(CINAPP.getInstance().getUserName()));
        assertEquals(mobile, CINAPP.getInstance().getMobile());
    }

    @Test
    public void aWrongSmsCodeShowsTheServersMessage() throws Exception {
        LoginNewActivity_ screen = loginScreen();
        screen.findViewById(R.id.img_phoneLogin).performClick();
        screen.ph_phone.setText("13800000003");
        screen.ph_code.setText("000000");
        Thread.sleep(AndroidTool.MIN_CLICK_DELAY_TIME);
        screen.ph_login.performClick();
        assertEquals("验证码错误", OnServer.toast("the login answer"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginNewActivity_ screen = loginScreen();
        screen.et_phone.setText("chemist");
        screen.et_send.setText("wrong-password");
        screen.btn_login.performClick();
        assertEquals("用户名或密码错误", OnServer.toast("the login answer"));
        // An id of zero or below after the rejected login means no session was set.
        assertTrue(CINAPP.getInstance().getUId() <= 0);
    }
}
