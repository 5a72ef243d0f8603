/*
 * A process-wide singleton that, once started, runs one background thread that pipes logcat output
 * for this process into a file opened in append mode. start() and stop() create and end that
 * thread. A second start() while one is running keeps the first thread and its filter. The file
 * location is fixed by the first getInstance call.
 */
package com.example.oceanpowerchemical.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * Copies this process's logcat output into a file under the app's external files folder while
 * started (used when CINAPP.isWriteLog is on).
 */
public class LogcatHelper {

    private static LogcatHelper instance;
    private final String mLogPath;
    private LogDumper mLogDumper;

    private LogcatHelper(Context context, String dirName, String fileName) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the log falls
        // back to internal storage.
        File dir = new File(base == null ? context.getFilesDir() : base, dirName);
        dir.mkdirs();
        mLogPath = new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Once the instance exists, later dirName and fileName arguments are ignored.
     */
    public static synchronized LogcatHelper getInstance(Context context, String dirName, String fileName) {
        if (instance == null) {
            instance = new LogcatHelper(context, dirName, fileName);
        }
        return instance;
    }

    public String getmLogPath() {
        return mLogPath;
    }

    /** filter is a logcat filter spec such as "*:V". */
    public void start(String filter) {
        if (mLogDumper == null) {
            mLogDumper = new LogDumper(filter);
            mLogDumper.start();
        }
    }

    public void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }

    private class LogDumper extends Thread {
        private final String filter;
        private volatile boolean running = true;
        /**
         * volatile because stopLogs reads these fields on the caller's thread while run() writes
         * them on the dumper thread.
         */
        private volatile Process process;

        LogDumper(String filter) {
            this.filter = filter;
        }

        void stopLogs() {
            // Clearing the flag alone does not wake a readLine blocked on logcat. Destroying the
            // process closes its output, so the read ends and the loop exits.
            running = false;
            if (process != null) {
                process.destroy();
            }
        }

        @Override
        public void run() {
            try (FileOutputStream out = new FileOutputStream(mLogPath, true)) {
                // --pid limits output to this process, "-v time" prefixes each line with date and
                // time, and filter is the last argument.
                process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time",
                        "--pid=" + android.os.Process.myPid(), filter});
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while (running && (line = reader.readLine()) != null) {
                        out.write((line + "\n").getBytes());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Reads the field once into a local. The process is also destroyed when the loop
                // ended by exception rather than by stopLogs.
                Process p = process;
                if (p != null) {
                    p.destroy();
                }
            }
        }
    }
}
