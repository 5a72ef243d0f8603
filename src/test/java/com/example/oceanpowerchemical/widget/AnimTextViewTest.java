/*
 * Drives AnimTextView's animated progress with the main looper's clock: setSmoothPercent takes a
 * fraction of 100 and a duration in milliseconds, and the view steps its progress and text towards
 * the target.
 */
package com.example.oceanpowerchemical.widget;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnimTextViewTest {

    @Test
    public void smoothPercentStepsTheProgressUpToTheTarget() {
        AnimTextView view = new AnimTextView(RuntimeEnvironment.getApplication());
        // 0.5f of 100 gives the target 50, reached over 300 ms.
        view.setSmoothPercent(0.5f, 300);
        // A third of the way through, the progress must lie strictly between 0 and 50.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int midway = view.getProgress();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(true, midway > 0 && midway < 50);
        assertEquals(50, view.getProgress());
        assertEquals("50", view.getText().toString());
    }

    @Test
    public void settingTheProgressDirectlyStopsARunningAnimation() {
        AnimTextView view = new AnimTextView(RuntimeEnvironment.getApplication());
        view.setSmoothPercent(1f, 1000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Setting the progress mid-animation must cancel it, so two more seconds leave 20 instead
        // of reaching 100.
        view.setProgress(20);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(20, view.getProgress());
    }
}
