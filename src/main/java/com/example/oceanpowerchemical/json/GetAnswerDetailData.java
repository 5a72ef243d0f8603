package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for a code, a message and one DataBean with username, content, pcounts and
 * useravatar strings, int likecount, is_admire and next_answer_id, and a list of picture strings.
 */
public class GetAnswerDetailData implements Serializable {
    public DataBean data;
    public int code;
    public String msg;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        public String username;
        public String content;
        /**
         * pcounts is a string while likecount is an int.
         */
        public String pcounts;
        public int likecount;
        /**
         * No setter here, unlike the is_admire of GetAnswerListData entries.
         */
        public int is_admire;
        public String useravatar;
        public List<String> pics;
        /**
         * An int, 0 on a fresh instance.
         */
        public int next_answer_id;

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }

        public String getPcounts() {
            return pcounts;
        }

        public int getLikecount() {
            return likecount;
        }

        public int getIs_admire() {
            return is_admire;
        }

        public String getUseravatar() {
            return useravatar;
        }

        public List<String> getPics() {
            return pics;
        }

        public int getNext_answer_id() {
            return next_answer_id;
        }
    }
}
