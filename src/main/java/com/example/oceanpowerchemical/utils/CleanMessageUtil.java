/*
 * Measures and empties the app's internal and external cache folders by walking each tree
 * recursively. Either folder may be null or absent; it then counts as zero bytes and is skipped
 * when clearing. The size counts file lengths only and is scaled by 1024 per unit.
 */
package com.example.oceanpowerchemical.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class CleanMessageUtil {

    /** "0k" when empty, else e.g. "12.5k", "3.2M" or "1.05G". */
    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        DecimalFormat df = new DecimalFormat("0.##");
        // Worked example: 1,572,864 bytes is 1536 kb, which is not under 1024, so mb is 1.5 and
        // the result is "1.5M".
        double kb = size / 1024.0;
        if (kb < 1024) {
            return df.format(kb) + "k";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return df.format(mb) + "M";
        }
        return df.format(mb / 1024) + "G";
    }

    public static void clearAllCache(Context context) {
        deleteContent(context.getCacheDir());
        deleteContent(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContent(File dir) {
        // A null folder, or one whose listing fails, is left alone.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first so each folder is empty when its own delete() runs.
                // The two root cache folders are never deleted, only their contents, and failed
                // deletes are ignored.
                deleteContent(child);
                child.delete();
            }
        }
    }
}
