/*
 * Order record with orderlong, ordernum, ordertime and paytype, all strings, so orderlong 2999
 * needs parsing for maths.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

public class VipOrderModel implements Serializable {

    /**
     * orderlong : 2999
     * ordernum : 20200228104909d381d
     * ordertime : 2020-02-28
     * paytype : 微信支付
     */

    public String orderlong;
    public String ordernum;
    public String ordertime;
    public String paytype;

}
