package com.example.oceanpowerchemical.utils.dates;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the dates chosen in the time pickers.
 */
public class DateUtil {

    /** yyyy-MM-dd */
    public static String getDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** yyyy-MM-dd HH:mm */
    public static String getDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}
