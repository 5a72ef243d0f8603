package com.example.oceanpowerchemical;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.arialyy.aria.core.download.DownloadReceiver;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.netservice.VolleyAPI;

import android.os.Handler;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Before each test, lets go of what the test before left behind, as a device does with a closed app:
 * its unanswered requests are cancelled, its background work ends and what that work posted to the main
 * thread is dropped, and its screens stop hearing the app's events and downloads, so that none of it
 * reaches this test. Robolectric finds it through META-INF/services.
 */
public class TestIsolation implements TestEnvironmentLifecyclePlugin {
    private static RequestQueue volleyQueue;

    @Override
    public void onSetupApplicationState() {
        CINAPP previous = CINAPP.getInstance();
        if (previous == null) {
            return;
        }
        previous.getRequestQueue().cancelAll(request -> true);
        if (volleyQueue == null) {
            // VolleyAPI keeps the queue of the app it first met, which a test may have swapped for one
            // that never sends; it gets a running queue of its own, as on a device.
            VolleyAPI.queue = volleyQueue = Volley.newRequestQueue(previous);
        }
        VolleyAPI.queue.cancelAll(request -> true);
        try {
            long end = System.currentTimeMillis() + 10_000;
            while (!((List<?>) field(BackgroundExecutor.class, "TASKS", null)).isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            ((Handler) field(UiThreadExecutor.class, "HANDLER", null)).removeCallbacksAndMessages(null);
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) field(EventBus.class, "typesBySubscriber", EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
            EventBus.getDefault().removeAllStickyEvents();
            ((Map<?, ?>) field(DownloadReceiver.class, "LISTENERS", null)).clear();
            ((Map<?, ?>) field(DownloadReceiver.class, "GROUP_LISTENERS", null)).clear();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Class<?> owner, String name, Object of) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }
}
