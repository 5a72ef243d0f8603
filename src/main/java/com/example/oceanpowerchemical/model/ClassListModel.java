/*
 * Course list entry: id, name, saleprice, url, videocount, plays and a list of picture strings.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

/**
 * -----------------------------------------
 * <p>
 * Description：课程
 * -----------------------------------------
 */


public class ClassListModel implements Serializable {

    /**
     * goodid : 1422
     * name : 砌体结构
     * saleprice : 1.00
     */

    public String goodid;
    public String name;
    /**
     * 累计课时 价格  绑定saleprice
     **/
    public String saleprice;
    public String url;
    /**
     * videocount and plays are strings like saleprice, so counting or comparing them needs parsing
     * first, e.g. "1.00" to 1.0.
     */
    public String videocount;
    public List<String> pics;
    public String plays;
}
