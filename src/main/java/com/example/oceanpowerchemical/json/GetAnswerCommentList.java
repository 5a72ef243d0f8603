package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for a code and a list of DataBean entries with content, username, ctime and
 * useravatar strings.
 */
public class GetAnswerCommentList implements Serializable {
    public int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String content;
        public String username;
        /**
         * Raw string; nothing here parses or formats it.
         */
        public String ctime;
        public String useravatar;

        public String getContent() {
            return content;
        }

        public String getUsername() {
            return username;
        }

        public String getCtime() {
            return ctime;
        }

        public String getUseravatar() {
            return useravatar;
        }
    }
}
