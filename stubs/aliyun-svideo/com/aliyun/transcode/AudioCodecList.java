// Stand-in for the Aliyun short-video SDK: audio formats the transcoder accepts, as the parser names them
// ("no_audio" for a file without sound).
package com.aliyun.transcode;

import java.util.ArrayList;

public final class AudioCodecList extends ArrayList {
    public AudioCodecList() {
        add("aac");
        add("mp3");
        add("no_audio");
    }
}
