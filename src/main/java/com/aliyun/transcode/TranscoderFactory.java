package com.aliyun.transcode;

import android.content.Context;

import com.aliyun.transcode.api.Transcoder;

/**
 * @description Transcoder Factory
 */
public class TranscoderFactory {

    /**
     * Single shared instance, created lazily without synchronization.
     */
    public static TranscoderImpl instance;

    /**
     * get transcoder instance
     *
     * @param context {@link Context}
     * @return transcoder instance
     */
    public static Transcoder getInstance(Context context) {

        if (instance == null) {
            instance = new TranscoderImpl(context);
        }
        return instance;
    }

    /**
     * After release the next getInstance builds a fresh transcoder.
     */
    public static void release() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }
}
