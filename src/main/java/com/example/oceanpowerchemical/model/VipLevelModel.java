/*
 * Level description row pairing a title, such as a level label, with content text.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p/>
 * Description：会员等级说明
 * -----------------------------------------
 */

public class VipLevelModel implements Serializable{

    /**
     * title : 1级
     * content : 等级会员
     */

    public String title;
    public String content;
}
