// Stand-in for the device-fingerprint agent SDK: the profile server's addresses; not in this build (null).
package cn.zenbedex.android.core.config;

public class ServerUrls {
    public static String productionUrl;
    public static String sandboxUrl;
    public static String reportUrl;
    public static String pathSuffix;
}
