// Stand-in for the Aliyun short-video SDK: a paster queued until the renderer has a handle.
package com.qu.preview;

public class PasterInfo {
    public String path;
    public long duration;
}
