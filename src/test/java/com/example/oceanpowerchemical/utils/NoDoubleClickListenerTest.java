/*
 * Checks that NoDoubleClickListener forwards a tap to onNoDoubleClick only once enough time has
 * passed, using Robolectric's settable system clock instead of real waiting.
 */
package com.example.oceanpowerchemical.utils;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoDoubleClickListenerTest {

    /**
     * Counts forwarded taps; a field because the anonymous listener cannot change a local.
     */
    private int checks;

    /** As AboutActivity's version-check button: a quick second tap must not send a second request. */
    @Test
    public void ignoresASecondTapWithinASecond() {
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                checks++;
            }
        });
        button.performClick();
        // 300 ms after the first tap, the second is dropped.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        button.performClick();
        assertEquals(1, checks);
        // Now 1300 ms after the first tap and 1000 ms after the dropped one, so the next tap goes
        // through.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        button.performClick();
        assertEquals(2, checks);
    }
}
