// Stand-in for the Aliyun short-video SDK: the lock that guards the native renderer against release.
package com.aliyun.common.gl;

public class GLCore {
    public static final Object sReleaseLocker = new Object();
}
