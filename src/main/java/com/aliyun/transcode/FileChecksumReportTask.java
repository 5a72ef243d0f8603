/*
 * Builds a report about the transcoded output file and sends it to the tracker with event code
 * 8004. File size, elapsed time and path come first, then metadata read through the session's
 * shared MediaMetadataRetriever. Any failure there replaces the metadata fields with placeholders,
 * and a CRC-64 of the output is added in every case. Nothing is reported when the output file does
 * not exist.
 */
package com.aliyun.transcode;

import static com.aliyun.transcode.TranscoderImpl.*;

import android.media.MediaMetadataRetriever;

import com.aliyun.common.utils.MediaUtil;
import com.aliyun.checksum.FileChecksum;
import com.aliyun.log.Tracker;
import com.aliyun.log.TrackerRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileChecksumReportTask implements Runnable {
    
    public final TranscoderImpl session;
    /**
     * Start of the transcode on the System.nanoTime scale, since run subtracts it from that clock.
     */
    public final long startTime;
    
    public FileChecksumReportTask(TranscoderImpl session, long startTime) {
        
        this.session = session;
        this.startTime = startTime;
    }
    
    @Override
    public void run() {

        File file = new File(getParams(session).getOutputPath());
        if (file.exists()) {

            Map<String, String> params = new HashMap<String, String>();
            try {

                params.put("sz", String.valueOf(file.length()));
                // The nanosecond difference is divided by 1000, so 2,500,000,000 ns elapsed gives
                // "2500000".
                params.put("tc", String.valueOf((System.nanoTime() - startTime) / 1000L));
                params.put("op", getParams(session).getOutputPath());

                getRetriever(session).setDataSource(file.getPath());
                // Appends three zeros to the retriever's duration string, so "1500" becomes
                // "1500000"; the same string also feeds adr and vdr below.
                params.put("dr", getRetriever(session).extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
                params.put("wd", getRetriever(session).extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                params.put("ht", getRetriever(session).extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                params.put("cc", getRetriever(session).extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
                params.put("fm", getRetriever(session).extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
                params.put("br", getRetriever(session).extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                params.put("fps", String.valueOf(MediaUtil.getFrameRate(getParams(session).getOutputPath())));
                params.put("adr", getRetriever(session).extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
                params.put("vdr", getRetriever(session).extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");

            } catch (Exception e) {

                // An exception at any metadata step overwrites every metadata field, while sz, tc
                // and op stay if they were already set.
                params.put("dr", "0");
                params.put("wd", "0");
                params.put("ht", "0");
                params.put("cc", "unknown");
                params.put("fm", "unknown");
                params.put("br", "0");
                params.put("fps", "0");
                params.put("adr", "0");
                params.put("vdr", "0");

            } finally {

                // Computed in finally so the checksum is present whether or not metadata
                // extraction failed.
                params.put("crc64", FileChecksum.crc64(getParams(session).getOutputPath()));
            }

            Tracker tracker = TrackerRegistry.find(TranscoderImpl.class.getName());
            if (tracker != null) {

                tracker.track(params, "debug", "svideo_basic", "cut", 8004);
            }
        }
    }
}
