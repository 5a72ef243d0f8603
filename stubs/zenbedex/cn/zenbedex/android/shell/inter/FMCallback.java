// Stand-in for the device-fingerprint agent SDK: receives the black box string.
package cn.zenbedex.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}
