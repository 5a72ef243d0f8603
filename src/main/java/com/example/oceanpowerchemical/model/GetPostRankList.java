/*
 * Carries a numeric code and a list of DataBean entries, each a user_id, username and con value;
 * all are read through getters and nothing here sets them.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class GetPostRankList implements Serializable {
    public int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int user_id;
        public String username;
        public String con;

        public int getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getCon() {
            return con;
        }
    }
}
