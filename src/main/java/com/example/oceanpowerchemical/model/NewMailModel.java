/*
 * New-message entry: recipient name and avatar, message text and a date range string.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p/>
 * Description：新消息
 * -----------------------------------------
 */

public class NewMailModel implements Serializable {


    /**
     * message : 0
     * daterange : 今天 07:12
     */

    public String tousername;
    /**
     * message and daterange are text, as in the samples 0 and a day word with 07:12, not numeric
     * values.
     */
    public String message;
    public String daterange;
    public String toavatar;
}
