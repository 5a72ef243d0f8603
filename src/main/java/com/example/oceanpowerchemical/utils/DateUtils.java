package com.example.oceanpowerchemical.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time formatting for the logs and for video durations.
 */
public class DateUtils {

    /** A time in milliseconds as yyyy-MM-dd HH:mm:ss.SSS. */
    public static String getMillon(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(time));
    }

    /** A day as yyyyMMdd, used as the OSS folder of one screen's uploads. */
    public static String getMillon2(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    /** A duration in milliseconds as mm:ss, e.g. 65000 gives "01:05". */
    public static String timeParse(long duration) {
        long seconds = Math.round(duration / 1000.0);
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
