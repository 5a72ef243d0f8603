/*
 * Checks that LoginReceiver, given an intent whose "msg" extra is "login", starts the generated
 * UpdateTokenService_.
 */
package com.example.oceanpowerchemical.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginReceiverTest {

    @Test
    public void theLoginBroadcastStartsTheTokenService() {
        Application app = RuntimeEnvironment.getApplication();
        new LoginReceiver().onReceive(app, new Intent().putExtra("msg", "login"));
        // getNextStartedService returns the first service start the shadow application recorded
        // after this receiver ran.
        assertEquals(UpdateTokenService_.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
