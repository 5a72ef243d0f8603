/*
 * Holds a code and a list of ranking rows whose six fields, including days, mdays and lastreward,
 * are all strings. Any ordering by number must parse them first, since a plain string compare puts
 * "10" before "9".
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetRankingList implements Serializable {
    public int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String username;
        public String days;
        public String levelname;
        public String mdays;
        public String lastreward;
        public String time;

        public String getUsername() {
            return username;
        }

        public String getDays() {
            return days;
        }

        public String getLevelname() {
            return levelname;
        }

        public String getMdays() {
            return mdays;
        }

        public String getLastreward() {
            return lastreward;
        }

        public String getTime() {
            return time;
        }
    }
}
