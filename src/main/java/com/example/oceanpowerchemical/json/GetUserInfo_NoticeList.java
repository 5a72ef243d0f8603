/*
 * Holds a list of feed rows, each with a feedid string, an int uid, a long dateline and two
 * template strings, all returned as stored; there is no code field.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetUserInfo_NoticeList implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String feedid;
        public int uid;
        public long dateline;
        public String title_template;
        /**
         * Both templates come back exactly as stored; filling them in is left to callers.
         */
        public String body_template;

        public String getFeedid() {
            return feedid;
        }

        public int getUid() {
            return uid;
        }

        public long getDateline() {
            return dateline;
        }

        public String getTitle_template() {
            return title_template;
        }

        public String getBody_template() {
            return body_template;
        }
    }
}
