// Stand-in for the device-fingerprint agent SDK: the collector's state: the last message written into a payload, and per
// profiler the status and the collected profile bytes.
package cn.zenbedex.android.core.profile;

public class CollectorState {
    public static String lastMessage = "";

    public int status;
    public byte[] profileBytes;

    public static void reset() {
        lastMessage = "";
    }

    public int getStatus() {
        return status;
    }

    public byte[] getProfileBytes() {
        return profileBytes;
    }
}
