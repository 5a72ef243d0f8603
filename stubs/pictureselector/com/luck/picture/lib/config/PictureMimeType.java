// Stand-in for PictureSelector 2.x's PictureMimeType: maps MIME strings ("image/jpeg", "video/mp4",
// "audio/mpeg"; anything else counts as an image) to the PictureConfig types, and reads a file's
// type and a video's length.
package com.luck.picture.lib.config;

import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public final class PictureMimeType {
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }

    public static int ofAudio() {
        return PictureConfig.TYPE_AUDIO;
    }

    /** 1 image, 2 video, 3 audio. */
    public static int pictureToVideo(String pictureType) {
        return isPictureType(pictureType);
    }

    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return PictureConfig.TYPE_VIDEO;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return PictureConfig.TYPE_AUDIO;
        }
        return PictureConfig.TYPE_IMAGE;
    }

    /** The MIME type for the file's extension, "image/jpeg" when unknown. */
    public static String fileToType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : "image/jpeg";
    }

    /** "video/" plus the path's extension, "video/mp4" without one. */
    public static String createVideoType(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "video/mp4" : "video/" + path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The video's length in milliseconds, 0 when it cannot be read. */
    public static int getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
