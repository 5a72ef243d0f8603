/*
 * Privilege entry pairing a title with content text.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

public class VipPowerModel implements Serializable{

    /**
     * content : 招聘信息置顶,可选颜色标记出来更明显
     * title : VIP职位标记
     */

    public String content;
    public String title;
}
