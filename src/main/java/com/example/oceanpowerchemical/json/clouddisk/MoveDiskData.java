/*
 * Holds a code and a list of nodes, each an int id, a name and a child list of the same type. The
 * nodes therefore form a tree that must be walked recursively, stopping when child is null or
 * empty.
 */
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
        public int id;
        public String name;
        public List<DataBean> child;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<DataBean> getChild() {
            return child;
        }
    }
}
