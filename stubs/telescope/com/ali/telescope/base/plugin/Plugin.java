// Stand-in for the Aliyun APM (telescope) SDK: base class of a monitoring plugin; the host calls the lifecycle methods.
package com.ali.telescope.base.plugin;

import android.app.Application;

import com.ali.telescope.base.event.Event;

import org.json.JSONObject;

public abstract class Plugin {
    public String pluginID;
    public boolean isPaused;

    public void onCreate(Application application, ITelescopeContext telescopeContext, JSONObject config) {
    }

    public void onEvent(int type, Event event) {
    }

    public void onPause(int pid, int channelCode) {
        isPaused = true;
    }

    public void onResume(int pid, int channelCode) {
        isPaused = false;
    }

    public void onDestroy() {
    }
}
