/*
 * Runs face detection on each camera preview frame and passes normalised face points to the
 * recorder. It returns early unless the recorder is started, prepared, has a last frame and is not
 * released. With no effects active, it zeroes the CameraOrientation value and skips detection. The
 * engine is created from the last frame on first need. Rotation, face count and detection then run
 * under the recorder's lock, so they never overlap other code holding that lock.
 */
package com.aliyun.recorder;

import android.hardware.Camera;

import com.aliyun.struct.recorder.FaceDetectInfo;
import com.qu.preview.CameraProxy;

import component.alivc.com.facearengine.FaceAREngine;
import component.alivc.com.facearengine.a;
import component.alivc.com.facearengine.b;

public class FaceDetectCallback implements CameraProxy.OnFrameCallBackInternal {

    public final RecorderImpl recorder;

    public FaceDetectCallback(RecorderImpl recorderImpl) {
        recorder = recorderImpl;
    }

    @Override
    public void onFrameBack(final byte[] bytes, final int w, final int h, Camera.CameraInfo cameraInfo) {

        if (!RecorderImpl.isStarted(recorder)) {
            return;
        }

        if (!RecorderImpl.isPrepared(recorder) || RecorderImpl.getLastFrame(recorder) == null) {
            return;
        }

        if (RecorderImpl.isReleased(recorder)) {
            return;
        }

        // After this reset to 0, the next frame with effects reports its face count again whenever
        // that count is nonzero.
        if (RecorderImpl.getEffects(recorder).size() == 0) {
            RecorderImpl.setCameraOrientation(recorder, 0);
            return;
        }
        // The engine is built outside the lock. The second null check inside the lock returns if
        // the engine is null by then.
        if (RecorderImpl.getFaceEngine(recorder) == null) {
            RecorderImpl.setFaceEngine(recorder, new FaceAREngine());
            RecorderImpl.getFaceEngine(recorder).a(RecorderImpl.getLastFrame(recorder), w, h, 0);
            RecorderImpl.getFaceEngine(recorder).a(true);
        }
        synchronized (RecorderImpl.getLock(recorder)) {
            if (RecorderImpl.getFaceEngine(recorder) == null) {
                return;
            }
            int rotation;
            // Front camera: rotation = (orientation + displayRotation − 270 + 360) % 360, turned a
            // further 180 when |270 − orientation| is 90 or 270 and the display is at 90 or 270.
            // For example, orientation 0 with display 90 gives (0 − 180 + 360) % 360 = 180, and
            // |270 − 0| = 270 turns it to 0.
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
                rotation = (cameraInfo.orientation + (RecorderImpl.getDisplayRotation(recorder) - 270) + 360) % 360;
                int type = Math.abs(270 - cameraInfo.orientation);
                if ((type == 90 || type == 270) && (RecorderImpl.getDisplayRotation(recorder) == 90
                        || RecorderImpl.getDisplayRotation(recorder) == 270)) {
                    rotation = (rotation + 180) % 360;
                }
            } else {
                // Back camera: orientation 90 with display 90 gives (90 + 0 + 360) % 360 = 90.
                rotation = (cameraInfo.orientation + (RecorderImpl.getDisplayRotation(recorder) - 90) + 360) % 360;
            }

            // The engine is told the rotation only when it differs from the value saved by
            // setCameraId on the previous frame; the face count below is handled the same way.
            if (RecorderImpl.getCameraId(recorder) != rotation) {
                RecorderImpl.getFaceEngine(recorder).a(rotation, w, h);
            }

            if (RecorderImpl.getCameraRotation(recorder) != RecorderImpl.getFaceCount(recorder)) {
                RecorderImpl.getFaceEngine(recorder).a(RecorderImpl.getFaceCount(recorder));
            }
            RecorderImpl.setCameraId(recorder, rotation);
            RecorderImpl.setCameraRotation(recorder, RecorderImpl.getFaceCount(recorder));
            RecorderImpl.getFaceEngine(recorder).a(bytes, w, h);
            b faceResults = RecorderImpl.getFaceEngine(recorder).a();
            final int num = faceResults.a();
            // Six values per face. The first four are midpoints: entries 6 and 7 (.a over width),
            // 8 and 9 (.b over height), 14 and 15 (.a over width), and 16 and 17 (.b over height).
            // The last two are entry 37's .a over width and .b over height. Rows for results with
            // no entries stay zero.
            float[][] centerPoints = new float[num][6];
            a result;
            for (int i = 0; i < num; ++i) {
                result = faceResults.a.get(i);
                if (result.a != null && result.a.size() != 0) {
                    centerPoints[i][0] = (result.a.get(6).a + result.a.get(7).a) / 2.0F / w;
                    centerPoints[i][1] = (result.a.get(8).b + result.a.get(9).b) / 2.0F / h;
                    centerPoints[i][2] = (result.a.get(14).a + result.a.get(15).a) / 2.0F / w;
                    centerPoints[i][3] = (result.a.get(16).b + result.a.get(17).b) / 2.0F / h;

                    centerPoints[i][4] = result.a.get(37).a / (float) w;
                    centerPoints[i][5] = result.a.get(37).b / (float) h;
                }
            }
            recorder.setFaces(centerPoints);
            // onFaceDetected fires only when the count differs from the last one stored and
            // settings exist.
            if (RecorderImpl.getCameraOrientation(recorder) != num && RecorderImpl.getSettings(recorder) != null) {
                RecorderImpl.setCameraOrientation(recorder, num);
                RecorderImpl.getSettings(recorder).onFaceDetected(new FaceDetectInfo(num));
            }
        }
    }
}
