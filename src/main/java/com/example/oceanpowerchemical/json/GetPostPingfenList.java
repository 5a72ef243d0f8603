/*
 * Holds a list of score rows, each with an avatar, reason, score, username and dateline kept as
 * strings; there is no code field, so success can't be read from this object.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetPostPingfenList implements Serializable {
    public List<DataDataBean> data;

    public List<DataDataBean> getData() {
        return data;
    }

    public static class DataDataBean implements Serializable {
        public String avatar;
        public String reason;
        /**
         * score is text, so numeric use needs parsing, which fails on non-numeric values.
         */
        public String score;
        public String username;
        public String dateline;

        public String getAvatar() {
            return avatar;
        }

        public String getReason() {
            return reason;
        }

        public String getScore() {
            return score;
        }

        public String getUsername() {
            return username;
        }

        public String getDateline() {
            return dateline;
        }
    }
}
