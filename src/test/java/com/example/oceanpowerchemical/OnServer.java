package com.example.oceanpowerchemical;

import android.Manifest;
import android.os.Looper;

import com.android.volley.RequestQueue;

import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.application.CINAPP;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** For the tests that run a job against the forum server stand-in (stubs/forum-server). */
public final class OnServer {

    private OnServer() {
    }

    /** Starts the server (once per JVM) and grants the app the permissions a user would. */
    public static void start() {
        forumserver.ForumServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
    }

    /** Runs the main looper until the condition holds: the server's answers arrive on it. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("waited 15 s for " + what);
    }

    /** Runs send, then waits until a request whose URL holds path has finished: answered, failed or cancelled. */
    public static void afterRequest(String path, Runnable send) {
        AtomicBoolean finished = new AtomicBoolean();
        RequestQueue.RequestFinishedListener<Object> listener = request -> finished.compareAndSet(false, request.getUrl().contains(path));
        CINAPP.getInstance().getRequestQueue().addRequestFinishedListener(listener);
        try {
            send.run();
            waitFor("the request to " + path, finished::get);
        } finally {
            CINAPP.getInstance().getRequestQueue().removeRequestFinishedListener(listener);
        }
    }

    /** Waits for a toast and returns its text. */
    public static String toast(String what) {
        waitFor(what, () -> ShadowToast.getLatestToast() != null);
        android.widget.TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    /** Logs in through the login screen's account panel and waits for the session. */
    public static LoginNewActivity_ login(String username, String password) {
        start();
        LoginNewActivity_ login = Robolectric.buildActivity(LoginNewActivity_.class,
                LoginNewActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        login.et_phone.setText(username);
        login.et_send.setText(password);
        login.btn_login.performClick();
        waitFor("login of " + username, () -> CINAPP.getInstance().getUId() > 0);
        return login;
    }

    /**
     * A user of its own for a test: registered through the login screen's register panel with the
     * SMS code from the server's log, and logged in. Returns its name, "u" and its mobile; its
     * password is secret1.
     */
    public static String newUser() throws Exception {
        return newUser("u");
    }

    /** As newUser(), its name the prefix (a Chinese one for a search) and its mobile. */
    public static String newUser(String prefix) throws Exception {
        start();
        String mobile = newMobile();
        String name = prefix + mobile;
        LoginNewActivity_ screen = Robolectric.buildActivity(LoginNewActivity_.class,
                LoginNewActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        screen.re_phone.setText(mobile);
        screen.re_send.performClick();
        waitFor("the SMS code", () -> {
            try {
                return !smsCode(mobile).isEmpty();
            } catch (Throwable e) {
                return false;
            }
        });
        screen.re_user.setText(name);
        screen.re_password.setText("secret1");
        screen.re_mail.setText(name + "@mail.example");
        screen.re_code.setText(smsCode(mobile));
        CINAPP.getInstance().setUId(-1);
        screen.re_login.performClick();
        waitFor("the new session", () -> name.equals(CINAPP.getInstance().getUserName()) && screen.isFinishing());
        ShadowToast.reset();
        return name;
    }

    /** The SMS code that the server's log shows as last sent to the number. */
    public static String smsCode(String mobile) throws Exception {
        List<String> lines = Files.readAllLines(new File("target/forum-server/server.log").toPath(), StandardCharsets.UTF_8);
        Pattern sms = Pattern.compile("SMS code (\\d+) to " + Pattern.quote(mobile));
        for (int i = lines.size() - 1; i >= 0; i--) {
            Matcher m = sms.matcher(lines.get(i));
            if (m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no SMS code to " + mobile + " in the server's log");
    }

    /** A mobile number no user has yet. */
    public static String newMobile() {
        return "139" + String.format("%08d", System.nanoTime() % 100_000_000L);
    }
}
