/*
 * Holds the sources a player can be prepared from: a vid source, a play-auth object, an
 * AliyunVidSts and a local source. Each setter replaces only its own field, so several may be set
 * at once, and a getter returns null until its setter has run.
 */
package com.aliyun.vodplayer.state;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVidSource;
import com.aliyun.vodplayer.media.AliyunVidSts;

/**
 * 播放需要的资源
 */
public class PlayerSource {

    public AliyunVidSource vidSource;
    public AliyunPlayAuth prepareInfo;
    public AliyunVidSts stsSource;
    public AliyunLocalSource localSource;

    public AliyunPlayAuth getPlayAuth() {
        return prepareInfo;
    }

    public void setLocalSource(AliyunLocalSource localSource) {
        this.localSource = localSource;
    }

    public void setPlayAuth(AliyunPlayAuth prepareInfo) {
        this.prepareInfo = prepareInfo;
    }

    public void setVidSource(AliyunVidSource vidSource) {
        this.vidSource = vidSource;
    }

    public void setVidSts(AliyunVidSts vidSource) {
        this.stsSource = vidSource;
    }

    public AliyunVidSource getVidSource() {
        return vidSource;
    }

    public AliyunLocalSource getLocalSource() {
        return localSource;
    }

    public AliyunVidSts getVidSts() {
        return stsSource;
    }
}
