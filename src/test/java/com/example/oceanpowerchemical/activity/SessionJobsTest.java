/*
 * Tests third-party login through the social SDK's auth callback, the session's lifecycle and the
 * account settings screens, all against the forum server that OnServer runs. Before each test the
 * server starts, CALL_PHONE is granted and sticky EventBus events are cleared, so a FirstEvent
 * left by one test cannot satisfy another test's wait. The helpers count SMS lines in the server's
 * log, drain Robolectric's queue of started activities and find a dialog's view by its text. The
 * tests call each screen's umAuthListener directly with a profile map in place of the SDK. Many
 * tests end by logging in again with the changed credentials, which shows the server kept the
 * change.
 */
package com.example.oceanpowerchemical.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.OnServer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.webfull.WebYinsiActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.fragment.MyFragmentNew;
import com.example.oceanpowerchemical.fragment.UserInfo_HomeFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.receiver.UpdateTokenService_;
import com.example.oceanpowerchemical.utils.AndroidTool;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Third-party login, the session (logout, token refresh, the login broadcast, QR logins) and the account's
 * settings (password, profile, signature), against the forum server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /**
     * This is the password that accounts from OnServer.newUser log in with, which the re-logins
     * after newUser rely on.
     */
    static final String PASSWORD = "secret1";

    @Before
    public void server() {
        OnServer.start();
        // Robolectric's application shadow reports this permission as granted to any screen that
        // checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Sticky events outlive a test in the default bus, and the last test waits on a sticky
        // FirstEvent.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Sends a code through the screen and returns the new one that the server's log shows. */
    static String nextSmsCode(String mobile, Runnable send) throws Exception {
        // The count taken before the send must grow afterwards, which shows a new code was logged
        // for this mobile and not an old one reused.
        int before = smsLines(mobile);
        ShadowToast.reset();
        send.run();
        assertEquals("验证码已发送", OnServer.toast("the code's answer"));
        assertTrue(smsLines(mobile) > before);
        // The toast list is cleared again so the caller's next toast check starts empty.
        ShadowToast.reset();
        return OnServer.smsCode(mobile);
    }

    private static int smsLines(String mobile) {
        try {
            // The log path is relative to the working directory that the tests run in.
            List<String> lines = Files.readAllLines(new File("target/forum-server/server.log").toPath(), StandardCharsets.UTF_8);
            // A matching line starts with "SMS code " and ends with " to " plus the mobile, so
            // codes sent to other numbers are not counted.
            return (int) lines.stream().filter(l -> l.startsWith("SMS code ") && l.endsWith(" to " + mobile)).count();
        } catch (Exception e) {
            // A missing or unreadable log counts as zero lines, so the growth check in nextSmsCode
            // fails instead of throwing.
            return 0;
        }
    }

    /** Waits until the app starts an activity of the class and returns its intent. */
    private static Intent started(Class<?> activity) {
        // getNextStartedActivity removes each intent from the queue, so intents drained in earlier
        // polls are kept here or they would be lost.
        List<Intent> seen = new ArrayList<>();
        OnServer.waitFor(activity.getSimpleName() + " to start", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                seen.add(i);
            }
            // Intents without a component are skipped because there is no class name to compare.
            return seen.stream().anyMatch(i -> i.getComponent() != null && activity.getName().equals(i.getComponent().getClassName()));
        });
        // The wait returned only after a matching intent was seen, so findFirst has one to return.
        return seen.stream().filter(i -> activity.getName().equals(i.getComponent().getClassName())).findFirst().get();
    }

    /** Clicks the view with the text in the latest dialog. */
    private static void clickInDialog(String text) {
        // The dialog may appear only after a server answer, so the helper waits for both the
        // dialog and the text.
        OnServer.waitFor("a dialog with " + text, () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private static View find(View view, String text) {
        // The search is depth-first and returns the first TextView, or subclass such as a Button,
        // whose whole text equals the given text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the sign-in SDK hands the login screen for a WeChat account. */
    private static Map<String, String> weixin(String openid) {
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        // Each value is derived from the openid, so every new openid gives a distinct third-party
        // identity.
        data.put("unionid", "union-" + openid);
        data.put("name", "wx" + openid);
        data.put("iconurl", "");
        data.put("accessToken", "wx-token");
        data.put("uid", openid);
        return data;
    }

    private static void logInAgain(String name, String password) {
        CINAPP.getInstance().setUId(-1);
        OnServer.login(name, password);
    }

    @Test
    public void aNewThirdPartyAccountRegistersFastOrBindsAnExistingOne() {
        // A new openid has no account on the server, so the login screen offers the registration
        // dialog.
        String openid = "o" + System.nanoTime();
        LoginNewActivity_ screen = Robolectric.buildActivity(LoginNewActivity_.class,
                LoginNewActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        // The listener is called directly with what the SDK would pass, so no real sign-in is
        // needed.
        screen.umAuthListener.onComplete(SHARE_MEDIA.WEIXIN, UMAuthListener.ACTION_GET_PROFILE, weixin(openid));
        clickInDialog("快速注册");
        OnServer.waitFor("the new account", () -> openid.equals(CINAPP.getInstance().getUserName()));
        assertEquals(1, CINAPP.getInstance().getLoginType());
        int uid = CINAPP.getInstance().getUId();

        // Setting the uid to -1 marks the session as logged out before the same openid logs in
        // again.
        CINAPP.getInstance().setUId(-1);
        LoginNewActivity_ again = Robolectric.buildActivity(LoginNewActivity_.class,
                LoginNewActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        again.umAuthListener.onComplete(SHARE_MEDIA.WEIXIN, UMAuthListener.ACTION_GET_PROFILE, weixin(openid));
        // The second login with the same openid must reach the account that the first one
        // registered, without any dialog.
        OnServer.waitFor("the bound account's session", () -> CINAPP.getInstance().getUId() == uid);

        String qq = "q" + System.nanoTime();
        LoginNewActivity_ bind = Robolectric.buildActivity(LoginNewActivity_.class,
                LoginNewActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        // The WeChat-shaped map is reused as the QQ profile, and its fresh id again leads to the
        // choice between registering and binding.
        bind.umAuthListener.onComplete(SHARE_MEDIA.QQ, UMAuthListener.ACTION_GET_PROFILE, weixin(qq));
        clickInDialog("绑定账户");
        bind.bindname.setText("engineer");
        bind.bindpwd.setText("123456");
        bind.bindlogin.performClick();
        OnServer.waitFor("the bound engineer", () -> "engineer".equals(CINAPP.getInstance().getUserName()));
    }

    @Test
    public void aWeixinBoundInTheSettingsLogsInAndTheSettingsLogOut() throws Exception {
        // The fresh user is the one whose account the WeChat identity is bound to.
        String name = OnServer.newUser();
        String openid = "w" + System.nanoTime();
        Map<String, String> profile = weixin(openid);
        profile.put("gender", "男");
        SetUpNewActivity_ settings = Robolectric.buildActivity(SetUpNewActivity_.class).setup().get();
        settings.umAuthListener.onComplete(SHARE_MEDIA.WEIXIN, UMAuthListener.ACTION_GET_PROFILE, profile);
        OnServer.waitFor("the bound WeChat", () -> CINAPP.getInstance().getWxStatus() == 1);
        // After binding, the settings label shows the bound openid in brackets.
        assertEquals("微信(" + openid + ")", settings.tv_wxbind.getText().toString());

        CINAPP.getInstance().setUId(-1);
        LoginNewActivity_ login = Robolectric.buildActivity(LoginNewActivity_.class,
                LoginNewActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        login.umAuthListener.onComplete(SHARE_MEDIA.WEIXIN, UMAuthListener.ACTION_GET_PROFILE, profile);
        // A positive uid means the WeChat login found the account bound in the settings.
        OnServer.waitFor("the WeChat login", () -> CINAPP.getInstance().getUId() > 0);
        assertEquals(name, CINAPP.getInstance().getUserName());

        SetUpNewActivity_ again = Robolectric.buildActivity(SetUpNewActivity_.class).setup().get();
        ShadowToast.reset();
        View logout = again.findViewById(R.id.tv_logout);
        // Idling the main looper lets the screen finish layout, so the logout view has a size to
        // scroll to.
        shadowOf(Looper.getMainLooper()).idle();
        // Requesting its rectangle makes the enclosing scroll view bring the row into view, and
        // the next line checks that it is visible.
        logout.requestRectangleOnScreen(new Rect(0, 0, logout.getWidth(), logout.getHeight()), true); // the user's scroll
        assertTrue("退出登录 on screen", logout.getGlobalVisibleRect(new Rect()));
        logout.performClick();
        clickInDialog("确认");
        assertEquals("退出成功", OnServer.toast("the logout"));
        // The settings screen closes itself once the server confirms the logout.
        assertTrue(again.isFinishing());
    }

    @Test
    public void theSettingsPagesAreServed() throws Exception {
        OnServer.login("chemist", "123456");
        SetUpNewActivity_ settings = Robolectric.buildActivity(SetUpNewActivity_.class).setup().get();
        // Each of the three rows starts a web page activity with a url and title extra.
        for (int id : new int[]{R.id.rl_yinsi, R.id.rl_wangzhan, R.id.tv_share}) {
            // Each click waits out the app's minimum click delay after the one before.
            Thread.sleep(AndroidTool.MIN_CLICK_DELAY_TIME);
            settings.findViewById(id).performClick();
            Intent page = shadowOf(settings).getNextStartedActivity();
            // the web view's load, which the host's WebView does not make
            try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(page.getStringExtra("url")).openStream(), "UTF-8")) {
                // The \A delimiter reads the whole response as one token, and the page must carry
                // its title in an h3.
                assertTrue(in.useDelimiter("\\A").next().contains("<h3>" + page.getStringExtra("title") + "</h3>"));
            }
        }
    }

    @Test
    public void aUserChangesThePasswordAndLogsInWithTheNewOne() throws Exception {
        String name = OnServer.newUser();
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // A wrong old password comes first, with the rest of the form filled, so the server's
        // refusal is what is tested.
        screen.et_old_pwd.setText("not-" + PASSWORD);
        screen.etPassword.setText("changed1");
        screen.etConfirmpassword.setText("changed1");
        // The first security question is chosen because the form needs a question and an answer.
        screen.onItemClick(0, screen.questions.get(0));
        screen.et_answer.setText("answer");
        ShadowToast.reset();
        screen.btnLogin.performClick();
        assertEquals("原密码错误", OnServer.toast("the wrong old password"));

        screen.et_old_pwd.setText(PASSWORD);
        screen.btnLogin.performClick();
        // The screen finishes only on a successful change, so that ends the wait.
        OnServer.waitFor("the change", screen::isFinishing);
        // Logging in with the new password shows that the server stored it.
        logInAgain(name, "changed1");
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String name = OnServer.newUser();
        // The fresh user's mobile is its name without the first character.
        String mobile = name.substring(1);
        FoundPwdActivity_ screen = Robolectric.buildActivity(FoundPwdActivity_.class).setup().get();
        screen.et_phone.setText(mobile);
        String code = nextSmsCode(mobile, screen.btn_phone::performClick);
        // A wrong code is sent first so the refusal is checked before the real code.
        screen.et_code.setText("0000000");
        screen.et_pwd.setText("renewed1");
        ShadowToast.reset();
        screen.btn_code.performClick();
        assertEquals("验证码错误", OnServer.toast("the wrong code"));

        screen.et_code.setText(code);
        screen.btn_code.performClick();
        OnServer.waitFor("the reset", screen::isFinishing);
        logInAgain(name, "renewed1");
    }

    @Test
    public void aUserMovesToANewMobileWithItsSmsCode() throws Exception {
        String name = OnServer.newUser();
        // The new mobile is one that no account holds yet.
        String mobile = OnServer.newMobile();
        BandPhoneModifyActivity screen = Robolectric.buildActivity(BandPhoneModifyActivity.class).setup().get();
        screen.etPhone.setText(name.substring(1));
        screen.etSend.setText(mobile);
        // Waiting out the click delay before each click keeps it from being ignored as a double
        // click.
        Thread.sleep(AndroidTool.MIN_CLICK_DELAY_TIME);
        screen.et_code.setText(nextSmsCode(mobile, screen.btnLogin::performClick));
        Thread.sleep(AndroidTool.MIN_CLICK_DELAY_TIME);
        screen.btn_finish.performClick();
        OnServer.waitFor("the new mobile", screen::isFinishing);
        assertEquals(mobile, CINAPP.getInstance().getMobile());
        // Logging in with the new mobile as the login name must reach the same account.
        logInAgain(mobile, PASSWORD);
        assertEquals(name, CINAPP.getInstance().getUserName());
    }

    @Test
    public void profileAndSignatureEditsShowInLaterAnswers() throws Exception {
        String name = OnServer.newUser();
        String school = "school " + System.nanoTime();
        // The user_id extra is the current uid, so this is the user's own page.
        UserInfoActivity mine = Robolectric.buildActivity(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserInfoActivity.class).putExtra("user_id", CINAPP.getInstance().getUId())).setup().get();
        mine.tv_edit.performClick();
        // Robolectric only records started activities, so the edit screen is built by hand on the
        // next line.
        assertEquals(EditUserInfoActivity_.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        EditUserInfoActivity_ profile = Robolectric.buildActivity(EditUserInfoActivity_.class).setup().get();
        // The loaded profile fills mlist.big, so the edit waits until the server has answered.
        OnServer.waitFor("the profile", () -> profile.mlist.big != null);
        profile.tv_school.setText(school);
        ShadowToast.reset();
        profile.myTitleBar.tv_right.performClick();
        assertEquals("编辑成功", OnServer.toast("the saved profile"));
        // A new screen loads the profile from the server again, so the school shown must be the
        // saved one.
        EditUserInfoActivity_ again = Robolectric.buildActivity(EditUserInfoActivity_.class).setup().get();
        OnServer.waitFor("the saved school", () -> school.equals(again.tv_school.getText().toString()));

        String sign = "sign " + System.nanoTime();
        EditSignActivity_ editSign = Robolectric.buildActivity(EditSignActivity_.class).setup().get();
        editSign.edt_content.setText(sign);
        editSign.my_title_bar.tv_right.performClick();
        OnServer.waitFor("the signature", editSign::isFinishing);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserInfoActivity.class).putExtra("user_id", CINAPP.getInstance().getUId())).setup().visible().get();
        // The page's first fragment is the home tab that shows the signature.
        UserInfo_HomeFragment home = (UserInfo_HomeFragment) page.mFragments.get(0);
        OnServer.waitFor("the signature on my page", () -> sign.equals(home.tv_sign_name.getText().toString()));
        assertEquals("阅读权限：10", page.tv_readaccess.getText().toString());

        // A fresh login reloads the signature into CINAPP from the server's answer.
        logInAgain(name, PASSWORD);
        assertEquals(sign, CINAPP.getInstance().getSign());
    }

    @Test
    public void thePrivacySettingAndBlacklistAreSavedAndShowWhenReopened() throws Exception {
        OnServer.newUser();
        PrivacySetActivity screen = Robolectric.buildActivity(PrivacySetActivity.class).setup().get();
        // A new user's setting loads with rb_onlymember checked, so the later check of rb_all
        // shows the saved change.
        OnServer.waitFor("the setting", () -> ((CheckBox) screen.findViewById(R.id.rb_onlymember)).isChecked());
        ((CheckBox) screen.findViewById(R.id.rb_all)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_des)).setText("spammer");
        screen.findViewById(R.id.tv_save).performClick();
        OnServer.waitFor("the saved setting", screen::isFinishing);
        PrivacySetActivity again = Robolectric.buildActivity(PrivacySetActivity.class).setup().get();
        // The reopened screen must load both the blacklist text and the radio choice from the
        // server.
        OnServer.waitFor("the blacklist shown", () -> "spammer".equals(((EditText) again.findViewById(R.id.et_des)).getText().toString()));
        assertTrue(((CheckBox) again.findViewById(R.id.rb_all)).isChecked());
    }

    @Test
    public void theLoginBroadcastStartsTheTokenServiceAndAsksANewUserToAgree() throws Exception {
        String name = OnServer.newUser();
        logInAgain(name, PASSWORD);
        // Each poll drains one started service, and the wait ends when it is the token service.
        OnServer.waitFor("the token service", () -> {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return service != null && UpdateTokenService_.class.getName().equals(service.getComponent().getClassName());
        });
        Intent agreement = started(WebYinsiActivity.class);
        // The agreement screen is told that it came from the login.
        assertEquals("LoginActivity", agreement.getStringExtra("type"));
        WebYinsiActivity screen = Robolectric.buildActivity(WebYinsiActivity.class, agreement).setup().get();
        screen.tvAgree.performClick();
        // Agreeing leads on to the main activity.
        started(MainActivity.class);
    }

    @Test
    public void anExpiredAppTokenIsRefreshedAndThePcLoginGoesThrough() {
        OnServer.login("chemist", "123456");
        ServiceController<UpdateTokenService_> service = Robolectric.buildService(UpdateTokenService_.class).create();
        try {
            // The expired token makes the PC login's first request fail, and the token service
            // created above must refresh it.
            CINAPP.getInstance().setNewToken("expired-token");
            ShadowToast.reset();
            CaptureLoginActivity_ screen = Robolectric.buildActivity(CaptureLoginActivity_.class,
                    new Intent(RuntimeEnvironment.getApplication(), CaptureLoginActivity_.class).putExtra("pcid", "pc" + System.nanoTime()))
                    .setup().get();
            assertEquals(View.GONE, screen.tv_lose.getVisibility());
            screen.tv_confirm.performClick();
            assertEquals("登录成功", OnServer.toast("the PC login"));
            // The token now in CINAPP must be a refreshed one.
            assertNotEquals("expired-token", CINAPP.getInstance().getNewToken());
        } finally {
            // The service is unregistered and destroyed even when an assertion fails, so it cannot
            // answer EventBus events in later tests.
            EventBus.getDefault().unregister(service.get());
            service.destroy();
        }
    }

    /** A stopped token service leaves a later expired token alone. */
    @Test
    public void aStoppedTokenServiceNoLongerAnswersAnExpiredToken() {
        OnServer.login("chemist", "123456");
        // The service is created and then destroyed before the event is posted.
        UpdateTokenService_ stopped = Robolectric.buildService(UpdateTokenService_.class).create().destroy().get();
        EventBus.getDefault().post(new FirstEvent("newtokenguoqile", ""));
        // guoqiFlag stays 0 because the destroyed service does not answer the event.
        assertEquals(0, stopped.guoqiFlag);
    }

    @Test
    public void theSettingsShowTheBoundMobileAndAnUnboundWeixin() {
        OnServer.login("chemist", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching to the fragment at index 4 loads the user info that fills the mobile in
        // CINAPP.
        main.changeFragment(4);
        OnServer.waitFor("my user info", () -> "13800000002".equals(CINAPP.getInstance().getVMobile()));
        SetUpNewActivity_ settings = Robolectric.buildActivity(SetUpNewActivity_.class).setup().get();
        // The settings show the bound mobile masked in its middle digits.
        assertEquals("已绑定:138****0002", settings.tv_phone.getText().toString());
        assertFalse(settings.sw_wxbind.isChecked());
    }

    @Test
    public void myQrCodeShowsAndLogoutEndsTheSession() {
        OnServer.login("engineer", "123456");
        int uid = CINAPP.getInstance().getUId();
        String token = CINAPP.getInstance().getNewToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.changeFragment(4);
        shadowOf(Looper.getMainLooper()).idle();
        MyFragmentNew mine = main.myFragment;
        mine.getMycode();
        // The code image extra names a png file.
        assertTrue(started(MyScanCodeActivity_.class).getStringExtra("codeimg").endsWith(".png"));

        mine.logout();
        // The logout resets the uid to -1 and empties the token.
        OnServer.waitFor("the logout", () -> CINAPP.getInstance().getUId() == -1 && CINAPP.getInstance().getNewToken().isEmpty());
        // The old uid and token are put back, so the next request uses a token that the server has
        // already ended.
        CINAPP.getInstance().setUId(uid);
        CINAPP.getInstance().setNewToken(token);
        mine.getMycode();
        OnServer.waitFor("the old token refused", () -> {
            // The refused token is reported as a sticky FirstEvent whose message the wait reads.
            FirstEvent event = EventBus.getDefault().getStickyEvent(FirstEvent.class);
            return event != null && "newtokenguoqile".equals(event.getMsg());
        });
    }
}
