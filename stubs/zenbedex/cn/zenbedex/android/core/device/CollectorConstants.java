// Stand-in for the device-fingerprint agent SDK: values appended to a payload; delivered by the SDK's server, not in this build.
package cn.zenbedex.android.core.device;

public class CollectorConstants {
    public static String stampSuffix = "";
    public static String configValue;
}
