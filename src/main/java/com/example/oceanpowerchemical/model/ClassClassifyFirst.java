/*
 * Top-level course category pairing a display name with a classid, both kept as strings.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p>
 * Description：课程页面一级  分类
 * -----------------------------------------
 */


public class ClassClassifyFirst implements Serializable {

    /**
     * name : 船舶
     * classid : 11
     */

    public String name;
    /**
     * classid is a String even when it holds a number, as in the sample 11.
     */
    public String classid;
}
