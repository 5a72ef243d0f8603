package com.example.oceanpowerchemical.receiver;

import android.content.Intent;
import android.net.ConnectivityManager;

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

@RunWith(RobolectricTestRunner.class)
public class IntentReceiverTest {

    public final List<String> received = new ArrayList<>();

    @Subscribe
    public void onEventPost(FirstEvent event) {
        received.add(event.getMsg() + "/" + event.getCode());
    }

    /** The list fragments refetch on FirstEvent("reconnect_load", "reconnect_load"). */
    @Test
    public void postsReconnectLoadWhenConnectivityChangesWhileConnected() {
        EventBus.getDefault().register(this);
        try {
            new IntentReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("[reconnect_load/reconnect_load]", received.toString());
    }
}
