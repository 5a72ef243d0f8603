package com.example.oceanpowerchemical.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.oceanpowerchemical.interfaces.FirstEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Connectivity receiver every BaseActivity registers. When the network comes back it posts
 * FirstEvent("reconnect_load", "reconnect_load"), on which the list fragments refetch what they
 * could not load. The sticky broadcast delivered at registration is not a reconnect and is skipped.
 */
public class IntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast() || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            EventBus.getDefault().post(new FirstEvent("reconnect_load", "reconnect_load"));
        }
    }
}
