// Stand-in for the Aliyun crash reporter MotuCrashReporter: no native crash reporter runs in this
// build, so its state is always STATE_NOT_RUNNING (-1) and the Java ANR watchdog reports on its own.
package com.alibaba.sdk.android.man.crashreporter;

public class MotuCrashReporter {
    public static final int STATE_NOT_RUNNING = -1;
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public int getCrashReporterState() {
        return STATE_NOT_RUNNING;
    }
}
