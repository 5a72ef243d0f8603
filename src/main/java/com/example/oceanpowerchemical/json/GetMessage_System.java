/*
 * Holds an int code and a list of DataBean entries. Each entry has an int id and an int
 * messagetype, plus dateline, note, author, category_name and author_avatar strings.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetMessage_System implements Serializable {
    public int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String dateline;
        public String note;
        public int id;
        /**
         * messagetype is a plain int, and no constants or checks here limit its range.
         */
        public int messagetype;
        public String author;
        public String category_name;
        public String author_avatar;

        public String getDateline() {
            return dateline;
        }

        public String getNote() {
            return note;
        }

        public int getId() {
            return id;
        }

        public int getMessagetype() {
            return messagetype;
        }

        public String getAuthor() {
            return author;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getAuthor_avatar() {
            return author_avatar;
        }
    }
}
