// Stand-in for the Aliyun short-video SDK: CRC-64 of a file (with Crc64), as an unsigned decimal string; null when
// the file cannot be read.
package com.aliyun.checksum;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileChecksum {
    public static String crc64(String path) {
        Crc64 crc = new Crc64();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                crc.update(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return Long.toUnsignedString(crc.getValue());
    }
}
