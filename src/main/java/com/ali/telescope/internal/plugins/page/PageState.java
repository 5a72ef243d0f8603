/*
 * Process-wide static page state. PagePlugin sets inForeground from app events, and both
 * timestamps start at -1 until set.
 */
package com.ali.telescope.internal.plugins.page;

/**
 * 页面状态数据
 */
public class PageState {

    public static boolean inForeground;

    public static boolean enabled = true;

    // 初始化为-1
    public static long lastStartTime = -1;

    public static long lastEndTime = -1;

    public static short stateFlags;
    public static String[] pageKeys;
}
