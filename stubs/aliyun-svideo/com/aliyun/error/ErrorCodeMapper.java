// Stand-in for the Aliyun short-video SDK: maps native error codes to the SDK's public ones. The native code
// table is not in this build, so codes pass unchanged.
package com.aliyun.error;

public class ErrorCodeMapper {
    public static int map(int code) {
        return code;
    }
}
