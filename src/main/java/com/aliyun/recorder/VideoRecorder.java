/*
 * Drives segmented video recording: a native MP4 recorder fed by a microphone pipeline writes each
 * segment to its own timestamped file, and kept segments are later stitched into one output,
 * optionally dubbed with music. Calling start moves state to 1003 and starts the audio pipeline;
 * the pipeline's stop or error callback then calls startEncoding, which sets state 1001, or 1002
 * if a pause or cancel arrived meanwhile. Native callbacks update duration and the clip list and
 * post listener calls to the main looper. Errors and file details are reported to tracking on a
 * background worker.
 */
package com.aliyun.recorder;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.common.license.LicenseImpl;
import com.aliyun.common.project.Clip;
import com.aliyun.recorder.audio.AudioRecorder;
import com.aliyun.recorder.audio.AudioTranscoder;
import com.aliyun.recorder.listener.EncoderInfoListener;
import com.aliyun.recorder.listener.RecordListener;
import com.aliyun.log.BackgroundWorker;
import com.aliyun.log.Tracker;
import com.aliyun.log.TrackerRegistry;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.encoder.VideoCodecs;
import com.codec.param.AudioCodecs;
import com.codec.param.ParamKey;
import com.codec.param.QualityLevel;
import com.codec.param.VideoCodecId;
import com.duanqu.qupai.audio.NativeAudio;
import com.duanqu.qupai.audio.NativeAudioPlayer;
import com.duanqu.qupai.audio.NativeVideoDub;
import com.qu.mp4saver.NativeRecorder;
import com.qu.mp4saver.NativeVideoStitch;
import com.qu.preview.NativePreview;

import java.io.File;

public class VideoRecorder {
    public int bitrate;
    /**
     * Holds the finished clips; its total and maximum durations drive progress reports and the
     * max-duration stop.
     */
    public ClipManager clipProvider;
    VideoCodecs codec = VideoCodecs.H264_HARDWARE;
    /**
     * The audio pipeline; its stop or error callback triggers startEncoding through
     * RecordStateListener.
     */
    AudioRecorder pipeline = new AudioRecorder();
    /**
     * Transcodes the chosen music into MUSIC_TEMP_PATH before dubbing in stitchVideos.
     */
    AudioTranscoder musicDubber = new AudioTranscoder();
    RecordListener listener;
    /**
     * Kept in step with qualityLevel by setQuality; the level goes to the encoder and the
     * quality's ordinal is stored on each clip.
     */
    VideoQuality quality = VideoQuality.HD;
    QualityLevel qualityLevel = QualityLevel.High;
    int gopSize = 125;
    int crf = 25;
    int width, height;
    long videoOffset;
    /**
     * outputPath is the stitched output and the base for segment names; outputFile is the current
     * segment, renamed on every startEncoding.
     */
    String outputPath, outputFile;
    String musicPath;
    /**
     * Music window and loop flag, used both for live playback and for dubbing the stitched file.
     */
    long dubStart, dubDuration;
    boolean dubLoop;

    int audioSourceId;
    NativeAudio audio;
    NativeAudioPlayer audioPlayer;

    /**
     * Native recorder handle; initAudio replaces it, so it changes after a failed prepare.
     */
    long recorderHandle;
    /**
     * Bound to the main looper so tasks posted by RecorderCallback reach the listener on the main
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 1003 while the audio pipeline starts, 1001 while encoding, 1002 after a stop or cancel;
     * volatile because it is also read outside the synchronized methods, as in
     * RecordStateListener.onStart.
     */
    volatile int state;
    /**
     * Set by pause or cancel while state is 1003, then acted on and cleared by startEncoding; null
     * means nothing is pending.
     */
    Integer pendingPause, pendingCancel;
    /**
     * Playback rate: recorded audio is stretched by it and music by its inverse.
     */
    float speed = 1;
    int rotation = 0;
    /**
     * Cleared by ProgressNotifier after the max-duration pause so that pause happens once;
     * startEncoding sets it again.
     */
    boolean recording = true;
    long duration;
    NativeRecorder.CallBack recorderCallback;
    /**
     * Shared by FileInfoReporter tasks to read file metadata and released in release.
     */
    MediaMetadataRetriever retriever;

