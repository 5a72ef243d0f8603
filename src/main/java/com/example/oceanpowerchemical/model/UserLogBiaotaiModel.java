/*
 * A numeric code and a list of DataBean entries, each only a username and an avatar string with
 * getters.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class UserLogBiaotaiModel implements Serializable {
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
        public String avatar;

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
