package com.example.oceanpowerchemical.jmessage.jutil;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps as local files.
 */
public class BitmapLoader {

    /**
     * Writes the bitmap as a PNG named after `name` in the avatar folder and returns its path,
     * or null when there is no bitmap or it cannot be written.
     */
    public static String saveBitmapToLocal(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(FileHelper.getUserAvatarPath(name));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
