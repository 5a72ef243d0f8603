// Stand-in for the Umeng share / sign-in SDK: a platform as shown on the share board (mKeyword is its name).
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public final SHARE_MEDIA mPlatform;
    public final String mKeyword;

    public SnsPlatform(SHARE_MEDIA platform) {
        this.mPlatform = platform;
        this.mKeyword = platform.name().toLowerCase();
    }
}
