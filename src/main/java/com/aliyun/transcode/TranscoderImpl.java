/*
 * Transcodes images, videos and audio ranges behind the Transcoder interface. A caller first
 * passes an EncodeConfig to setParams and sets a callback; setParams rounds or rejects sizes,
 * derives a crop rectangle and pushes the settings into NativeTranscode. execute then picks a path
 * by media type: images are processed synchronously with completion posted to the main thread,
 * while video and audio go through runTranscode. runTranscode probes formats, checks the license
 * and the IDLE/RUNNING/STOPPED state under stateLock, then initializes and starts the native
 * transcoder. Telemetry tasks for media info, errors, cancellation and completion are queued on
 * the tracker's background worker, and the static accessors expose fields to other classes of the
 * package.
 */
package com.aliyun.transcode;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.alivc.params.AudioCodecType;
import com.alivc.params.ExtraParamKey;
import com.alivc.params.VideoCodecType;
import com.aliyun.common.gl.EGLCore;
import com.aliyun.common.license.LicenseImpl;
import com.aliyun.common.project.MediaType;
import com.aliyun.common.utils.FileUtils;
import com.aliyun.error.ErrorCodeConverter;
import com.aliyun.log.BackgroundWorker;
import com.aliyun.log.Tracker;
import com.aliyun.log.TrackerRegistry;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.transcode.api.TranscodeCallback;
import com.aliyun.transcode.api.Transcoder;
import com.aliyun.config.EncodeConfig;
import com.aliyun.image.ImageProcessor;
import com.duanqu.transcode.NativeParser;
import com.duanqu.transcode.NativeTranscode;

import java.io.File;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLSurface;

/**
 * @description Transcoder implement
 * This transcoder uses the native transcode library to implement media transcoding operations.
 */
public class TranscoderImpl implements Transcoder {

    /**
     * Membership tests on the strings NativeParser returns decide whether a file's audio or video
     * stream counts as supported.
     */
    public static final ArrayList<String> AUDIO_FORMATS = new AudioCodecList();
    public static final ArrayList<String> VIDEO_FORMATS = new VideoCodecList();

    /**
     * Shared by all instances and computed only by the first constructor that finds it null or
     * empty; it is passed to nativeTranscoder.init as the output directory argument.
     */
    public static String OUTPUT_DIR;

    public EncodeConfig params;

    public NativeTranscode nativeTranscoder = new NativeTranscode();
    public TranscodeCallback callback;

    //transcoder state
    final static byte IDLE = 0;
    final static byte RUNNING = 1;
    final static byte STOPPED = 2;

    /**
     * Guarded by stateLock in runTranscode and cancel. A successful runTranscode leaves it
     * RUNNING, and cancel moves only RUNNING to STOPPED.
     */
    public byte state = IDLE;
    public Object stateLock = new Object();

    public Handler mainHandler = null;
    public EGLSurface surface;
    public EGLCore eglCore = new EGLCore(null, 0);

    public LicenseImpl license;

    /**
     * Registers a tracker under the class name, which runTranscode and the notify methods later
     * look up, and checks the license before the output directory is chosen.
     */
    public TranscoderImpl(Context context) {
        TrackerRegistry.getOrCreate(context, TranscoderImpl.class.getName());

        license = LicenseImpl.getInstance(context.getApplicationContext());

        license.checkLicense(context.getApplicationContext());

        if (OUTPUT_DIR == null || "".equals(OUTPUT_DIR)) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // When external storage is mounted, output goes under the public Movies directory
                // in a folder named after the package; otherwise a temp directory is used.
                OUTPUT_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + File.separator + context.getApplicationInfo().packageName;
            } else {
                OUTPUT_DIR = FileUtils.getTempDirectoryPath();
            }
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Released only in release(); setParams uses its own local retriever.
     */
    public MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    // Accessors used by the notifier and report classes of this package
    public static TranscodeCallback getCallback(TranscoderImpl transcoder) {
        return transcoder.callback;
    }

    public static NativeTranscode getNativeTranscoder(TranscoderImpl transcoder) {
        return transcoder.nativeTranscoder;
    }

