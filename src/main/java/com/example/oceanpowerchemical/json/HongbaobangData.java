/*
 * Pairs a result code with a list of username and num entries, held as Strings in Serializable
 * beans.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class HongbaobangData implements Serializable {
    /**
     * Defaults to 0 when never assigned, so a missing code reads the same as an explicit 0.
     */
    public int code;
    public List<DatanumBean> datanum;

    public int getCode() {
        return code;
    }

    public List<DatanumBean> getDatanum() {
        return datanum;
    }

    public static class DatanumBean implements Serializable {
        public String username;
        /**
         * num is a String; parse it before comparing numerically, since "9" sorts after "10" as
         * text.
         */
        public String num;

        public String getUsername() {
            return username;
        }

        public String getNum() {
            return num;
        }
    }
}
