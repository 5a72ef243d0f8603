/*
 * Checks the daily sign-in prompt on the home screen against the forum server. A freshly
 * registered user sees signDialog, and confirming it brings up signedDialog. A second MainActivity
 * built after that shows no prompt.
 */
package com.example.oceanpowerchemical;

import android.os.Looper;

import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home screen asks a user who has not signed in today to sign in, and no longer once they have. */
@RunWith(RobolectricTestRunner.class)
public class SignPromptJobsTest {

    @Before
    public void server() {
        OnServer.start();
    }

    @Test
    public void theHomeScreenPromptsUntilTheUserHasSignedInToday() throws Exception {
        OnServer.newUser();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        OnServer.waitFor("the sign-in prompt", () -> home.signDialog != null && home.signDialog.isShowing());
        home.signDialog.findViewById(R.id.tv_ok).performClick();
        OnServer.waitFor("the sign-in result", () -> home.signedDialog != null && home.signedDialog.isShowing());

        // The stored sign date is cleared before the second screen opens, so the missing prompt
        // can't be put down to that date alone.
        CINAPP.getInstance().setSignDate("");
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // When nothing should appear there is no condition to wait on, so the looper is pumped for
        // a fixed two seconds before asserting that the dialog was never created.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(later.signDialog);
    }
}