    ProgressListener progressListener;

    /**
     * Listener for all encoder info
     */
    EncoderInfoListener encoderInfoListener;

    private LicenseImpl license;

    /**
     * The callback is created before initAudio because initAudio registers it with the native
     * recorder.
     */
    public VideoRecorder(Context context) {
        retriever = new MediaMetadataRetriever();
        clipProvider = new ClipManager(context);
        recorderCallback = new RecorderCallback(this);
        initAudio();
        license = LicenseImpl.getInstance(context.getApplicationContext());
        license.checkLicense(context.getApplicationContext());
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Maps each VideoQuality to its encoder QualityLevel; a value not listed keeps the previous
     * level.
     */
    public void setQuality(VideoQuality quality) {
        this.quality = quality;
        switch (quality) {
            case SSD:
                qualityLevel = QualityLevel.Super;
                break;
            case HD:
                qualityLevel = QualityLevel.High;
                break;
            case SD:
                qualityLevel = QualityLevel.Meidan;
                break;
            case LD:
                qualityLevel = QualityLevel.Low;
                break;
            case PD:
                qualityLevel = QualityLevel.Poor;
                break;
            case EPD:
                qualityLevel = QualityLevel.ExtraPoor;
                break;
        }
    }

    public void setCodec(VideoCodecs codec) {
        this.codec = codec;
    }

    public void setGopSize(int gopSize) {
        this.gopSize = gopSize;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setCrf(int crf) {
        this.crf = crf;
    }

    /**
     * Sends the code to tracking on the tracker's background worker; does nothing if no tracker is
     * registered under RecorderImpl or it has no worker.
     */
    void reportStat(int code) {
        Tracker tracker = TrackerRegistry.find(RecorderImpl.class.getName());
        if (tracker != null) {
            BackgroundWorker worker = tracker.getWorker();
            if (worker != null) {
                worker.post(new StatsEventTask(this, code, tracker));
            }
        }
    }

    /**
     * Creates a new native recorder handle, registers the callback, wires a fresh NativeAudio as
     * its audio source and gives that to the pipeline. It runs at construction and again after a
     * failed prepare, where the old recorder and audio are released first.
     */
    private void initAudio() {
        recorderHandle = NativeRecorder.init();
        NativeRecorder.setCallBack(recorderHandle, recorderCallback);
        audio = new NativeAudio();
        audio.setCallback(new RecordAudioCallback(this));
        NativeRecorder.setMaxFrameDiff(recorderHandle, 0);
        NativeRecorder.aSource(recorderHandle, audio.getInputHandler());
        pipeline.setAudio(audio);
        audio.init();
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Applied to the native recorder at once and kept, so the source can be reattached after
     * initAudio rebuilds the handle and the preview rate can be set for it.
     */
    public void setVideoOffset(long videoOffset) {
        this.videoOffset = videoOffset;
        NativeRecorder.vSource(recorderHandle, videoOffset);
    }

    /**
     * Without a completed license it reports -600002 and returns. Otherwise state becomes 1003
     * before the pipeline starts, so a pause or cancel arriving before encoding begins is deferred
     * to startEncoding.
     */
    public void start() {
        if (!license.isLicenseCompletion()) {
            reportStat(-600002);
            if (listener != null) {
                listener.onError(-600002);
            }
            return;
        }
        state = 1003;
        pipeline.start2(new RecordStateListener(this));
    }

    /**
     * Applies the encoder parameters, prepares the output file and starts recording.
     */
    void startEncoding() {
        // Audio is always soft AAC; the video codec id follows codec, and a codec not in the
        // switch sets no codec parameter.
        NativeRecorder.setParam(recorderHandle, ParamKey.AudioCodecIdKey.value(), AudioCodecs.SoftAAC.value());

        switch (codec) {
            case H264_HARDWARE:
                NativeRecorder.setParam(recorderHandle, ParamKey.VideoCodecIdKey.value(), VideoCodecId.ALIVC_CODEC_H264_HARDWARE.value());
                break;
            case H264_SOFT_OPENH264:
                NativeRecorder.setParam(recorderHandle, ParamKey.VideoCodecIdKey.value(), VideoCodecId.ALIVC_CODEC_H264_OPENH264.value());
                break;
            case H264_SOFT_FFMPEG:
                NativeRecorder.setParam(recorderHandle, ParamKey.VideoCodecIdKey.value(), VideoCodecId.ALIVC_CODEC_H264_FFMPEG.value());
                break;
            default:
                break;
        }
        NativeRecorder.setParam(recorderHandle, ParamKey.VideoCrfKey.value(), crf);
        NativeRecorder.setParam(recorderHandle, ParamKey.VideoGopSizeKey.value(), gopSize);
        NativeRecorder.setParam(recorderHandle, ParamKey.VideoBpsKey.value(), bitrate);
        NativeRecorder.setParam(recorderHandle, ParamKey.VideoQualityKey.value(), qualityLevel.value());
        NativeRecorder.setParam(recorderHandle, ParamKey.VideoRotateKey.value(), this.rotation);

        int ret = 0;

        // Each segment gets a fresh name: every ".mp4" is removed from outputPath and a
        // millisecond timestamp appended, e.g. /sdcard/a.mp4 becomes /sdcard/a_123456.mp4.
        outputFile = outputPath.replace(".mp4", "") + "_" + System.currentTimeMillis() + ".mp4";
        // A nonzero result is kept and handled only after the pending checks below.
        ret = NativeRecorder.prepareVideo(recorderHandle, width, height, outputFile);

        NativePreview.setRate(videoOffset, speed);
        // With music set a new player is built for each segment, given the recorded total and the
        // dub window; e.g. speed 2 gives the music tempo 0.5.
        if (musicPath != null && !musicPath.isEmpty()) {
            audioPlayer = new NativeAudioPlayer();
            audioPlayer.setCallback(new PlayerAudioCallback(this));
            audioSourceId = audioPlayer.addSource(musicPath, clipProvider.getTotalDuration(), dubStart, dubDuration, dubLoop);
            audioPlayer.init();
            // stretch the music by inverse rate
            audioPlayer.setTempo(audioSourceId, 1 / speed);
        } else {
            // stretch the recorded audio by rate
            audio.setTempo(pipeline.getSoundId(), speed);
        }
        pipeline.stop2();
        NativeRecorder.start(recorderHandle);
        if (audioPlayer != null) {
            audioPlayer.play();
        }

        // Check for pending actions
        synchronized (this) {
            // A pause requested during state 1003 stops the just-started recorder at once, while a
            // cancel discards the segment; pause is checked first, so it wins if both are pending.
            if (pendingPause != null && pendingPause.intValue() == 2001) {
                audio.pause();
                releasePlayer();

                NativeRecorder.stop(recorderHandle);
                pendingPause = null;
                state = 1002;
            } else if (pendingCancel != null && pendingCancel.intValue() == 2002) {
                releasePlayer();
                NativeRecorder.cancel(recorderHandle);
                pipeline.setStopOnFinish(false);
                pendingCancel = null;
                state = 1002;
            } else {
                state = 1001;
                recording = true;
                // On a failed prepare the native recorder and audio are torn down and rebuilt, and
                // the video source is reattached because the new handle lacks it. Tracking gets
                // the real code; the listener only gets -1.
                if (ret != 0) {
                    releasePlayer();
                    NativeRecorder.cancel(recorderHandle);
                    NativeRecorder.release(recorderHandle);
                    audio.release();
                    audio.Dispose();
                    initAudio();
                    if (videoOffset != 0) {
                        NativeRecorder.vSource(recorderHandle, videoOffset);
                    }
                    reportStat(ret);
                    if (listener != null) {
                        listener.onError(-1);
                    }
                }
            }
        }
    }

    /**
     * During state 1003 the pause is deferred to startEncoding, otherwise any pending pause is
     * cleared; in both cases the pipeline is told to stop when it finishes.
     */
    public synchronized void pause() {
        // Setting due to not stopped and encoding yet
        if (state == 1003) {
            pendingPause = Integer.valueOf(2001);
        } else {
            pendingPause = null;
        }
        pipeline.setStopOnFinish(true);
    }

    /**
     * Stitches the clip files in clip-manager order into outputPath; with no clips stitchVideos
     * returns its error code.
     */
    public int stitchAllClips() {
        String[] clips = new String[clipProvider.getClips().size()];
        for (int i = 0; i < clipProvider.getClips().size(); i++) {
            clips[i] = clipProvider.getClips().get(i).getPath();
        }
        return stitchVideos(clips, outputPath);
    }

    /**
     * During state 1003 the cancel is deferred to startEncoding; otherwise the music player is
     * dropped, the native recording cancelled and the pipeline told not to stop on finish.
     */
    public synchronized void cancel() {
        // Setting due to not stopped and encoding yet
        if (state == 1003) {
            pendingCancel = Integer.valueOf(2002);
        } else {
            pendingCancel = null;
            releasePlayer();
            NativeRecorder.cancel(recorderHandle);
            pipeline.setStopOnFinish(false);
        }
    }

    /**
     * Pauses and frees the music player and nulls it, so a second call does nothing.
     */
    void releasePlayer() {
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer.Dispose();
            audioPlayer = null;
        }
    }

    /**
     * Joins the clips into dst. With music, clips are first stitched into dst_temp and then dubbed
     * into dst, and both temporary files are deleted afterwards. A stitch error is reported and
     * returned, a dub result is only returned. File info for dst is reported whatever the result,
     * and onFinish fires only on 0.
     */
    public int stitchVideos(String[] clips, String dst) {
        // A null or empty list returns an error code without touching any file.
        if (clips == null || clips.length == 0) {
            return 1073754177;
        }
        int ret;
        if (musicPath != null && !musicPath.isEmpty()) {
            ret = NativeVideoStitch.stitchVideo(clips, dst + "_temp");
            if (ret != 0) {
                reportStat(ret);
                if (listener != null) {
                    listener.onError(ret);
                }
                return ret;
            }
            NativeVideoDub videoDub = new NativeVideoDub();
            videoDub.setVideoSource(dst + "_temp");

            // When transcoding succeeds the temp copy is read from position 0; otherwise the
            // original file is read from dubStart.
            if (musicDubber.transcode(musicPath, MUSIC_TEMP_PATH, dubStart, dubDuration)) {
                videoDub.setDubSource(MUSIC_TEMP_PATH, 0, dubDuration, dubLoop);
            } else {
                videoDub.setDubSource(musicPath, dubStart, dubDuration, dubLoop);
            }

            ret = videoDub.start(dst);

            videoDub.Dispose();
            File tmpFile = new File(dst + "_temp");
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            File musicFile = new File(MUSIC_TEMP_PATH);
            if (musicFile.exists()) {
                musicFile.delete();
            }
        } else {
            ret = NativeVideoStitch.stitchVideo(clips, dst);
        }

        // Passing true makes FileInfoReporter start a new tracking session after this report.
        reportFileInfo(dst, true);

        if (ret == 0) {
            if (listener != null) {
                listener.onFinish(dst);
            }
        }
        return ret;
    }

    /**
     * Queues a FileInfoReporter on the tracker's background worker; nothing happens without a
     * tracker or worker.
     */
    void reportFileInfo(String path, boolean notify) {
        Tracker tracker = TrackerRegistry.find(RecorderImpl.class.getName());
        if (tracker != null) {
            BackgroundWorker worker = tracker.getWorker();
            if (worker != null) {
                worker.post(new FileInfoReporter(this, path, notify));
            }
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public ClipManager getClipProvider() {
        return clipProvider;
    }

    /**
     * Frees the native recorder, the audio source, the music dubber and the metadata retriever.
     */
    public void release() {
        recorderCallback = null;
        NativeRecorder.release(recorderHandle);
        audio.release();
        audio.Dispose();
        musicDubber.dispose();
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                // release() declares IOException from API 29 on
            }
        }
    }

    /**
     * Fixed file on external storage that holds transcoded music during stitchVideos.
     */
    static final String MUSIC_TEMP_PATH = Environment.getExternalStorageDirectory() + File.separator + "music_temp";

    /**
     * Receives per-frame durations from the audio pipeline through RecordStateListener.onFrame.
     */
    public static interface ProgressListener {
        void onProgress(long duration);
    }
}
