/*
 * Holds a single DataBean record together with an int code and a msg string. The record carries
 * tags, a title, content, two counts and a list of picture strings, and every accessor returns its
 * field unchanged.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetCommunityInfoData implements Serializable {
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
        public String tags;
        public String title;
        public String content;
        /**
         * pcounts and readcount are kept as strings, so any arithmetic on them needs parsing
         * first.
         */
        public String pcounts;
        public String readcount;
        public List<String> pics;

        public String getTags() {
            return tags;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPcounts() {
            return pcounts;
        }

        public String getReadcount() {
            return readcount;
        }

        public List<String> getPics() {
            return pics;
        }
    }
}
