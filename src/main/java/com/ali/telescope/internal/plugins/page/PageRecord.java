/*
 * Records one page lifecycle change: the page, its stage before and after, and the time it was
 * recorded.
 */
package com.ali.telescope.internal.plugins.page;

public class PageRecord {

    /**
     * 当时的活动Activity
     */
    public String pageName;

    /**
     * 上一个页面生命周期
     */
    public int fromStage;

    /**
     * 当前页面生命周期
     */
    public int toStage;

    /**
     * 记录时间
     */
    public long timestamp;
}
