package com.ali.telescope.internal.plugins.page;

import java.io.Serializable;

/**
 * 页面跳转数据统计
 */
public class PageStats implements Serializable {

    /**
     * 页面地址
     */
    public String pageUrl = "";

    /**
     * 页面来源
     */
    public String referPage = "";

    /**
     * 页面加载次数，初始化为0
     */
    public int loadCount = 0;

    /**
     * 页面开始加载时间，初始化为0
     */
    public long startTimestamp = 0;

    /**
     * 第一次绘制完成时间戳
     */
    public long firstFrameTime;

    /**
     * 最后一次绘制完成时间戳
     */
    public long lastFrameTime;

    /**
     * 渲染总次数
     */
    public int dispatchCount;

    /**
     * 总卡顿次数
     */
    public int jankCount;

    /**
     * 丢帧次数
     */
    public int frameDropCount;
    /**
     * 帧耗时在1个16ms内的帧数
     */
    public short frameBucket0;

    /**
     * 帧耗时在2个16ms内的帧数
     */
    public short frameBucket1;

    /**
     * 帧耗时在3个16ms内的帧数
     */
    public short frameBucket2;

    /**
     * 帧耗时在4个16ms内的帧数
     */
    public short frameBucket3;

    /**
     * 帧耗时在5个16ms内的帧数
     */
    public short frameBucket4;

    /**
     * 帧耗时在6个16ms内的帧数
     */
    public short frameBucket5;

    /**
     * 帧耗时在7个16ms内的帧数
     */
    public short frameBucket6;

    /**
     * 帧耗时超过7个16ms的帧数
     */
    public short frameBucket7;

    /**
     * 总耗时
     */
    public long pageTotalTime;
    /**
     * 是否是一次冷启动
    **/
    public boolean isCold = false;

    /**
     * 错误次数
     */
    public int errorCount = 0;

    /**
     * 告警次数
     */
    public int warningCount = 0;

}
