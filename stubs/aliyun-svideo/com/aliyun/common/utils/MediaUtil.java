// Stand-in for the Aliyun short-video SDK: reads the frame rate of a video's first video track (0 when unknown).
package com.aliyun.common.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class MediaUtil {
    public static int getFrameRate(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    return format.getInteger(MediaFormat.KEY_FRAME_RATE);
                }
            }
        } catch (Exception e) {
            return 0;
        } finally {
            extractor.release();
        }
        return 0;
    }
}
