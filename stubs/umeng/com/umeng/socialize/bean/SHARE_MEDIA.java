// Stand-in for the Umeng share / sign-in SDK: the share and sign-in platforms.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, DINGTALK;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
