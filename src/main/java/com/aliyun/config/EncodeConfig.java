/*
 * Holds the settings for one video encode or crop job as public mutable fields with defaults: HD
 * quality, LB scale mode, 25 frames per second, key frame interval 5, black background, hardware
 * H.264, enabled and not muted. Getters and setters read and write those same fields without
 * validation, so callers may use either the fields or the accessors. Only the quality and scale
 * mode getters put a default in place of null; every other getter returns its field as stored.
 */
package com.aliyun.config;

import android.graphics.Color;
import android.graphics.Rect;

import com.aliyun.common.project.MediaType;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.encoder.VideoCodecs;

/**
 * Width and height start at 0, and paths and the crop rectangle start at null, until they are set.
 */
public class EncodeConfig {

    /** 裁剪矩形 */
    public Rect cropRect;
    /** 输出视频宽度 */
    public int width;
    /** 输出视频高度 */
    public int height;
    /** 输入路径 */
    public String inputPath;
    /** 输出路径 */
    public String outputPath;
    /** 视频质量 */
    public VideoQuality quality = VideoQuality.HD;
    /** 缩放模式 */
    public ScaleMode scaleMode = ScaleMode.LB;
    /** 视频旋转角度 */
    public int rotation;
    /** 帧率 */
    public int frameRate = 25;
    /** 关键帧间隔 */
    public int keyFrameInterval = 5;
    /** 开始时间 */
    public long startTime;
    /** 结束时间 */
    public long endTime;
    /** 是否启用 */
    public boolean enabled = true;
    /** 媒体类型 */
    public MediaType mediaType = MediaType.ANY_VIDEO_TYPE;
    /** 背景颜色 */
    public int backgroundColor = Color.BLACK;
    /** 是否静音 */
    public boolean muted = false;
    /** 编码器 */
    public VideoCodecs codec = VideoCodecs.H264_HARDWARE;

    /**
     * Falls back to HD when quality holds null, so this getter never returns null even though
     * setQuality accepts null.
     */
    public VideoQuality getQuality() {
        return quality == null ? VideoQuality.HD : quality;
    }

    /**
     * Stores the value as given; a null is tolerated because getQuality replaces it with HD.
     */
    public void setQuality(VideoQuality quality) {
        this.quality = quality;
    }

    /**
     * Stored without checks; no range or multiple-of-90 rule is applied here.
     */
    public void setRotation(int rotation){
        this.rotation = rotation;
    }

    public int getRotation(){
        return rotation;
    }

    public int getFrameRate() {
        return frameRate;
    }

    /**
     * Zero or negative values are stored as given.
     */
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getKeyFrameInterval() {
        return keyFrameInterval;
    }

    /**
     * Stored unchanged; the unit of the interval is not interpreted in this class.
     */
    public void setKeyFrameInterval(int keyFrameInterval) {
        this.keyFrameInterval = keyFrameInterval;
    }

    /**
     * Returns LB when the field is null, in the same way getQuality does.
     */
    public ScaleMode getScaleMode() {
        return scaleMode == null ? ScaleMode.LB : scaleMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }


    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    /**
     * Writes the same inputPath field as setInputPath.
     */
    public void setInputPathAlt(String path) {
        this.inputPath = path;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * No check against startTime is made, so an end before the start is accepted here.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * Keeps the caller's Rect reference, so later changes to that Rect are seen through this
     * config.
     */
    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Expects a packed ARGB int such as the constants in android.graphics.Color.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Returns the codec as stored; it defaults to hardware H.264.
     */
    public VideoCodecs getCodec() {
        return codec;
    }
}
