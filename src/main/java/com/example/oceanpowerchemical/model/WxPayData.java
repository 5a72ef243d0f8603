/*
 * Payment parameters returned for a pay request, plus payType telling which flow the order belongs
 * to.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p/>
 * Description：微信支付-返回实体
 * -----------------------------------------
 */

public class WxPayData implements Serializable {
    public String partnerid;//微信参数收取;
    public String prepayid;//微信参数收取;
    public String packageValue;//微信参数收取;
    public String noncestr;//微信参数收取;
    public String sign;//微信参数收取;
    public String appid;//微信参数收取;
    public String timestamp;//微信参数收取;
    /**
     * payType is the only int here; every other field, timestamp included, is a string.
     */
    public int payType;//判断是充值云币还是购买商品
}
