/*
 * Checks that the new login screen shows its phone, code and login fields, and that asking for a
 * code with an empty phone number is refused with a toast.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

    @Test
    public void theLoginFormShowsAndAnEmptyPhoneIsRefused() {
        // The application's request queue is replaced, before the screen is built, by a new Volley
        // RequestQueue over HurlStack with NoCache; start() is never called on it, so any request
        // the screen adds stays queued and none reaches the network.
        CINAPP.getInstance().requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        LoginNewActivity_ activity = Robolectric.buildActivity(LoginNewActivity_.class,
                LoginNewActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().visible().get();
        assertTrue(activity.et_phone.isShown());
        assertTrue(activity.et_send.isShown());
        assertTrue(activity.btn_login.isShown());

        // ph_send is tapped while et_phone is still empty, which is the case under test.
        activity.ph_send.performClick();
        // Running the main looper idle lets work posted by the click, such as showing the toast,
        // run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the app's toast carries its own text view (sized through ToastUtils.setMsgTextSize)
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请输入手机号", message.getText().toString());
    }
}
