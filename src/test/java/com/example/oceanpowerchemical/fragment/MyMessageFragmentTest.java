/*
 * Hosts MyMessageFragment in a FragmentActivity whose intent carries an action extra. It checks
 * that the fragment uses that extra to select the matching pager page, here the system messages
 * page at index 2.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.example.oceanpowerchemical.application.CINAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMessageFragmentTest {

    @Test
    public void theActionExtraPicksTheSubTab() {
        // Volley requests go into a queue that is never started, so nothing is sent.
        CINAPP.getInstance().requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // action 2 asks for the system messages page
        Intent intent = new Intent().putExtra("action", 2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        MyMessageFragment fragment = new MyMessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Checking both the current item and the class of page 2 means a wrong page order in the
        // adapter also fails the test.
        assertEquals(2, fragment.mViewpager.getCurrentItem());
        assertEquals(MyMessage_System.class, ((FragmentPagerAdapter) fragment.mViewpager.getAdapter()).getItem(2).getClass());
    }
}
