package com.example.oceanpowerchemical.json.clouddisk;

import java.io.Serializable;
import java.util.List;

public class MoveDiskData implements Serializable {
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

        public String getName() {
            return name;
        }
    }
}
