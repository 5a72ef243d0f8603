// Stand-in for the Aliyun short-video SDK: maps native error codes to the SDK's public ones. The native code
// table is not in this build, so codes pass unchanged.
package com.aliyun.errors;

public class ErrorCodes {
    public static int convert(int code) {
        return code;
    }
}
