// Stand-in for the Aliyun APM (telescope) SDK: big-endian encoding of numbers and joining of byte arrays for raw reports.
package com.ali.telescope.util;

import java.nio.ByteBuffer;

public class BytesEncoder {
    public static byte[] toBytes(short v) {
        return ByteBuffer.allocate(2).putShort(v).array();
    }

    public static byte[] toBytes(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    public static byte[] toBytes(long v) {
        return ByteBuffer.allocate(8).putLong(v).array();
    }

    public static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) {
            n += p.length;
        }
        ByteBuffer out = ByteBuffer.allocate(n);
        for (byte[] p : parts) {
            out.put(p);
        }
        return out.array();
    }
}