    public static Object getStateLock(TranscoderImpl transcoder) {
        return transcoder.stateLock;
    }

    public static byte getState(TranscoderImpl transcoder) {
        return transcoder.state;
    }

    public static void setState(TranscoderImpl transcoder, byte state) {
        transcoder.state = state;
    }

    public static Handler getMainHandler(TranscoderImpl transcoder) {
        return transcoder.mainHandler;
    }

    public static long getStartNanos(TranscoderImpl transcoder) {
        return transcoder.startNanos;
    }

    public static void setStartNanos(TranscoderImpl transcoder, long startNanos) {
        transcoder.startNanos = startNanos;
    }

    public static EGLSurface getSurface(TranscoderImpl transcoder) {
        return transcoder.surface;
    }

    public static void setSurface(TranscoderImpl transcoder, EGLSurface surface) {
        transcoder.surface = surface;
    }

    public static EGLCore getEglCore(TranscoderImpl transcoder) {
        return transcoder.eglCore;
    }

    public static EncodeConfig getParams(TranscoderImpl transcoder) {
        return transcoder.params;
    }

    public static MediaMetadataRetriever getRetriever(TranscoderImpl transcoder) {
        return transcoder.retriever;
    }

    /**
     * dispatchError and dispatchComplete let other classes of the package trigger the private
     * telemetry methods.
     */
    public static void dispatchError(TranscoderImpl transcoder, int error) {
        transcoder.notifyError(error);
    }

    public static void dispatchComplete(TranscoderImpl transcoder, long nanos) {
        transcoder.notifyComplete(nanos);
    }

    @Override
    public int execute() {
        // Stays -100005 when the media type matches none of the three cases.
        int code = -100005;
        switch (params.getMediaType()) {
            case ANY_IMAGE_TYPE:
                code = transcodeImage(params.getInputPath(), params.getOutputPath(), params.getCropRect());
                code = ErrorCodeConverter.convert(code);
                break;
            case ANY_VIDEO_TYPE:
                // Only the video path passes checkVideo as true; the audio path skips the
                // video-format test.
                code = runTranscode(true);
                code = ErrorCodeConverter.convert(code);
                break;
            case ANY_AUDIO_TYPE:
                // transcodeRange replaces params with a new config that holds only these paths and
                // times.
                code = transcodeRange(params.getInputPath(), params.getOutputPath(), params.getStartTime(), params.getEndTime());
                code = ErrorCodeConverter.convert(code);
                break;
        }
        return code;
    }

    /**
     * Reads only the image bounds (inJustDecodeBounds), so width and height are known without
     * decoding pixels. When the source aspect equals the crop rect's, e.g. a 1920x1080 source
     * against a 960x540 rect (both 1.777...), it crops and scales. Otherwise LB letterboxes the
     * whole image and PS crops. The method returns 0, and completion reaches the callback later
     * through CompleteNotifier on the main thread.
     */
    private int transcodeImage(String input, String output, Rect rect) {

        final ImageProcessor imageProcessor = new ImageProcessor();

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(input, bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width * 1.0f / height == rect.width() * 1.0f / rect.height()) {
            //同比缩放
            imageProcessor.cropToFile(input, output, rect, params.getWidth(), params.getHeight());
        } else {
            switch (params.getScaleMode()) {
                case LB:
                    //缩放补边
                    imageProcessor.saveLetterboxed(input, output, params.getWidth(), params.getHeight(),
                            width, height, params.getBackgroundColor());
                    break;
                case PS:
                    imageProcessor.cropToFile(input, output, rect, params.getWidth(), params.getHeight());
                    break;
            }
        }

        mainHandler.post(new CompleteNotifier(TranscoderImpl.this));

        return 0;
    }

    /**
     * transcode a single video of specific start-time and end-time
     *
     * @param input     input file absolute path
     * @param output    output file absolute path
     * @param startTime the start-time to cut
     * @param endTime   the end-time to cut
     */
    public int transcodeRange(String input, String output, long startTime, long endTime) {
        // Built fresh, so width, height, codec and scale mode are whatever a new EncodeConfig
        // holds, not the values from an earlier setParams call.
        EncodeConfig params = new EncodeConfig();
        params.setInputPath(input);
        params.setOutputPath(output);
        params.setStartTime(startTime);
        params.setEndTime(endTime);
        setParams(params);
        return ErrorCodeConverter.convert(runTranscode(false));
    }

