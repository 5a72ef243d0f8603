/*
 * Implements the recorder API by coordinating three parts: a camera controller for preview, camera
 * settings and the native handle; a video recorder for encoding and clips; and a render for
 * filters, beauty and face pasters. The constructor wires the native-ready and picture adapters
 * into the controller, and those adapters call back through the static accessors. Most API calls
 * forward to one part, while startRecording first checks the license and the controller's pending
 * state. Several calls also post report tasks to the tracker's background worker when one is
 * registered. destroy detaches every callback, releases the parts and sets released.
 */
package com.aliyun.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.WindowManager;

import com.aliyun.common.license.LicenseImpl;
import com.aliyun.errors.ErrorCodes;
import com.aliyun.data.StringHolder;
import com.aliyun.log.BackgroundWorker;
import com.aliyun.log.Tracker;
import com.aliyun.log.TrackerRegistry;
import com.aliyun.recorder.api.ClipStore;
import com.aliyun.recorder.api.RecordListener;
import com.aliyun.recorder.api.Recorder;
import com.aliyun.recorder.api.RecorderSettings;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.effect.EffectBase;
import com.aliyun.struct.effect.EffectFilter;
import com.aliyun.struct.effect.EffectPaster;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;
import com.qu.preview.AliyunRender;
import com.qu.preview.CameraProxy;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnNativeReady;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import component.alivc.com.facearengine.FaceAREngine;

import java.util.concurrent.CopyOnWriteArrayList;

public class RecorderImpl implements Recorder {
    /**
     * Camera controller shared with the adapters; it supplies the native handle, output size,
     * camera info and orientation difference.
     */
    public CameraController helper = new CameraController();
    public WindowManager windowManager;
    public VideoRecorder camera;
    public RecordListener listener;
    public AliyunRender render = new AliyunRender();
    public boolean useBitmapCallback;
    public boolean started;
    /**
     * Copy-on-write lists, so readers on other threads iterate a snapshot while setFaces adds and
     * removes pasters. effects.get(0) is the template paster, and pasters holds one paster per
     * face position.
     */
    public CopyOnWriteArrayList<EffectBase> effects = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<EffectBase> pasters = new CopyOnWriteArrayList<>();
    public boolean prepared = false;
    public LicenseImpl license;
    public StringHolder logger;
    /**
     * -1 is the value after stopPreview closes the camera.
     */
    public int cameraId = -1;
    public byte[] lastFrame;
    public MediaInfo mediaInfo;
    public int displayRotation;
    public VideoQuality videoQuality;
    public int cameraRotation;
    public FaceAREngine faceEngine;
    public int faceCount = 3;
    public int cameraOrientation;
    public RecorderSettings settings;
    /**
     * Set first thing in destroy and exposed to the helper classes through isReleased.
     */
    public boolean released = false;
    /**
     * Guards faceEngine; destroy shuts the engine down and clears it while holding this lock.
     */
    public final Object lock = new Object();

    /**
     * Attached to the controller in startPreview and detached in stopPreview and destroy.
     */
    public CameraProxy.OnFrameCallBackInternal frameCallback = new FaceDetectCallback(this);

    // Accessors used by the callback and task classes of this package.
    public static int setCameraRotation(RecorderImpl recorder, int value) {
        // Each setter here returns the value it has just stored.
        recorder.cameraRotation = value;
        return value;
    }

    public static int computeRotationFor(RecorderImpl recorder, Camera.CameraInfo info) {
        return recorder.computeRotation(info);
    }

    public static Bitmap rotateAndMirrorFor(RecorderImpl recorder, Bitmap bitmap, int rotation) {
        return recorder.rotateAndMirror(bitmap, rotation);
    }

    public static CameraController getHelper(RecorderImpl recorder) {
        return recorder.helper;
    }

    public static FaceAREngine setFaceEngine(RecorderImpl recorder, FaceAREngine engine) {
        recorder.faceEngine = engine;
        return engine;
    }

    public static int setCameraId(RecorderImpl recorder, int value) {
        recorder.cameraId = value;
        return value;
    }

