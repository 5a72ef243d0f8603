/*
 * Watches the main thread for stalls from a background thread. Each round posts a
 * counter-increment task to the main looper, then sleeps in one-second steps and checks whether
 * the counter moved. When it moves, the watchdog calls onProgress and ends the round early. A
 * round with no movement, while MotuCrashReporter's state reads -1, calls onAnr with the stored
 * message and stops the thread. Configure it through the chained setters, then start it; an
 * interrupt hands the exception to the interrupt handler and ends run().
 */
package com.alibaba.sdk.android.man.crashreporter.handler.watchdog;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.man.crashreporter.MotuCrashReporter;

public class AnrWatchDog extends Thread {
    public static final int DEFAULT_TIMEOUT_MS = 5000;
    /**
     * Ignores both events; setListener falls back to it on null, so run() never has to null-check
     * the listener.
     */
    public static final AnrListener NO_OP_LISTENER = new AnrListener() {
        @Override
        public void onProgress(String reason, int time) {

        }

        @Override
        public void onAnr(String message) {

        }
    };

    /**
     * Fallback for setInterruptHandler on null; with it, an interrupt simply ends the thread.
     */
    public static final InterruptedHandler DEFAULT_INTERRUPT_HANDLER = new InterruptedHandler() {
        @Override
        public void onInterrupted(InterruptedException exception) {
        }
    };

    public final int timeoutMs;
    public AnrListener listener = NO_OP_LISTENER;
    public InterruptedHandler interruptHandler = DEFAULT_INTERRUPT_HANDLER;

    public interface AnrListener {
        /**
         * Called when the main thread made progress during one of the checks.
         */
        void onProgress(String stack, int times);

        /**
         * Called when the main thread made no progress within the whole timeout.
         */
        void onAnr(String stack);
    }


    public interface InterruptedHandler {
        void onInterrupted(InterruptedException exception);
    }

    public final Handler mainHandler;

    /**
     * Passed to onAnr as is. setMessage maps null to "", but clearMessage stores null, so onAnr
     * can receive null.
     */
    public String message = "";

    public boolean enabled = false;

    public AnrWatchDog(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public AnrWatchDog() {
        this(DEFAULT_TIMEOUT_MS);
    }

    public AnrWatchDog setListener(AnrListener listener) {
        if (listener == null) {
            this.listener = NO_OP_LISTENER;
        } else {
            this.listener = listener;
        }
        return this;
    }

    public AnrWatchDog setInterruptHandler(InterruptedHandler interruptHandler) {
        if (interruptHandler == null) {
            this.interruptHandler = DEFAULT_INTERRUPT_HANDLER;
        } else {
            this.interruptHandler = interruptHandler;
        }
        return this;
    }

    public AnrWatchDog setMessage(String message) {
        this.message = message == null ? "" : message;
        return this;
    }

    public AnrWatchDog clearMessage() {
        this.message = null;
        return this;
    }

    public void setEnabled(boolean isEnable){
        enabled = isEnable;
    }

    /**
     * Written by tickTask on the main thread and read by the watchdog thread, hence volatile; the
     * modulo keeps it in 0..9.
     */
    public volatile int tickCount = 0;
    public final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            tickCount = (tickCount + 1) % 10;
        }
    };

    @Override
    public void run() {
        setName("ANR-WatchDog");
        int lastTick;
        // Counts progress sightings since the last long pause, starting at 1. The first and second
        // sightings raise it to 2 and 3; the third raises it to 4, triggers the 60-second pause
        // and resets it to 1.
        int elapsedTime = 1;
        while (!isInterrupted()) {
            // Snapshot taken before posting, so any later difference means the main looper has run
            // the posted task.
            lastTick = tickCount;
            mainHandler.post(tickTask);
            try {
                /**
                 * 将超时时间拆分为每1000毫秒一次检测，检测主线程消息队列是否有进度
                 * 有进度时休眠剩余的时间；有进度的次数超过3次时休眠60秒
                 */
                int startTime = timeoutMs / 1000;
                // With timeoutMs 5000 there are five checks. If the counter moves at i = 2,
                // onProgress gets "2" and the thread sleeps the remaining 3000 ms, so each round
                // still spans the full timeout. A timeoutMs below 1000 gives zero checks, so the
                // stall test runs right after posting.
                for (int i = 1; i <= startTime; i++) {
                    Thread.sleep(1000);
                    if (tickCount != lastTick) {
                        listener.onProgress(String.valueOf(i), 1);
                        if (++elapsedTime > 3) {
                            //发生了 progress,休眠60秒，防止频繁触发
                            Thread.sleep(60000);
                            elapsedTime = 1;
                            break;
                        }
                        // 休眠
                        Thread.sleep((startTime - i) * 1000);
                        break;
                    }
                }
            } catch (InterruptedException e) {
                interruptHandler.onInterrupted(e);
                return;
            }
            // An unchanged counter here means a whole timeout passed with no progress. The ANR is
            // reported only when the crash reporter state is -1; otherwise a new round starts.
            // Returning after the report stops monitoring.
            if (tickCount == lastTick && MotuCrashReporter.getInstance().getCrashReporterState() == -1) {
                listener.onAnr(message);
                return;
            }
        }
    }
}
