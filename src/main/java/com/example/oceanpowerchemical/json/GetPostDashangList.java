/*
 * A response wrapper with a code and a list of DataDataBean rows, each holding an avatar, a
 * reason, a num string, a username and a long dateline; getters return the stored values as is.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetPostDashangList implements Serializable {
    public int code;
    public List<DataDataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataDataBean> getData() {
        return data;
    }

    public static class DataDataBean implements Serializable {
        public String avatar;
        public String reason;
        public String num;
        public String username;
        /**
         * dateline is a long here but a String in GetVideoDaShangList, so shared display code must
         * handle both.
         */
        public long dateline;

        public String getAvatar() {
            return avatar;
        }

        public String getReason() {
            return reason;
        }

        public String getNum() {
            return num;
        }

        public String getUsername() {
            return username;
        }

        public long getDateline() {
            return dateline;
        }
    }
}
