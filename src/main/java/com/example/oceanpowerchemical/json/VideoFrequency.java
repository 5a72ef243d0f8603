/*
 * Wraps one DataBean with three String counters: video_share_num, upload_original and
 * upload_notoriginal. Because they are Strings, they need parsing before any comparison or
 * arithmetic, and each is null until set.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class VideoFrequency implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String video_share_num;
        public String upload_original;
        public String upload_notoriginal;

        public String getVideo_share_num() {
            return video_share_num;
        }

        public String getUpload_original() {
            return upload_original;
        }

        public String getUpload_notoriginal() {
            return upload_notoriginal;
        }
    }
}
