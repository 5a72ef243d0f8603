// Stand-in for the Aliyun short-video SDK: random ids.
package com.aliyun.core.util;

import java.util.UUID;

public class UUIDGenerator {
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
