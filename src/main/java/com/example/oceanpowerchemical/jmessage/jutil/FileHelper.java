package com.example.oceanpowerchemical.jmessage.jutil;

import com.example.oceanpowerchemical.application.CINAPP;

import java.io.File;

/**
 * Where chat files are kept on the device.
 */
public class FileHelper {

    /** The app's folder for chat avatars, made if missing. */
    public static String getAvatarDir() {
        File dir = new File(CINAPP.getInstance().getFilesDir(), "avatar");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The local avatar file of a chat user. */
    public static String getUserAvatarPath(String userName) {
        return getAvatarDir() + File.separator + userName + ".png";
    }
}
