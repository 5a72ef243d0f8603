package com.example.oceanpowerchemical.utils;

import android.content.Context;

import java.io.InputStream;

/**
 * Tells whether the app ships a file in its assets, so web pages can load it locally.
 */
public class GetAssetsFiles {

    /** The asset path when the file exists in the assets, else null. */
    public static String getFileIsExists(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return fileName;
        } catch (Exception e) {
            return null;
        }
    }
}
