package com.example.oceanpowerchemical.utils;

import java.io.File;

/**
 * Size of a file or of a folder's content, in the unit asked for.
 */
public class FileSizeUtil {

    /** sizeType 1 = bytes, 2 = KB, 3 = MB, 4 = GB. */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = sizeOf(new File(filePath));
        double value = size;
        for (int i = 1; i < sizeType; i++) {
            value /= 1024;
        }
        return value;
    }

    private static long sizeOf(File file) {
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
}