    /**
     * Returns 0 once the native transcoder has started, leaving state RUNNING; a failure returns a
     * negative code, which most branches also send to notifyError and the callback.
     */
    private int runTranscode(boolean checkVideo) {
        int ret;
        NativeParser parser = new NativeParser();
        parser.init(params.getInputPath());
        // The parser is released and disposed right after these reads, before any return, so no
        // early exit leaves it open.
        String videoFormat = parser.getValue(1);
        final boolean supportVideo = VIDEO_FORMATS.contains(videoFormat);
        String audioFormat = parser.getValue(16);
        final boolean supportAudio = AUDIO_FORMATS.contains(audioFormat);
        parser.release();
        parser.dispose();

        // Each run starts a new tracker session, and the detected formats are reported in the
        // background.
        Tracker tracker = TrackerRegistry.find(TranscoderImpl.class.getName());
        if (null != tracker) {
            tracker.refreshSessionId();
            notifyFileReady(videoFormat, audioFormat);
        }


        // The license is checked on every run, not only in the constructor. On failure, state is
        // reset and the callback told only when a callback is set, but -600002 is returned either
        // way.
        if (!license.checkLicenseFunction(4)) {
            if (null != callback) {
                synchronized (stateLock) {
                    state = IDLE;
                }
                int code = -600002;
                notifyError(code);
                callback.onError(code);
            }
            return -600002;
        }

        // Only a caller that finds IDLE may proceed, and it claims RUNNING while holding the lock,
        // so two concurrent calls cannot both start. A RUNNING or STOPPED instance gets -500008
        // with its state unchanged.
        synchronized (stateLock) {
            if (state != IDLE) {
                ret = -500008;
                notifyError(ret);
                if (null != callback) {
                    callback.onError(ret);
                }

                return ret;
            }
            state = RUNNING;

        }

        if (params == null && null != callback) {

            synchronized (stateLock) {
                state = IDLE;
                ret = -700009;
            }
            notifyError(ret);
            callback.onError(ret);
            return ret;

        }

        // Runs with checkVideo false skip this test, so transcodeRange can process a file whose
        // video format is not listed.
        if (checkVideo && !supportVideo) {
            ret = -100002;
            synchronized (stateLock) {
                state = IDLE;
            }
            if (null != callback) {
                notifyError(ret);
                callback.onError(ret);
            }
            return ret;
        }

        if (!supportAudio && null != callback) {
            synchronized (stateLock) {
                state = IDLE;
            }
            ret = -100003;

            notifyError(ret);
            callback.onError(ret);
            return ret;
        }

        // Video is enabled when its format is listed; audio is enabled only when its format is
        // listed and is not "no_audio".
        ret = nativeTranscoder.init(
                supportVideo ? 1 : 0,
                ((supportAudio) && !"no_audio".equals(audioFormat)) ? 1 : 0,
                params.getWidth(),
                params.getHeight(),
                params.getOutputPath(),
                OUTPUT_DIR);
        // notifyError records the raw native code, while the callback receives the converted one.
        if (ret != 0) {
            synchronized (stateLock) {
                state = IDLE;
            }
            if (null != callback) {
                notifyError(ret);
                callback.onError(ErrorCodeConverter.convert(ret));
            }
            return ret;
        }

        // A negative start result is replaced by -700009 and, unlike the earlier failures,
        // triggers no callback or notifyError.
        ret = nativeTranscoder.start();
        if (ret < 0) {
            synchronized (stateLock) {
                state = IDLE;
                ret = -700009;
            }
            return ret;
        }

        // Start time for completion reporting, read back through getStartNanos.
        startNanos = System.nanoTime();
        return 0;
    }

    private void notifyFileReady(String videoFormat, String audioFormat) {
        Tracker tracker = TrackerRegistry.find(TranscoderImpl.class.getName());
        if (null != tracker) {
            BackgroundWorker worker = tracker.getWorker();
            if (null != worker) {
                worker.post(new MediaInfoReportTask(this, videoFormat, audioFormat));
            }
        }
    }

