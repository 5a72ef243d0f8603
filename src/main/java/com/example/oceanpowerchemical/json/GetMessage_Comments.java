/*
 * Holds an int code and a list of DataBean entries. Each entry ties a note by an author, with the
 * author's avatar and a dateline, to int tid and fid values and a string pid.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetMessage_Comments implements Serializable {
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
        public int fid;
        /**
         * pid is a string while tid and fid are ints, so the three ids need different handling
         * when compared or passed on.
         */
        public String pid;
        public String author;
        public String dateline;
        public String note;
        public String author_avatar;

        public int getTid() {
            return tid;
        }

        public int getFid() {
            return fid;
        }

        public String getPid() {
            return pid;
        }

        public String getAuthor() {
            return author;
        }

        public String getDateline() {
            return dateline;
        }

        public String getNote() {
            return note;
        }

        public String getAuthor_avatar() {
            return author_avatar;
        }
    }
}
