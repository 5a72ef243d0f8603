/*
 * Holds a code and a DataBean with int status, required and prefix plus an options list of
 * ClassifyModel entries. There are no getters, so the public fields are read directly; note that
 * enable and displayorder are Strings while position and del are ints.
 */
package com.example.oceanpowerchemical.json.circle;

import java.io.Serializable;
import java.util.List;

public class CircleClassifyModel implements Serializable {
    public int code;
    public DataBean data;

    public static class DataBean implements Serializable {
        public int status;
        public int required;
        public int prefix;
        public List<CircleClassifyModel.DataBean.ClassifyModel> options;

        public static class ClassifyModel implements Serializable {
            public String name;
            public String enable;
            public String displayorder;
            public int position;
            public int del;
        }
    }
}
