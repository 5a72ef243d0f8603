/*
 * Level rule row: a title, a readaccess value and the creditshigher threshold, such as 5000.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 *
 * Description：积分规则
 * -----------------------------------------
 */


public class IntegralLevelModel implements Serializable{

    /**
     * title : 勋章
     * readaccess : 10
     * creditshigher : 5000
     */

    public String title;
    /**
     * readaccess is a string while creditshigher is an int, so only creditshigher compares
     * numerically.
     */
    public String readaccess;
    public int creditshigher;
}
