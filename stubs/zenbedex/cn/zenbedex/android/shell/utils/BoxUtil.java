// Stand-in for the device-fingerprint agent SDK: the stamp of the last black box.
package cn.zenbedex.android.shell.utils;

public class BoxUtil {
    public static volatile long stamp;
}
