// Stand-in for the device-fingerprint agent SDK: its native helper library is not in this build; calls do nothing.
package cn.zenbedex.android.shell.common;

public class HelperJNI {
    public static void exprot(int code, int arg) {
    }
}
