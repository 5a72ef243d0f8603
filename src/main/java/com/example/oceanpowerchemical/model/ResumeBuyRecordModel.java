/*
 * Paged resume purchase records: total, per_page and current_page plus a data list of purchase
 * entries.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

/**
 * -----------------------------------------
 * <p/>
 * Description：简历购买记录
 * -----------------------------------------
 */

public class ResumeBuyRecordModel implements Serializable {


    /**
     * total : 1
     * per_page : 10
     * current_page : 1
     */

    public int total;
    public int per_page;
    public int current_page;
    public List<DataBean> data;

    /**
     * Purchase entry: id and lid are ints while money stays a string, such as "10"; isDownLoad is
     * a boolean that reads false until something sets it.
     */
    public static class DataBean implements Serializable{
        /**
         * id : 320
         * money : 10
         * remark : 购买123456789weqwrerv
         * lid : 274
         */

        public int id;
        public String add_time;
        public String money;
        public String res_name;
        public String res_tel;
        public String username;
        public String remark;
        public int lid;
        public String sdurl;
        public boolean isDownLoad;
    }
}
