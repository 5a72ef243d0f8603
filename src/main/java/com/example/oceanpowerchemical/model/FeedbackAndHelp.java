/*
 * Feedback or help topic: a numeric tid with a title string, such as tid 8.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p/>
 * Description：意见反馈，帮助中心
 * -----------------------------------------
 */

public class FeedbackAndHelp implements Serializable {

    /**
     * tid : 8
     * title : 浏览类
     */

    public int tid;
    public String title;

}
