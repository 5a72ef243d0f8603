/*
 * Computes a 64-bit CRC one chunk at a time. A 256-entry table is built once when the class loads,
 * update folds bytes into the running crc field, and getValue returns its bitwise complement.
 */
package com.aliyun.checksum;

/**
 * CRC64 校验
 */
public class Crc64 {

    public static final long[] TABLE;

    /**
     * Running register, which starts with all bits set.
     */
    public long crc = -1;

    static {
        TABLE = new long[256];

        long initialBytes = 1;
        long polynomial = 0xC96C5795D7870F42L;
        for (int i = 0; i < TABLE.length; i++) {
            long temp = i;
            for (int j = 8; j > 0; j--) {
                if ((temp & initialBytes) == initialBytes) {
                    temp = (temp >>> 1) ^ polynomial;
                } else {
                    temp >>>= 1;
                }
            }
            TABLE[i] = temp;
        }
    }

    public void update(byte[] buffer, int offset, int length) {
        for (int i = offset, end = offset + length; i < end; i++) {
            // Processes one byte, low bits first: the low byte of crc XOR the input byte indexes
            // the table, and the result is XORed with the register shifted right by eight.
            crc = TABLE[(((int) crc) ^ buffer[i]) & 0xff] ^ (crc >>> 8);
        }
    }

    public long getValue() {
        return ~crc;
    }
}
