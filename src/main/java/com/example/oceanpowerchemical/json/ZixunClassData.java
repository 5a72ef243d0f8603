/*
 * Holds a list of categories, each a classname and an int cid. Both fields have setters, so
 * entries can be edited, or built by hand, after the list is filled.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class ZixunClassData implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String classname;
        public int cid;

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }
    }
}
