/*
 * Carries a result code with a field named list, holding beans of two Strings, hashgift and
 * hashnum.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class LipinZhongxinData implements Serializable {
    public int code;
    public List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        public String hashgift;
        /**
         * hashnum is text; to use it as a count it must be parsed, and a null value must be
         * handled first.
         */
        public String hashnum;

        public String getHashgift() {
            return hashgift;
        }

        public String getHashnum() {
            return hashnum;
        }
    }
}