    public static AliyunRender getRender(RecorderImpl recorder) {
        return recorder.render;
    }

    public static int setCameraOrientation(RecorderImpl recorder, int value) {
        recorder.cameraOrientation = value;
        return value;
    }

    public static VideoRecorder getCamera(RecorderImpl recorder) {
        return recorder.camera;
    }

    public static RecordListener getListener(RecorderImpl recorder) {
        return recorder.listener;
    }

    public static boolean isUseBitmapCallback(RecorderImpl recorder) {
        return recorder.useBitmapCallback;
    }

    public static boolean isStarted(RecorderImpl recorder) {
        return recorder.started;
    }

    public static boolean isPrepared(RecorderImpl recorder) {
        return recorder.prepared;
    }

    public static byte[] getLastFrame(RecorderImpl recorder) {
        return recorder.lastFrame;
    }

    public static boolean isReleased(RecorderImpl recorder) {
        return recorder.released;
    }

    public static CopyOnWriteArrayList<EffectBase> getEffects(RecorderImpl recorder) {
        return recorder.effects;
    }

    public static FaceAREngine getFaceEngine(RecorderImpl recorder) {
        return recorder.faceEngine;
    }

    public static Object getLock(RecorderImpl recorder) {
        return recorder.lock;
    }

    public static int getDisplayRotation(RecorderImpl recorder) {
        return recorder.displayRotation;
    }

    public static int getCameraId(RecorderImpl recorder) {
        return recorder.cameraId;
    }

    public static int getCameraOrientation(RecorderImpl recorder) {
        return recorder.cameraOrientation;
    }

    public static int getFaceCount(RecorderImpl recorder) {
        return recorder.faceCount;
    }

    public static int getCameraRotation(RecorderImpl recorder) {
        return recorder.cameraRotation;
    }

    public static RecorderSettings getSettings(RecorderImpl recorder) {
        return recorder.settings;
    }

    public static VideoQuality getVideoQuality(RecorderImpl recorder) {
        return recorder.videoQuality;
    }

    public RecorderImpl(Context context) {
        // The tracker is registered first because scheduleReport and the other report helpers look
        // it up by this same class-name key and skip posting when it is absent.
        TrackerRegistry.getOrCreate(context, RecorderImpl.class.getName());
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        logger = new StringHolder(RecorderImpl.class.getName());
        scheduleReport();
        camera = new VideoRecorder(context.getApplicationContext());
        // Both adapters keep this instance and call back through the static accessors when the
        // controller reports native readiness or a captured picture.
        helper.setOnNativeReadyListener2(new NativeReadyAdapter(this));
        helper.setOnPictureCallBack(new PictureCallbackAdapter(this));
        license = LicenseImpl.getInstance(context.getApplicationContext());
        // The outcome is read later by startRecording through isLicenseCompletion.
        license.checkLicense(context.getApplicationContext());
    }

