/*
 * Extra response block holding a content string and a title.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

public class Ext implements Serializable {

    /**
     * title : 任务报名成功提示窗
     */
    public String content;
    public String title;
}
