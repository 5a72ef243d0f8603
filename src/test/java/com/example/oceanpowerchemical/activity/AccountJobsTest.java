package com.example.oceanpowerchemical.activity;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1–3: register, log in by password and by SMS code, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    private static LoginNewActivity_ loginScreen() {
        return Robolectric.buildActivity(LoginNewActivity_.class,
                LoginNewActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
    }

    @Test
    public void aNewUserRegistersWithTheSmsCodeAndLogsInAgain() throws Exception {
        String mobile = OnServer.newMobile();
        String name = "u" + mobile;
        LoginNewActivity_ screen = loginScreen();
        screen.re_phone.setText(mobile);
        screen.re_send.performClick();
        OnServer.waitFor("the SMS code", () -> {
            try {
                return !OnServer.smsCode(mobile).isEmpty();
            } catch (Throwable e) {
                return false;
            }
        });
        screen.re_user.setText(name);
        screen.re_password.setText("secret1");
        screen.re_mail.setText(name + "@mail.example");
        screen.re_code.setText(OnServer.smsCode(mobile));
        screen.re_login.performClick();
        OnServer.waitFor("the new session", () -> CINAPP.getInstance().getUId() > 0);
        int uid = CINAPP.getInstance().getUId();
        assertEquals(name, CINAPP.getInstance().getUserName());
        assertFalse(CINAPP.getInstance().getNewToken().isEmpty());

        CINAPP.getInstance().setUId(-1);
        OnServer.login(name, "secret1");
        assertEquals(uid, CINAPP.getInstance().getUId());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginNewActivity_ screen = loginScreen();
        screen.et_phone.setText("chemist");
        screen.et_send.setText("wrong-password");
        screen.btn_login.performClick();
        assertEquals("用户名或密码错误", OnServer.toast("the login answer"));
        assertTrue(CINAPP.getInstance().getUId() <= 0);
    }
}
