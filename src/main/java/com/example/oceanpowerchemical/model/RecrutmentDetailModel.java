package com.example.oceanpowerchemical.model;

import java.io.Serializable;

public class RecrutmentDetailModel implements Serializable {

    /**
     * id : 67
     * title : 项目经理
     * address_str : 海南省-海口市
     * city : 长着地
     * xinzi : 2~3千
     * xueli : 本科
     * work_time : 1-2年
     * work_nx : 这是一个新的工艺手法 工艺现在为的外挂 uiy
     * content : red卡卡佛三2 .v v
     * uid : 2
     * is_collection : 0
     */


    public String address_str;
    public String city;
    public String xinzi;
    public String xueli;
    public String work_time;
    public String work_nx;
    public String content;
    public String username;
    /**
     * id, uid, is_collection and is_send are ints; the other top-level fields are Strings.
     */
    public int id;
    public int uid;
    public String title;
    public int is_collection;//0-未收藏，1-已收藏
    public int is_send;
    /**
     * Company details arrive as a nested object.
     */
    public CompanyDataBean company;

    public static class CompanyDataBean implements Serializable{
        /**
         * {
         *         "company_id":"12121",
         *         "logo":"公司logo",
         *         "titie":"公司名称",
         *         "employee":"员工总数",
         *         "jieshao":"公司简介",
         *         "property":"性质",
         *         "contact":"联系人",
         *         "email":"邮箱",
         *         "address":"地址",
         *         "username":"用户名"
         *     }
         * */
        public String company_id;
        /**
         * All company fields are Strings, including company_id and employee.
         */
        public String logo;
        /**
         * The company name key is titie in the example, so this field name must keep that spelling
         * to be filled.
         */
        public String titie;
        public String employee;
        public String jieshao;
        public String property;
        public String contact;
        public String email;
        public String address;
        public String username;

    }

}
