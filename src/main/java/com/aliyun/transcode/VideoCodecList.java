/*
 * Lists the video format names that runTranscode treats as supported video.
 */
package com.aliyun.transcode;

import java.util.ArrayList;

public final class VideoCodecList extends ArrayList {

    public VideoCodecList() {
        add("h264");
        add("mpeg4");
        add("3gp");
        add("h263");
    }
}
