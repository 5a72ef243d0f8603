/*
 * Feeds IntentReceiver two connectivity broadcasts, first with no active network and then with the
 * network restored. The test collects, through an EventBus subscriber on itself, every FirstEvent
 * posted meanwhile. Only the broadcast sent after the network returns may post an event.
 */
package com.example.oceanpowerchemical.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.oceanpowerchemical.interfaces.FirstEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntentReceiverTest {

    /**
     * Holds each received event as "msg/code", in arrival order.
     */
    public final List<String> received = new ArrayList<>();

    @Subscribe
    public void onEventPost(FirstEvent event) {
        received.add(event.getMsg() + "/" + event.getCode());
    }

    /** The list fragments refetch on FirstEvent("reconnect_load", "reconnect_load"); losing the network posts nothing. */
    @Test
    public void postsReconnectLoadOnlyWhenTheNetworkIsBack() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be put back for the second broadcast.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // The registration is undone in the finally block, so a failing broadcast cannot leave
        // this test subscribed to the default bus.
        EventBus.getDefault().register(this);
        try {
            // No active network info stands for a lost network.
            shadowOf(cm).setActiveNetworkInfo(null);
            new IntentReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(cm).setActiveNetworkInfo(connected);
            new IntentReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("[reconnect_load/reconnect_load]", received.toString());
    }
}
