/*
 * Holds a list of reward rows with username, reason, num, avatar and dateline, all kept as
 * strings.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetVideoDaShangList implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String username;
        public String reason;
        public String num;
        public String avatar;
        /**
         * dateline is a String here but a long in GetPostDashangList, so shared formatting has to
         * accept both.
         */
        public String dateline;

        public String getUsername() {
            return username;
        }

        public String getReason() {
            return reason;
        }

        public String getNum() {
            return num;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDateline() {
            return dateline;
        }
    }
}
