package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p/>
 * Description：人才简历 人才证简历 人才简历附加信息
 * -----------------------------------------
 */

public class RenZhengModel implements Serializable {

    /**
     * verify_1_title : 个人实名认证
     * verify_1_status : 已认证
     * verify_2_title : 个人证书认证
     * verify_2_status : 未认证
     * verify_1_info["企业","证件号码","联系人","电话"...]
     * verify_2_info: ["职称证书","身份证号","头衔","普通"]
     * username:
     * mobile:
     * uid:
     */

    public String verify_1_title;
    /**
     * Status values are display text such as 已认证 or 未认证, not codes.
     */
    public String verify_1_status;
    public String verify_2_title;
    public String verify_2_status;
    /**
     * String arrays, e.g. 职称证书, 身份证号, 头衔, 普通 for verify_2_info.
     */
    public String[] verify_1_info;
    public String[] verify_2_info;
    public String username;
    public String mobile;
    public int uid;
}
