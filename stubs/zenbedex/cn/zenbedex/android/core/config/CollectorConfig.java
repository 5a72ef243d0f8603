// Stand-in for the device-fingerprint agent SDK: numbered collector settings, delivered by the profile server; none are
// known in this build, so every setting is null.
package cn.zenbedex.android.core.config;

import android.util.SparseArray;

public class CollectorConfig {
    private static final SparseArray<String> VALUES = new SparseArray<>();

    public static String get(int id) {
        return VALUES.get(id);
    }
}
