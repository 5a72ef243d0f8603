// Stand-in for the Umeng share / sign-in SDK: builds a share. The platforms' apps and the share service are not in
// this build, so share() reports through UMShareListener what a device without the target app
// gets: onStart, then onError. open() has no share board to show; it ends as a dismissed board,
// with onCancel on the UMShareListener (if any), and the board listener is never called.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private String text;
    private Object media;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withFile(java.io.File file) {
        this.media = file;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        String name = platform == null ? "no platform" : platform.name();
        callback.onError(platform, new Throwable(name + " is not installed on this device"));
    }

    public void open() {
        open(null);
    }

    public void open(ShareBoardConfig config) {
        if (callback != null) {
            callback.onCancel(displayList.length > 0 ? displayList[0] : platform);
        }
    }
}
