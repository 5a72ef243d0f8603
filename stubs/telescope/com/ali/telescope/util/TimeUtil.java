// Stand-in for the Aliyun APM (telescope) SDK: the clock reports are stamped with (wall clock, ms).
package com.ali.telescope.util;

public class TimeUtil {
    public static long getTime() {
        return System.currentTimeMillis();
    }
}
