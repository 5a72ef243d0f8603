/*
 * Downloads an image over a URL connection and decodes it into a Bitmap, turning a missing url or
 * any I/O failure into null.
 */
package com.example.oceanpowerchemical.jmessage.pickerimage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /** Downloads the image at url (call off the main thread); null if it cannot be fetched. */
    public static Bitmap returnBitmap(String url) {
        // A null or empty url returns null before any connection is opened.
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on both connecting and reading bound how long the calling thread
            // can block.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            try {
                // decodeStream itself yields null when the bytes are not a decodable image.
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every exit, including the return from inside the decode block.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
