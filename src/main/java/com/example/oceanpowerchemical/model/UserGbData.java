/*
 * A numeric code and a list of DataBean rows. Each row has three int fields (tid, uid and type)
 * and eleven string fields, all read through getters with no setters.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class UserGbData implements Serializable {
    public int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int tid;
        /**
         * feedid is a String though tid beside it is an int.
         */
        public String feedid;
        public int uid;
        /**
         * type is an int; its values are not checked here.
         */
        public int type;
        /**
         * Both dateline fields, post_dateline and zb_dateline, are kept as unparsed strings.
         */
        public String post_dateline;
        public String content;
        public String title;
        public String zb_username;
        public String zb_dateline;
        public String post_username;
        public String fid_name;
        public String note;
        /**
         * feed_num and post_num are strings, so counting with them needs parsing first.
         */
        public String feed_num;
        public String post_num;

        public int getTid() {
            return tid;
        }

        public String getFeedid() {
            return feedid;
        }

        public int getUid() {
            return uid;
        }

        public int getType() {
            return type;
        }

        public String getPost_dateline() {
            return post_dateline;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getZb_username() {
            return zb_username;
        }

        public String getZb_dateline() {
            return zb_dateline;
        }

        public String getPost_username() {
            return post_username;
        }

        public String getFid_name() {
            return fid_name;
        }

        public String getNote() {
            return note;
        }

        public String getFeed_num() {
            return feed_num;
        }

        public String getPost_num() {
            return post_num;
        }
    }
}
