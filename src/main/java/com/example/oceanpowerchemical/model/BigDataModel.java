/*
 * Paged list of downloadable items wrapped in plain code and msg status fields.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：大数据动态数据实体
 */

public class BigDataModel implements Serializable {

    public int code;
    public String msg;
    public DataBean data;

    /**
     * Page block: total, per_page and current_page describe the paging, and data holds that page's
     * BigData items.
     */
    public static class DataBean implements Serializable{
        public int total;
        public int per_page;
        public int current_page;
        public List<BigData> data;
    }

    public static class BigData implements Serializable{
        public int id;// 商城id
        public String title;
        public String pic_url;// 封面图
        public String downloadurl;
        public String postfix;
    }
}
