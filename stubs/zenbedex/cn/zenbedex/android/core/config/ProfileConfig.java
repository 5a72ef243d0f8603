// Stand-in for the device-fingerprint agent SDK: where and how the profile is sent. The addresses belong to the SDK's
// server and are not in this build (null).
package cn.zenbedex.android.core.config;

public class ProfileConfig {
    public static String environment;
    public static String primaryUrl;
    public static String secondaryUrl;
    public static String fallbackUrl;
    public static String hostPrefix;
    public static String profileTag;
    public static boolean alwaysDemote;
}
