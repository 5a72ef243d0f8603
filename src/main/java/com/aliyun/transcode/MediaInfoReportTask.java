/*
 * Builds a report describing the transcode input and the requested output settings, and sends it
 * to the tracker with event code 8001. Input size, path and the caller-supplied formats are
 * recorded, then metadata is read with the session's shared retriever, and on failure those fields
 * get placeholders. The requested settings from the session parameters are added in every case.
 * Nothing is sent when the input file does not exist.
 */
package com.aliyun.transcode;

import static com.aliyun.transcode.TranscoderImpl.*;

import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

import com.aliyun.log.Tracker;
import com.aliyun.log.TrackerRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MediaInfoReportTask implements Runnable {

    public final TranscoderImpl session;
    /**
     * Format labels given by the creator, stored as given in vf and af unless reading the metadata
     * fails.
     */
    public final String videoFormat;
    public final String audioFormat;

    public MediaInfoReportTask(TranscoderImpl session, String videoFormat, String audioFormat) {
        this.session = session;
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
    }

    @Override
    public void run() {
        File file = new File(getParams(session).getInputPath());
        if (file.exists()) {
            Map<String, String> params = new HashMap<String, String>();
            try {
                params.put("sz", String.valueOf(file.length()));
                params.put("ip", getParams(session).getInputPath());
                params.put("vf", videoFormat);
                params.put("af", audioFormat);

                getRetriever(session).setDataSource(file.getPath());
                // Three zeros are appended to the duration string, so "1500" becomes "1500000".
                params.put("dr", getRetriever(session).extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
                params.put("wd", getRetriever(session).extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                params.put("ht", getRetriever(session).extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                params.put("sbr", getRetriever(session).extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));

            } catch (Exception e) {
                // Any exception in the try block resets the metadata fields and also replaces vf
                // and af with "unknown", even though they were set before the retriever ran.
                params.put("dr", "0");
                params.put("wd", "0");
                params.put("ht", "0");
                params.put("sbr", "0");
                params.put("vf", "unknown");
                params.put("af", "unknown");

            } finally {
                params.put("cw", String.valueOf(getParams(session).getWidth()));
                params.put("ch", String.valueOf(getParams(session).getHeight()));
                // Start and span are scaled by 1000, so start 2000 and end 5000 give cs "2000000"
                // and cd "3000000".
                params.put("cs", String.valueOf(getParams(session).getStartTime() * 1000L));
                params.put("cd", String.valueOf((getParams(session).getEndTime() - getParams(session).getStartTime()) * 1000L));
                // Scale mode and quality are reported by enum ordinal, so reordering those enums
                // changes the reported numbers.
                params.put("cm", String.valueOf(getParams(session).getScaleMode().ordinal()));
                Rect cropRect = getParams(session).getCropRect();
                // The fields rx, ry, rw and rh appear only when a crop rectangle is set.
                if (cropRect != null) {
                    params.put("rx", String.valueOf(cropRect.left));
                    params.put("ry", String.valueOf(cropRect.top));
                    params.put("rw", String.valueOf(cropRect.width()));
                    params.put("rh", String.valueOf(cropRect.height()));
                }
                params.put("qa", String.valueOf(getParams(session).getQuality().ordinal()));
                params.put("fps", String.valueOf(getParams(session).getFrameRate()));
                params.put("gop", String.valueOf(getParams(session).getKeyFrameInterval()));
                params.put("obr", String.valueOf(getParams(session).getRotation()));
            }

            Tracker tracker = TrackerRegistry.find(TranscoderImpl.class.getName());
            if (tracker != null) {
                tracker.track(params, "debug", "svideo_basic", "cut", 8001);
            }
        }
    }
}
