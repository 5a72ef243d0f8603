package com.example.oceanpowerchemical.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCountTimerTest {

    /** As the sign-up screens use it: started after the code is sent, it counts down on the button. */
    @Test
    public void countsDownOnButtonThenEnablesItAgain() {
        TextView btn_getcode = new TextView(RuntimeEnvironment.getApplication());
        MyCountTimer countTimer = new MyCountTimer(btn_getcode);
        countTimer.setEndStr("验证码");
        countTimer.setOnTickStr("验证码");
        countTimer.start();
        // the first tick comes at once; a frame that work left by other tests draws meanwhile
        // moves the clock on, and the next tick is counted from the first
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(btn_getcode.isEnabled());
        assertEquals("验证码(59s)", btn_getcode.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertTrue(btn_getcode.isEnabled());
        assertEquals("验证码", btn_getcode.getText().toString());
    }
}
