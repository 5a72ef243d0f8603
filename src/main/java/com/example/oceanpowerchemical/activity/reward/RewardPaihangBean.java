/*
 * Ranking response: a result code and a list of rows, each row holding a user id, a user name and
 * a count, read through plain getters.
 */
package com.example.oceanpowerchemical.activity.reward;

import java.util.List;

/**
 * Ranking response: a code and the rows (user, uid, number of tasks).
 */
public class RewardPaihangBean {

    public int code;
    /**
     * Stays null until it is assigned, so check it before iterating.
     */
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public int it618_uid;
        public String username;
        public int num;

        public int getIt618_uid() {
            return it618_uid;
        }

        public String getUsername() {
            return username;
        }

        public int getNum() {
            return num;
        }
    }
}
