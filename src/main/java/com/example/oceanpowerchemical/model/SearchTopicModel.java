/*
 * Carries a numeric code, a msg string and a list of DataBean rows, each with an int fid and
 * is_focus, a title, three counts and a logo string.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class SearchTopicModel implements Serializable {
    public int code;
    public List<DataBean> data;
    public String msg;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        public int fid;
        public int is_focus;
        public String title;
        /**
         * today_post, post_count and focus_count are strings; arithmetic needs parsing first, and
         * Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        public String today_post;
        public String post_count;
        public String focus_count;
        public String logo;

        public int getFid() {
            return fid;
        }

        public int getIs_focus() {
            return is_focus;
        }

        public String getTitle() {
            return title;
        }

        public String getToday_post() {
            return today_post;
        }

        public String getPost_count() {
            return post_count;
        }

        public String getFocus_count() {
            return focus_count;
        }

        public String getLogo() {
            return logo;
        }
    }
}