    /**
     * A null config is ignored and the previous one kept. A width or height that is not a multiple
     * of 16 is rounded down in the caller's object when isEnabled() is true, e.g. 1080 becomes
     * 1072 (1080 % 16 = 8); otherwise the method throws before this.params changes. Image configs
     * are only stored, while other media types push scale, crop and codec settings into the native
     * transcoder now, so this must run before execute.
     */
    @Override
    public void setParams(EncodeConfig params) {
        if (params == null)
            return;

        if (params.getWidth() % 16 != 0) {
            if (params.isEnabled()) {
                params.setWidth(params.getWidth() - params.getWidth() % 16);
            } else {
                throw new IllegalArgumentException("The width must be multiple of 16");
            }
        }

        if (params.getHeight() % 16 != 0) {
            if (params.isEnabled()) {
                params.setHeight(params.getHeight() - params.getHeight() % 16);
            } else {
                throw new IllegalArgumentException("The Height must be multiple of 16");
            }
        }
        this.params = params;

        if (params.getMediaType() == MediaType.ANY_IMAGE_TYPE) {
            return;
        }

        nativeTranscoder.setUseGPU(this.params.isMuted()); //是否使用GPU

        // Only the LB scale mode sends a background color.
        if (params.getScaleMode() == ScaleMode.LB) {
            nativeTranscoder.setFillBackgroundColor(params.getBackgroundColor());
        }

        Rect rect = params.getCropRect();
        if (rect == null) {
            rect = new Rect();
        }
        // With scale mode ordinal 1 and no crop given, a centered crop is derived from the video's
        // display size, swapping width and height for a rotation of 90 or 270.
        if (params.getScaleMode().ordinal() == 1 && rect.isEmpty()) {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(params.getInputPath());

            int width = 0;
            int height = 0;

            try {
                int rotation = Integer.parseInt(retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                if (rotation == 90 || rotation == 270) {
                    height = Integer.parseInt(retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    width = Integer.parseInt(retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                } else {
                    width = Integer.parseInt(retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = Integer.parseInt(retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                }
            } catch (Exception e) {
                // If the metadata is missing or not numeric, the exception is printed and width
                // and height stay 0.
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // release() declares IOException from API 29 on
                }
            }
            // When the source is larger on both axes, a target-sized window is cut from the
            // middle: 1920x1080 into 720x720 gives left 600 and top 180, so the rect runs from
            // 600,180 to 1320,900.
            if (width > params.getWidth() && height > params.getHeight()) {

                rect.left = (width - params.getWidth()) / 2;
                rect.top = (height - params.getHeight()) / 2;

                rect.right = rect.left + params.getWidth();
                rect.bottom = rect.top + params.getHeight();

            } else {

                // Otherwise the crop keeps the target's aspect at the smaller ratio. For 640x480
                // into 720x1280 the ratios are 0.888 and 0.375, so lessRatio is 0.375, left is
                // about 185, top is 0, right is left plus 270 and bottom is 480: a centered
                // 270x480 slice.
                float widthRatio = width / (float) params.getWidth();
                float heightRatio = height / (float) params.getHeight();
                float lessRatio = Math.min(widthRatio, heightRatio);

                rect.left = (int) (lessRatio * ((width / lessRatio - params.getWidth()) / 2));
                rect.top = (int) (lessRatio * ((height / lessRatio - params.getHeight()) / 2));

                rect.right = (int) (rect.left + lessRatio * params.getWidth());
                rect.bottom = (int) (rect.top + lessRatio * params.getHeight());
            }
        }


        // The crop rect, empty when none was given or derived, is passed as left, top, width and
        // height together with the time range.
        nativeTranscoder.setElementParam(params.getInputPath(),
                params.getStartTime(), params.getEndTime(), 3000 * 1000,
                params.getScaleMode().ordinal(), rect.left, rect.top, rect.width(), rect.height());

        // Audio always uses SoftAAC; a video codec id is set only for the three codecs listed
        // below.
        nativeTranscoder.setExtraParam(ExtraParamKey.AudioCodecIdKey.getKey(), AudioCodecType.SoftAAC.getValue());

        switch (this.params.getCodec()) {
            case H264_HARDWARE:
                nativeTranscoder.setExtraParam(ExtraParamKey.VideoCodecIdKey.getKey(),
                        VideoCodecType.ALIVC_CODEC_H264_HARDWARE.getValue());
                break;
            case H264_SOFT_OPENH264:
                nativeTranscoder.setExtraParam(ExtraParamKey.VideoCodecIdKey.getKey(),
                        VideoCodecType.ALIVC_CODEC_H264_OPENH264.getValue());
                break;
            case H264_SOFT_FFMPEG:
                nativeTranscoder.setExtraParam(ExtraParamKey.VideoCodecIdKey.getKey(),
                        VideoCodecType.ALIVC_CODEC_H264_FFMPEG.getValue());
                break;
        }
        nativeTranscoder.setExtraParam(ExtraParamKey.VideoFpsKey.getKey(), params.getFrameRate());
        nativeTranscoder.setExtraParam(ExtraParamKey.VideoGopSizeKey.getKey(), params.getKeyFrameInterval());
        nativeTranscoder.setExtraParam(ExtraParamKey.VideoQualityKey.getKey(), params.getQuality().ordinal());
        nativeTranscoder.setExtraParam(ExtraParamKey.VideoBpsKey.getKey(), params.getRotation());
    }

    @Override
    public void setCallback(TranscodeCallback callback) {
        // Each call installs a new TranscodeCallbackHandler built on this instance as the native
        // callback.
        this.callback = callback;
        nativeTranscoder.setCallback(new TranscodeCallbackHandler(this));
    }

    public long startNanos = 0;

    /**
     * These notify methods do nothing when no tracker is registered or the tracker has no worker;
     * the reporting itself runs on that worker, not on the caller's thread.
     */
    private void notifyComplete(long nanos) {
        Tracker tracker = TrackerRegistry.find(TranscoderImpl.class.getName());
        if (null != tracker) {
            BackgroundWorker worker = tracker.getWorker();
            if (null != worker) {
                worker.post(new FileChecksumReportTask(this, nanos));
            }
        }
    }

    private void notifyError(int error) {
        Tracker tracker = TrackerRegistry.find(TranscoderImpl.class.getName());
        if (null != tracker) {
            BackgroundWorker worker = tracker.getWorker();
            if (null != worker) {
                worker.post(new ErrorCodeReportTask(this, error));
            }
        }
    }

    private void notifyCancelled() {
        Tracker tracker = TrackerRegistry.find(TranscoderImpl.class.getName());
        if (null != tracker) {
            BackgroundWorker worker = tracker.getWorker();
            if (null != worker) {
                worker.post(new EventReportTask(this));
            }
        }
    }

    /**
     * cancel transcode operation
     */
    @Override
    public void cancel() {

        // Only a RUNNING transcode is cancelled, and native cancel runs while stateLock is held.
        // The resulting STOPPED state is rejected by runTranscode's gate until state is set back
        // to IDLE.
        synchronized (stateLock) {
            if (state == RUNNING) {
                state = STOPPED;
                notifyCancelled();
                nativeTranscoder.cancel();
            }
        }
    }

    /**
     * Frees the EGL surface and core, the native transcoder and the retriever, drops the callback
     * and unregisters the tracker; the retriever release is wrapped because it may throw.
     */
    public void release() {
        if (surface != null) {
            eglCore.releaseSurface(surface);
        }
        eglCore.release();
        nativeTranscoder.dispose();

        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                // release() declares IOException from API 29 on
            }
        }
        callback = null;

        TrackerRegistry.release(TranscoderImpl.class.getName());
    }

    @Override
    public long getDuration(String inputPath) {
        com.duanqu.transcode.NativeParser parser = new com.duanqu.transcode.NativeParser();
        parser.init(inputPath);
        String durationStr = parser.getValue(3);
        parser.release();
        parser.dispose();

        if (durationStr != null && !durationStr.isEmpty()) {
            return Long.parseLong(durationStr);
        } else {
            return 0;
        }
    }
}
