/*
 * Holds a code and a list of classes, each with a name and two ints, type and id, returned
 * unchanged by getters; neither int is range-checked, so any value passes through.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetVideoClassData implements Serializable {
    public int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String name;
        public int type;
        public int id;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getId() {
            return id;
        }
    }
}
