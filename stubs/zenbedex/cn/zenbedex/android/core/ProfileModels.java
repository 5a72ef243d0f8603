// Stand-in for the device-fingerprint agent SDK: helper types of a profiling run.
package cn.zenbedex.android.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ProfileModels {
    public static class Fetch {
        /** Loads one raw field value; may throw. */
        public interface Loader {
            Object load() throws Exception;
        }
    }

    /** Keeps accelerometer samples taken during a run (at most MAX_SAMPLES). */
    public static class SensorSampler implements SensorEventListener {
        public static final int MAX_SAMPLES = 32;
        public static final List<float[]> samples = new ArrayList<>();

        public static void prepare() {
            synchronized (samples) {
                samples.clear();
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            synchronized (samples) {
                if (samples.size() < MAX_SAMPLES) {
                    samples.add(event.values.clone());
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /** Reports a finished profile; the report server is outside this build, so it is only logged. */
    public static class ProfileReporter {
        private static final ProfileReporter INSTANCE = new ProfileReporter();

        public static ProfileReporter getInstance() {
            return INSTANCE;
        }

        public void report(String data) {
            Log.i("ProfileReporter", "not reported (no report server): " + (data == null ? 0 : data.length()) + " chars");
        }
    }
}
