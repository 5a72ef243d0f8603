package com.example.oceanpowerchemical.utils;

import java.io.File;

/**
 * Re-encodes a picked avatar/header picture into the temp folder, one file per grid position.
 */
public class HeadFileUtils {

    /** The copy does not exist when the source could not be decoded. */
    public static File saveBitmapFile(String path, int position) {
        return FileUtils.compressTo(path, new File(FileUtils.getTempDirectoryPath(), "head_" + position + ".jpg"));
    }
}
