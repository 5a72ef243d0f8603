/*
 * Checks that a user banned by an admin cannot log in. The test creates a fresh user and keeps its
 * id. It then switches the session to an admin, who bans that user through the profile screen's
 * menu and its confirmation dialog. Finally it tries the banned user's name on the login screen.
 * Both the ban and the refusal are checked by the exact toast text they produce, and the stored
 * user id must not turn positive.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A refused login: a user whom a moderator banned from logging in gets the server's message, no session. */
@RunWith(RobolectricTestRunner.class)
public class BannedLoginJobsTest {

    @Test
    public void aUserBannedFromLoggingInIsRefused() throws Exception {
        String name = OnServer.newUser();
        // The new user's id is read before the session is reset, because the admin's profile
        // screen needs it as its "user_id" extra.
        int uid = CINAPP.getInstance().getUId();
        // Setting the id to -1 drops the new user's session so that the next login belongs to the
        // admin.
        CINAPP.getInstance().setUId(-1);
        OnServer.login("admin", "123456");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("user_id", uid)).setup().visible().get();
        // The menu acts on the loaded profile, so nothing is clicked until extBean has arrived.
        OnServer.waitFor("the profile", () -> profile.extBean != null);
        // Clearing earlier toasts makes the next toast read the ban's answer and not one left over
        // from setup.
        ShadowToast.reset();
        // Menu entry 2 opens the dialog whose tv_ok button confirms the ban.
        profile.startMenu(2);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok)).performClick();
        assertEquals("操作成功", OnServer.toast("the ban"));

        // The admin's session is dropped so that the login screen starts with id -1, and the final
        // check can only fail if the refused login stored a new id.
        CINAPP.getInstance().setUId(-1);
        LoginNewActivity_ login = Robolectric.buildActivity(LoginNewActivity_.class,
                LoginNewActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        login.et_phone.setText(name);
        login.et_send.setText("secret1");
        ShadowToast.reset();
        login.btn_login.performClick();
        assertEquals("该账号已被禁止登录", OnServer.toast("the login answer"));
        // A refused login leaves the -1 set above. Any positive id means that a session was opened
        // despite the ban.
        assertTrue(CINAPP.getInstance().getUId() <= 0);
    }
}
