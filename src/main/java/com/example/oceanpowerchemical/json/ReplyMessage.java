/*
 * Carries a result code and a DataBean with a single long lastdateline.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class ReplyMessage implements Serializable {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * A long holds values beyond the int limit of 2147483647.
         */
        public long lastdateline;

        public long getLastdateline() {
            return lastdateline;
        }
    }
}
