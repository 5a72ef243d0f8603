/*
 * Checks the guide screen that opens the app. The guide's pages advance on a timer, and the last
 * step starts the privacy agreement screen with a type extra naming MainActivity. Agreeing there
 * opens MainActivity. A second test backs out of the guide and destroys it, then lets the timer's
 * full span pass to show that nothing is started afterwards. Both tests first give the app a
 * Volley request queue with no cache.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.activity.webfull.WebYinsiActivity;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void theGuideAdvancesToTheAgreementAndAgreeingOpensTheHome() {
        // Replaces the app's request queue with one that caches nothing and sends its requests
        // through HurlStack.
        CINAPP.getInstance().requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // four pages, one 3-second step each, the last step leaves the guide
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // The guide starts one activity, the agreement page. Its Intent is taken from the guide's
        // shadow.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebYinsiActivity.class.getName(), next.getComponent().getClassName());
        // The type extra tells the agreement page what to open once the user agrees.
        assertEquals("MainActivity", next.getStringExtra("type"));

        WebYinsiActivity yinsi = Robolectric.buildActivity(WebYinsiActivity.class, next).setup().get();
        // The click stands for the user agreeing, after which the home screen is started.
        yinsi.tvAgree.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(yinsi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheGuideByBackOpensNothingLater() {
        CINAPP.getInstance().requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        // Back is pressed right after setup, before any of the guide's timed steps has run.
        guide.get().onBackPressed();
        // The full teardown runs before the clock moves, so any step still pending fires against a
        // destroyed activity.
        guide.pause().stop().destroy();
        // Twelve seconds covers the four 3-second steps of the other test. A pending step that was
        // never cancelled would have fired by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertNull(shadowOf(guide.get()).getNextStartedActivity());
    }
}
