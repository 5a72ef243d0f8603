// Stand-in for the Aliyun short-video SDK: process-wide values sent with each log entry.
package com.aliyun.log;

public class GlobalInfo {
    public static String packageName;
    public static String appName;
    public static String uuid;
}
