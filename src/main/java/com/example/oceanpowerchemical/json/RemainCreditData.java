/*
 * Carries a result code, a msg and a DataBean of five String values, all read-only through
 * getters.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class RemainCreditData implements Serializable {
    public int code;
    public DataBean data;
    public String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        /**
         * highest, lowest, used and userful are Strings, so numeric comparison needs parsing;
         * nothing here checks that lowest is not above highest.
         */
        public String highest;
        public String lowest;
        public String used;
        public String userful;
        public String downloadurl;

        public String getHighest() {
            return highest;
        }

        public String getLowest() {
            return lowest;
        }

        public String getUsed() {
            return used;
        }

        public String getUserful() {
            return userful;
        }

        public String getDownloadurl() {
            return downloadurl;
        }
    }
}
