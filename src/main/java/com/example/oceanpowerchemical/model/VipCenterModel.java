package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p>
 * Description：会员卡、vip中心、我的会员、V享特权标签 都为一个实体
 * -----------------------------------------
 */


public class VipCenterModel implements Serializable {

    /**
     * vip_level : 1
     * vip_type : 2
     * vip_name : VPro至尊版
     * vip_content : 可领取1200克配件库存
     * order_time : 手工
     * status : [过期]
     */

    public int vip_level;
    /**
     * One shape serves several screens, per the class description. vip_level, vip_type, ptype and
     * visType are ints; the rest are Strings.
     */
    public int vip_type;
    public String vip_name;
    public String vip_content;
    public String order_time;
    /**
     * Display text such as [过期], not a code.
     */
    public String status;
    public String pay_type;
    public String orderid;
    public String url;// code,会员卡专用
    public String title_z;
    public String title_f;
    public String ptitle;
    public String pcontent;
    public int ptype;// 常量
    public String month;// VIP期限 已开通 旁边的月份
    public int visType; //V特权标签


}
