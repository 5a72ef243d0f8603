// Stand-in for the Aliyun short-video SDK: one recorded clip of a project; times in milliseconds.
package com.aliyun.common.project;

public class Clip {
    private String path;
    private int gop;
    private int bitrate;
    private int quality;
    private long startTime;
    private long endTime;
    private int rotation;
    private int mediaWidth;
    private int mediaHeight;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getGop() {
        return gop;
    }

    public void setGop(int gop) {
        this.gop = gop;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDurationMilli() {
        return endTime - startTime;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getMediaWidth() {
        return mediaWidth;
    }

    public void setMediaWidth(int mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public int getMediaHeight() {
        return mediaHeight;
    }

    public void setMediaHeight(int mediaHeight) {
        this.mediaHeight = mediaHeight;
    }
}