    /**
     * Maps the camera's mounting orientation to a bitmap rotation, then adds the controller's
     * orientation difference without reducing modulo 360. For example, a front camera at 270 gives
     * 180 plus the difference, and a back camera at 90 gives 180. A back camera at 270, or any
     * orientation not listed, keeps 0.
     */
    private int computeRotation(Camera.CameraInfo info) {
        int rotation = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            switch (info.orientation) {
                case 0:
                    rotation = 270;
                    break;
                case 90:
                    rotation = 0;
                    break;
                case 180:
                    rotation = 90;
                    break;
                case 270:
                    rotation = 180;
                    break;
                default:
                    break;
            }
        } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            switch (info.orientation) {
                case 0:
                    rotation = 270;
                    break;
                case 90:
                    rotation = 180;
                    break;
                case 180:
                    rotation = 90;
                    break;
                default:
                    break;
            }
        }
        rotation += helper.getOrientationDiff();
        return rotation;
    }

    /**
     * Rotation is applied first and the horizontal flip second, because postScale follows
     * postRotate in the matrix; the filtered copy becomes the result. On OutOfMemoryError the
     * input bitmap is returned unrotated.
     */
    private Bitmap rotateAndMirror(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(-1, 1); // 镜像水平翻转
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.getMessage();
        }
        return bitmap;
    }

    @Override
    public void setMediaInfo(MediaInfo info) {
        mediaInfo = info;
        // mediaInfo and fps are stored before the size checks, so they stay set even if an
        // exception is thrown below. crf is applied only when both checks pass.
        helper.setFps(info.getFps());
        if (info.getVideoWidth() == 0 || info.getVideoHeight() == 0) {
            throw new IllegalArgumentException("The width or height must > 0");
        }
        // A negative result from the controller becomes an IllegalArgumentException whose message
        // asks for multiples of 16.
        int ret = helper.setPreviewSize(info.getVideoWidth(), info.getVideoHeight(), info.isHWAutoSize());
        if (ret < 0) {
            throw new IllegalArgumentException("The width or height must be multiple of 16");
        }
        camera.setCrf(info.getCrf());
    }

    @Override
    public ClipStore getClipStore() {
        return camera.getClipProvider();
    }

    @Override
    public void setOutputPath(String output) {
        camera.setOutputPath(output);
    }

    @Override
    public void setVideoQuality(VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
        camera.setQuality(videoQuality);
    }

    @Override
    public void setGop(int gop) {
        camera.setGopSize(gop);
    }

    @Override
    public void setVideoBitrate(int bitrate) {
        camera.setBitrate(bitrate);
    }

    @Override
    public void setCamera(CameraType type) {
        helper.setCameraId(type.getType());
    }

    @Override
    public void setDisplayView(GLSurfaceView surface) {
        helper.setSurfaceView(surface);
    }

    @Override
    public void startPreview() {
        // The internal frame callback is attached before the preview starts, so frames from the
        // start of the preview reach it.
        helper.setOnFrameCallBackInternal(frameCallback);
        helper.startPreview();
    }

    @Override
    public void stopPreview() {
        helper.closeCamera();
        helper.setOnFrameCallBackInternal(null);
        cameraId = -1;
    }

    @Override
    public void destroy() {
        // All callbacks are cleared before the controller and the video recorder are released, and
        // the face engine is handled last, inside the lock.
        released = true;
        TrackerRegistry.release(RecorderImpl.class.getName());
        helper.setOnNativeReadyListener2(null);
        helper.setOnTextureIdCallback(null);
        helper.setOnFrameCallBack(null);
        helper.setOnPictureCallBack(null);
        helper.setOnFrameCallBackInternal(null);
        helper.release();
        camera.setProgressListener(null);
        camera.setListener(null);
        camera.release();
        synchronized (lock) {
            if (faceEngine != null) {
                faceEngine.b();
                faceEngine = null;
            }
        }
    }

    @Override
    public int applyFilter(final EffectFilter filter) {
        // The path is reported on the tracker worker, while the render switch runs on the calling
        // thread and its status is mapped by ErrorCodes.convert.
        switchEffectAsync(filter.getPath());
        return ErrorCodes.convert(render.switchEff(filter.getPath()));
    }

    private void switchEffectAsync(final String path) {
        // The report helpers below all follow this pattern: look up the tracker by class name and
        // post a task to its worker only when both exist; otherwise the report is dropped.
        Tracker tracker = TrackerRegistry.find(RecorderImpl.class.getName());
        if (tracker != null) {
            BackgroundWorker backgroundWorker = tracker.getWorker();
            if (backgroundWorker != null) {
                backgroundWorker.post(new PathReportTask(this, path));
            }
        }
    }

    @Override
    public int getCameraCount() {
        return helper.getCameraCount();
    }

    @Override
    public int switchCamera() {
        // Posts a RecordStartReportTask before the controller switches cameras; the controller's
        // result is returned unchanged.
        scheduleEffectReport();
        return helper.switchCamera();
    }

    private void scheduleEffectReport() {
        Tracker tracker = TrackerRegistry.find(RecorderImpl.class.getName());
        if (tracker != null) {
            BackgroundWorker backgroundWorker = tracker.getWorker();
            if (backgroundWorker != null) {
                backgroundWorker.post(new RecordStartReportTask(this));
            }
        }
    }

    @Override
    public boolean setLight(FlashType type) {
        return helper.setFlashType(type);
    }

    @Override
    public void setZoom(float zoom) {
        helper.setZoom(zoom);
    }

    @Override
    public void setExposureCompensationRatio(float exp) {
        helper.setExposureCompensation(exp);
    }

    @Override
    public void setFocusMode(int mode) {
        helper.setFocusMode(mode);
    }

    @Override
    public void setFocus(float x, float y) {
        helper.focusAt(x, y);
    }

    @Override
    public void setBeautyLevel(int progress) {
        render.setBeautyLevel(progress);
    }

    @Override
    public void startRecording() {
        // The checks run in order. Without a video recorder the call returns silently, and an
        // incomplete license sends an error to the listener. The codec is copied from mediaInfo
        // when it is set. A positive dirty fresh count is reported both to the tracker and to the
        // listener. Only after every check passes does recording start and a report get posted.
        if (camera == null) {
            return;
        }
        if (license != null && !license.isLicenseCompletion()) {
            if (listener != null) {
                listener.onError(-600002);
            }
            return;
        }
        if (mediaInfo != null) {
            camera.setCodec(mediaInfo.getVideoCodec());
        }
        if (helper.getDirtyFreshCount() > 0) {
            reportError(-500010);
            if (listener != null) {
                listener.onError(-500010);
            }
            return;
        }
        camera.start();
        scheduleCameraStart();
    }

    private void scheduleCameraStart() {
        Tracker tracker = TrackerRegistry.find(RecorderImpl.class.getName());
        if (tracker != null) {
            BackgroundWorker worker = tracker.getWorker();
            if (worker != null) {
                worker.post(new RecordInfoReportTask(this, tracker));
            }
        }
    }

    private void reportError(int errorCode) {
        Tracker tracker = TrackerRegistry.find(RecorderImpl.class.getName());
        if (tracker != null) {
            BackgroundWorker worker = tracker.getWorker();
            if (worker != null) {
                worker.post(new ErrorReportTask(this,errorCode));
            }
        }
    }

    @Override
    public void stopRecording() {
        if (camera == null) {
            return;
        }
        // Pauses the video recorder and posts a report; nothing is stitched or released here.
        camera.pause();
        scheduleCameraStop();
    }

    private void scheduleCameraStop() {
        Tracker tracker = TrackerRegistry.find(RecorderImpl.class.getName());
        if (tracker != null) {
            BackgroundWorker worker = tracker.getWorker();
            if (worker != null) {
                worker.post(new RecordEventReportTask(this, tracker));
            }
        }
    }

    @Override
    public int finishRecording() {
        // Stitches the recorded clips and maps the native result through ErrorCodes.convert.
        int ret = camera.stitchAllClips();
        return ErrorCodes.convert(ret);
    }

    @Override
    public void cancelRecording() {
        camera.cancel();
    }

    @Override
    public Uri finishRecordingForEdit() {
        // When a tracker exists, its session id is stored on the clip provider as the request id
        // before the project URI is read.
        Tracker tracker = TrackerRegistry.find(RecorderImpl.class.getName());
        if (tracker != null) {
            String sessionId = tracker.getSessionId();
            camera.getClipProvider().setRequestId(sessionId);
        }
        return camera.getClipProvider().getProjectUri();
    }

    @Override
    public void setBeautyStatus(boolean status) {
        render.setBeautyStatus(status);
    }

    @Override
    public void setRecordCallback(RecordListener listener) {
        // Kept here for the adapters and tasks, and also passed to the video recorder.
        this.listener = listener;
        camera.setListener(this.listener);
    }

    @Override
    public void setOnFrameCallback(OnFrameCallBack frameCallBack) {
        helper.setOnFrameCallBack(frameCallBack);
    }


    /**
     * Keeps one paster per face position. Extra pasters are removed from the end and deleted from
     * the render, missing ones are cloned from effects.get(0), and then each position is applied
     * to its paster. Returns -1 when pos is null or there are no effects, otherwise 0.
     */
    public int setFaces(float[][] pos) {
        if (pos == null || pasters == null || effects.size() == 0) {
            return -1;
        } else {
            EffectBase paster = effects.get(0);
            int orignSize = pasters.size();
            if (pos.length == 0) {
                // An empty position list becomes one zeroed row of six floats, so one paster stays
                // in place.
                pos = new float[1][6];
            }
            if (pasters.size() >= pos.length) {
                // Example: with three pasters and one position, the loop runs for i=1 and i=2,
                // removes two pasters from the end, and keeps pasters[0].
                for (int i = pos.length; i < orignSize; i++) {
                    EffectBase toDelete = pasters.remove(pasters.size() - 1);
                    render.deletePaster(toDelete.getResId());
                }
                for (int i = 0; i < pos.length; i++) {
                    render.setFace(pos[i], pasters.get(i).getResId());
                }
            } else {
                int need2Add = pos.length - pasters.size();
                for (int i = 0; i < need2Add; i++) {
                    if (paster instanceof EffectPaster) {
                        // The first paster reuses the template itself without calling addPaster.
                        // Later ones are new EffectPaster copies built from its path and
                        // registered with the render. If the template is not an EffectPaster,
                        // nothing is added.
                        if (pasters.isEmpty()) {
                            pasters.add(paster);
                        } else {
                            EffectPaster tmp = new EffectPaster(paster.getPath());
                            pasters.add(tmp);
                            render.addPaster(tmp.getResId(), tmp.getPath(), tmp.duration, 0, 0, 0, 0, 0, false);
                        }
                    }
                }
                // Also bounded by pasters.size(), since fewer pasters than positions remain when
                // nothing could be added. Example: with no pasters and two positions, the template
                // and one copy are added, then setFace runs twice.
                for (int i = 0; i < pos.length && i < pasters.size(); i++) {
                    render.setFace(pos[i], pasters.get(i).getResId());
                }
            }
        }
        return 0;
    }

    @Override
    public void setRotation(int rotation) {
        // The raw input is stored before being remapped below.
        displayRotation = rotation;
        // Example with a back camera and input 90: 90+90 gives 180, then adding 180 gives 0, and
        // the recorder receives (display index*90 + 0) % 360. Inputs 0 and 180 become 270 and 90.
        if (rotation == 90 || rotation == 270) {
            rotation += 90;
            rotation = rotation % 360;
            if (helper.getCameraInfo().facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                rotation += 180;
                rotation = rotation % 360;
            }
        } else if (rotation == 0 || rotation == 180) {
            rotation += 270;
            rotation = rotation % 360;
        }
        if (helper.getCameraInfo().facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example with a front camera at orientation 90 and input 90: rotation becomes 180,
            // diff is 180 so rotation becomes 0, and the recorder receives ((180 + 0) % 360 +
            // display degrees) % 360.
            int diff = Math.abs(270 - helper.getCameraInfo().orientation);
            if (diff == 180) {
                rotation += 180;
                rotation = rotation % 360;
            } else if (diff == 90 || diff == 270) {
                if (rotation == 0 || rotation == 360 || rotation == 180) {
                    rotation += 180;
                    rotation = rotation % 360;
                }
            }
            // The display rotation index (Surface.ROTATION_0..270) is turned into degrees and the
            // sum is reduced to 0..359 again.
            camera.setRotation(((diff + rotation) % 360 + windowManager.getDefaultDisplay().getRotation() * 90) % 360);
        } else {
            camera.setRotation((windowManager.getDefaultDisplay().getRotation() * 90 + rotation) % 360);
        }
    }

    @Override
    public void setOnTextureIdCallback(OnTextureIdCallBack callBack) {
        helper.setOnTextureIdCallback(callBack);
    }




    /**
     * Runs once, from the constructor, after the tracker is registered.
     */
    private void scheduleReport() {
        Tracker tracker = TrackerRegistry.find(RecorderImpl.class.getName());
        if (tracker != null) {
            BackgroundWorker worker = tracker.getWorker();
            if (worker != null) {
                worker.post(new ReportRunnable(this));
            }
        }
    }
}
