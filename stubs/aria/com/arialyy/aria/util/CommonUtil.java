// Stand-in for Aria's helpers (com.arialyy.aria 3.x API): file MD5 and readable sizes.
package com.arialyy.aria.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

public class CommonUtil {

    /** Hex MD5 of the file, or null if it cannot be read. */
    public static String getFileMD5(File file) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    md5.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatFileSize(long size) {
        if (size < 0) {
            return "0b";
        }
        if (size < 1024) {
            return size + "b";
        }
        String[] units = {"kb", "mb", "gb"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
