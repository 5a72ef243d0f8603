/*
 * Groups three Serializable item types used by HsHomeModel's lists: AjDataBean with read-only
 * getters, BannerDataBean exposed only through public fields, and ClassifyDataBean with no fields
 * at all.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class HsHomeBean implements Serializable {

    public static class AjDataBean implements Serializable {
        /**
         * id is the only int; every other field here is a String.
         */
        public int id;
        public String city;
        public String work_nx;
        public String xueli;
        public String title;
        public String xinzi;
        public String company;

        public int getId() {
            return id;
        }

        public String getCity() {
            return city;
        }

        public String getWork_nx() {
            return work_nx;
        }

        public String getXueli() {
            return xueli;
        }

        public String getTitle() {
            return title;
        }

        public String getXinzi() {
            return xinzi;
        }

        public String getCompany() {
            return company;
        }
    }

    /**
     * No getters are declared, so callers read pic, is_post and url directly.
     */
    public static class BannerDataBean implements Serializable {
        public String pic;
        public int is_post;
        public String url;
    }

    /**
     * Has no fields, so an instance carries no data; only the count of such items in a list is
     * observable.
     */
    public static class ClassifyDataBean implements Serializable {
    }
}
