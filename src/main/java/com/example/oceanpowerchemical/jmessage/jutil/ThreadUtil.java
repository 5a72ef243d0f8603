package com.example.oceanpowerchemical.jmessage.jutil;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main (UI) thread or on a background thread.
 */
public class ThreadUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void runInUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public static void runInThread(Runnable runnable) {
        executor.execute(runnable);
    }
}
