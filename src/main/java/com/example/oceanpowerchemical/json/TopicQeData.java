/*
 * Holds a reply with an int status code and a list of entries. Each entry has two contact strings,
 * a numeric uid, a username and a note. The getters return the stored fields directly, and until
 * the fields are set, code is 0 and data is null.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class TopicQeData implements Serializable {
    public int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that edits it changes this
     * reply.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable like its parent so that serializing a TopicQeData also covers every entry in
     * data.
     */
    public static class DataBean implements Serializable {
        public String weixin;
        public String tele;
        public int uid;
        public String username;
        public String note;

        public String getWeixin() {
            return weixin;
        }

        public String getTele() {
            return tele;
        }

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getNote() {
            return note;
        }
    }
}
