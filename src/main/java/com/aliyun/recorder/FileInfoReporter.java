/*
 * Collects a recorded file's size, codec label, durations, pixel size, frame rate, bitrate, MIME
 * type and CRC-64, and sends them as one debug tracking event. It runs on the tracker's background
 * worker and reads through the recorder's shared MediaMetadataRetriever. A run for a stitched
 * output also starts a new tracking session.
 */
package com.aliyun.recorder;

import android.media.MediaMetadataRetriever;

import com.aliyun.common.utils.MediaUtil;
import com.aliyun.checksum.FileChecksum;
import com.aliyun.log.Tracker;
import com.aliyun.log.TrackerRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class FileInfoReporter implements Runnable {

    private final VideoRecorder recorder;
    private final String path;
    private final boolean notifyComplete;

    public FileInfoReporter(VideoRecorder recorder, String path, boolean notifyComplete) {
        this.recorder = recorder;
        this.path = path;
        this.notifyComplete = notifyComplete;
    }

    @Override
    public void run() {
        Map<String, String> ptmap = new HashMap<String, String>();
        ptmap.put("op", path);
        File file = new File(path);
        // A file that does not exist is not reported; nothing is tracked.
        if (!file.exists()) {
            return;
        }
        try {
            ptmap.put("sz", String.valueOf(file.length()));
            ptmap.put("cc", "h264");
            this.recorder.retriever.setDataSource(path);
            // Duration metadata is in milliseconds, so appending three zeros gives microseconds,
            // e.g. "1500" becomes "1500000"; the same value fills the video, audio and total
            // fields.
            ptmap.put("vdr", this.recorder.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
            ptmap.put("adr", this.recorder.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
            ptmap.put("wd", this.recorder.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            ptmap.put("ht", this.recorder.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            ptmap.put("dr", this.recorder.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
            ptmap.put("fps", String.valueOf(MediaUtil.getFrameRate(path)));
            ptmap.put("br", this.recorder.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            ptmap.put("fm", this.recorder.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
        } catch (Exception e) {
            ptmap.put("vdr", "0");
            ptmap.put("adr", "0");
            ptmap.put("wd", "0");
            ptmap.put("ht", "0");
            ptmap.put("dr", "0");
            ptmap.put("fps", "0");
            ptmap.put("br", "0");
            ptmap.put("fm", "unknown");
        } finally {
            // The checksum is added whether or not the metadata reads succeeded.
            ptmap.put("crc64", FileChecksum.crc64(path));
        }
        Tracker stats = TrackerRegistry.find(RecorderImpl.class.getName());
        if (stats != null) {
            stats.track(ptmap, "debug", "svideo_basic", "record", 2005);
            if (notifyComplete) {
                stats.refreshSessionId();
            }
        }
    }
}
