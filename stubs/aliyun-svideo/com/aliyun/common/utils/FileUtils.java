// Stand-in for the Aliyun short-video SDK: file helpers.
package com.aliyun.common.utils;

import java.io.File;

public class FileUtils {
    public static String getTempDirectoryPath() {
        return System.getProperty("java.io.tmpdir");
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }
}
