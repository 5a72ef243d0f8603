/*
 * Holds an int code and a list of DataBean entries. Each entry is keyed by an int plid, names the
 * other party through tousername and toavatar, and carries a daterange, a message and a msgtoid.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetMessage_Me implements Serializable {
    public int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int plid;
        public String tousername;
        public String toavatar;
        public String daterange;
        public String message;
        /**
         * msgtoid is a string, unlike plid, so it stays null when absent instead of reading as 0.
         */
        public String msgtoid;

        public int getPlid() {
            return plid;
        }

        public String getTousername() {
            return tousername;
        }

        public String getToavatar() {
            return toavatar;
        }

        public String getDaterange() {
            return daterange;
        }

        public String getMessage() {
            return message;
        }

        public String getMsgtoid() {
            return msgtoid;
        }
    }
}
