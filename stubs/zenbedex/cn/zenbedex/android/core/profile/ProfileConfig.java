// Stand-in for the device-fingerprint agent SDK: the locally kept profile value written into a local-mode payload.
package cn.zenbedex.android.core.profile;

public class ProfileConfig {
    public static String profileValue;
}
