/*
 * Runs posted tasks one at a time on a named HandlerThread that the constructor starts; quit stops
 * that thread's looper.
 */
package com.aliyun.log;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * 后台处理handler
 */
public class BackgroundWorker {
    public Handler handler;
    public HandlerThread thread;

    public BackgroundWorker(String name) {
        thread = new HandlerThread(name);
        thread.start();

        // The handler is bound to the new thread's looper, so post queues tasks to run there in
        // order.
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void quit() {
        if (thread == null) {
            return;
        }

        // From API 18, quitSafely lets messages that are already due run first; quit on older
        // versions drops all pending messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            thread.quitSafely();
        } else {
            thread.quit();
        }
    }
}
