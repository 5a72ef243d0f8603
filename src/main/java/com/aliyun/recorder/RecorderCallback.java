/*
 * Receives events from the native recorder and turns them into recorder state and listener calls.
 * Errors and progress are tracked, then posted to the recorder's main-thread handler as notifier
 * tasks, while encoder statistics go straight to the encoder-info listener. When a clip ends its
 * file is probed and, if usable, added to the clip manager; otherwise the file is deleted.
 * Completion is posted in both cases.
 */
package com.aliyun.recorder;

import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.aliyun.common.project.Clip;
import com.aliyun.common.utils.FileUtils;
import com.aliyun.struct.encoder.EncoderInfo;
import com.duanqu.transcode.NativeParser;
import com.qu.mp4saver.NativeRecorder;

import java.io.File;

class RecorderCallback implements NativeRecorder.CallBack {

    final VideoRecorder recorder;

    RecorderCallback(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onError(int err) {
        recorder.reportStat(err);
        recorder.handler.post(new ErrorNotifier(this, err));
    }

    @Override
    public void onDuration(long ts) {
        // The native timestamp is divided by 1000 into the clip duration, e.g. 4,200,000 becomes
        // 4200; adding the earlier clips' total gives the project length that ProgressNotifier
        // checks against the maximum.
        recorder.duration = ts / 1000;
        long total = recorder.clipProvider.getTotalDuration() + recorder.duration;
        recorder.handler.post(new ProgressNotifier(this, total));
    }

    @Override
    public void onEncoderInfoBack(long currentEncoderType, long outputWidth, long outputHeight, long totalFrames, long drops,
                                  long sysTimeOffset, long dtsAvg, long maxDtsDelta, long maxCachedFrame) {
        EncoderInfo encoderInfo = new EncoderInfo();
        encoderInfo.encoderType = currentEncoderType;
        encoderInfo.width = outputWidth;
        encoderInfo.height = outputHeight;
        encoderInfo.duration = totalFrames;
        encoderInfo.fps = drops;
        encoderInfo.bitrateDiff = sysTimeOffset;
        encoderInfo.avgUseTime = dtsAvg;
        encoderInfo.maxCacheFrame = maxCachedFrame;
        if (recorder.encoderInfoListener != null) {
            recorder.encoderInfoListener.onEncoderInfo(encoderInfo);
        }
    }

    @Override
    public void onExit(int res) {
        Clip clip = new Clip();
        clip.setPath(recorder.outputFile);
        clip.setGop(recorder.gopSize);
        clip.setBitrate(recorder.bitrate);
        clip.setQuality(recorder.quality.ordinal());
        MediaMetadataRetriever mdr = new MediaMetadataRetriever();
        NativeParser mParser = null;
        boolean addClip = false;
        try {
            if (new File(recorder.outputFile).length() == 0) {
                // an empty clip file is not added
            } else {
                mParser = new NativeParser();
                mParser.init(recorder.outputFile);
                mdr.setDataSource(recorder.outputFile);
                // Parser value 3 divided by 1000 becomes the clip's end time.
                long ts = Long.parseLong(mParser.getValue(3)) / 1000;
                int rotation = 0;
                // MediaMetadataRetriever offers rotation metadata only from API 17, so older
                // systems read it from the parser instead.
                if (Build.VERSION.SDK_INT < 17) {
                    rotation = Integer.parseInt(mParser.getValue(14));
                } else {
                    rotation = Integer.parseInt(mdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                }
                // The parser is released and nulled here so the catch block does not release it a
                // second time.
                mParser.release();
                mParser.dispose();
                mParser = null;
                clip.setEndTime(ts);
                clip.setRotation(rotation);
                int width = Integer.parseInt(mdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                int height = Integer.parseInt(mdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                if (width <= 0 || height <= 0) {
                    // a clip without a size is not added
                } else {
                    // A 90 or 270 degree rotation swaps the stored size, e.g. a 1280x720 frame
                    // with rotation 90 is saved as 720 wide and 1280 high.
                    if (rotation == 90 || rotation == 270) {
                        clip.setMediaWidth(height);
                        clip.setMediaHeight(width);
                    } else {
                        clip.setMediaWidth(width);
                        clip.setMediaHeight(height);
                    }
                    recorder.reportFileInfo(recorder.outputFile, false);
                    recorder.clipProvider.addClip2(clip);
                    addClip = true;
                }
            }
        } catch (Exception e) {
            // Any failure, such as unparsable metadata, leaves addClip false, so the file is
            // deleted below.
            if (mParser != null) {
                mParser.release();
                mParser.dispose();
            }
        }
        try {
            // Errors from releasing the retriever are ignored so completion is still posted.
            mdr.release();
        } catch (Exception e) {
        }
        if (!addClip) {
            FileUtils.deleteFile(recorder.outputFile);
        }
        // The listener learns through the posted notifier whether the clip was kept.
        recorder.handler.post(new CompleteNotifier(this, addClip));
    }
}
