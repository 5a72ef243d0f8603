package com.example.oceanpowerchemical.activity;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.application.CINAPP;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A fresh user, registered through the login screen's own register panel, for tests that need isolation. */
public final class NewUser {

    private NewUser() {
    }

    /** Registers a new user with the SMS code from the server's log and waits for the session. */
    public static void register() throws Exception {
        OnServer.start();
        String mobile = OnServer.newMobile();
        LoginNewActivity_ screen = Robolectric.buildActivity(LoginNewActivity_.class,
                LoginNewActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        screen.re_phone.setText(mobile);
        screen.re_send.performClick();
        OnServer.waitFor("the SMS code", () -> {
            try {
                return !OnServer.smsCode(mobile).isEmpty();
            } catch (Throwable e) {
                return false;
            }
        });
        screen.re_user.setText("f" + mobile);
        screen.re_password.setText("secret1");
        screen.re_mail.setText("f" + mobile + "@mail.example");
        screen.re_code.setText(OnServer.smsCode(mobile));
        screen.re_login.performClick();
        OnServer.waitFor("the new session", () -> CINAPP.getInstance().getUId() > 0);
        ShadowToast.reset();
    }
}
