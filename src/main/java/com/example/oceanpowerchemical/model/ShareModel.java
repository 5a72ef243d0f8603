package com.example.oceanpowerchemical.model;

/**
 * 包名：com.example.oceanpowerchemical.model
 */

public class ShareModel {
    /**
     * All four share values are plain Strings with no defaults.
     */
    public String shareUrl;//分享链接
    public String shareTitle;//分享标题
    public String shareDes;//分享描述
    public String sharePic;//分享图片地址
}
