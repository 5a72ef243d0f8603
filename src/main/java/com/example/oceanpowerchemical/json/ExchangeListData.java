/*
 * Serializable holder for a code, a message and a DataBean with a list of ExchangeList entries and
 * the strings caifu and haichuanbi. Each ExchangeList has eid and title strings plus a check flag.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class ExchangeListData implements Serializable {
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
        public List<ExchangeList> exchangeList;
        /**
         * caifu and haichuanbi are strings, so any arithmetic on them needs parsing first.
         */
        public String caifu;
        public String haichuanbi;

        public List<ExchangeList> getExchangeList() {
            return exchangeList;
        }

        public String getCaifu() {
            return caifu;
        }

        public String getHaichuanbi() {
            return haichuanbi;
        }
    }

    /**
     * Nested directly in ExchangeListData beside DataBean, not inside it, so it is named
     * ExchangeListData.ExchangeList.
     */
    public static class ExchangeList implements Serializable {
        /**
         * Starts false and has a setter, so it can hold an entry's selection in place.
         */
        public boolean check;
        public String eid;
        public String title;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getEid() {
            return eid;
        }

        public String getTitle() {
            return title;
        }
    }
}
