/*
 * Pairs a result code with a list of per-user entries whose five fields are all Strings read
 * through getters.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class OnlineTimeData implements Serializable {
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
        /**
         * online_times, integral_num and rewarding_num are text, so summing them needs parsing:
         * "2" + "3" as Strings gives "23" rather than 5.
         */
        public String online_times;
        public String integral_num;
        public String datetime;
        public String rewarding_num;

        public String getUsername() {
            return username;
        }

        public String getOnline_times() {
            return online_times;
        }

        public String getIntegral_num() {
            return integral_num;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getRewarding_num() {
            return rewarding_num;
        }
    }
}
