/*
 * Runs the recorder implementation under Robolectric in a plain Application on a host without a
 * camera. Both tests check that failures come back through the registered callbacks, and that they
 * arrive before the triggering call returns, since each assertion follows its call directly with
 * no looper idling in between.
 */
package com.aliyun.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.aliyun.recorder.api.RecordListener;
import com.qu.preview.callback.OnFrameCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecorderImplTest {

    @Test
    public void previewWithoutCameraReportsOpenFailed() {
        RecorderImpl recorder = new RecorderImpl(RuntimeEnvironment.getApplication());
        // One-element array so the anonymous callback can write to it while the local stays
        // effectively final.
        final boolean[] failed = {false};
        recorder.setOnFrameCallback(new OnFrameCallBack() {
            @Override
            public void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info) {
            }

            @Override
            public void openFailed() {
                failed[0] = true;
            }
        });
        recorder.startPreview(); // first call only creates the preview view
        recorder.startPreview(); // second call opens the camera; the host has none
        // Passes only if openFailed ran during the second startPreview call.
        assertTrue(failed[0]);
    }

    @Test
    public void recordingWithoutLicenceReportsError() {
        RecorderImpl recorder = new RecorderImpl(RuntimeEnvironment.getApplication());
        // Starts at 0 so the assertion below can tell that onError was never called.
        final int[] error = {0};
        recorder.setRecordCallback(new RecordListener() {
            @Override public void onInitReady() { }
            @Override public void onDrawReady() { }
            @Override public void onPictureBack(Bitmap bitmap) { }
            @Override public void onPictureDataBack(byte[] data) { }
            @Override public void onError(int errorCode) { error[0] = errorCode; }
            @Override public void onFinish(String outputPath) { }
            @Override public void onComplete(boolean validClip, long clipDuration) { }
            @Override public void onProgress(long duration) { }
            @Override public void onMaxDuration() { }
        });
        recorder.startRecording();
        // Expects onError to have been handed -600002 by the time startRecording returns.
        assertEquals(-600002, error[0]);
    }
}
