/*
 * A numeric code and a DataBean wrapping the ReceiveBean list, two levels down at
 * getData().getData().
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class PostResumeModel implements Serializable {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<ReceiveBean> data;

        public List<ReceiveBean> getData() {
            return data;
        }
    }

    /**
     * A separate type from ReceiveResumeModel.ReceiveBean despite the same name; its fields have
     * no getters.
     */
    public static class ReceiveBean implements Serializable {
        public String id;
        public String add_time;
        public int solve;
        public String updatetime;
        public String title;
    }
}
