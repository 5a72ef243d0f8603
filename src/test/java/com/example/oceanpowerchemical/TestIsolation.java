package com.example.oceanpowerchemical;

import com.arialyy.aria.core.download.DownloadReceiver;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.netservice.VolleyAPI;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * Before each test, lets go of what the test before left behind, as a device does with a closed app:
 * its unanswered requests are cancelled, and its screens stop hearing the app's events and downloads,
 * so that none of it reaches this test. Robolectric finds it through META-INF/services.
 */
public class TestIsolation implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        CINAPP previous = CINAPP.getInstance();
        if (previous == null) {
            return;
        }
        previous.getRequestQueue().cancelAll(request -> true);
        VolleyAPI.queue.cancelAll(request -> true);
        try {
            for (Object subscriber : new ArrayList<>(field(EventBus.class, "typesBySubscriber", EventBus.getDefault()).keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
            EventBus.getDefault().removeAllStickyEvents();
            field(DownloadReceiver.class, "LISTENERS", null).clear();
            field(DownloadReceiver.class, "GROUP_LISTENERS", null).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<?, ?> field(Class<?> owner, String name, Object of) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<?, ?>) field.get(of);
    }
}
