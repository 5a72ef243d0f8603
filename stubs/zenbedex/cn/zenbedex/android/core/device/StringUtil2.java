// Stand-in for the device-fingerprint agent SDK: string helper.
package cn.zenbedex.android.core.device;

public class StringUtil2 {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
