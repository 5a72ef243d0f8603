// Stand-in for DUtil's helpers (com.othershe.dutil): readable sizes and percentages.
package com.othershe.dutil.utils;

import java.util.Locale;

public class Utils {

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    /** Percent done, 0..100 with two decimals; 0 while the total is unknown. */
    public static float getPercentage(long currentSize, long totalSize) {
        if (totalSize <= 0) {
            return 0;
        }
        return Math.round(currentSize * 10000f / totalSize) / 100f;
    }
}
