/*
 * Pairs a list of DataBean entries with one ExtBean of size figures. Each entry holds a boolean
 * type, an int dir_type, a cover, a title and an id. The ExtBean holds size and rest_size as
 * strings and rate as a boxed Float.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetFolderData implements Serializable {
    public ExtBean ext;
    public List<DataBean> data;

    public ExtBean getExt() {
        return ext;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * type is the only field in this bean with a setter, so it can change after the object is
         * built; its getter is named getType, not isType.
         */
        public boolean type;
        public int dir_type;
        public String cover;
        public String title;
        public String id;

        public boolean getType() {
            return type;
        }

        public void setType(boolean type) {
            this.type = type;
        }

        public int getDir_type() {
            return dir_type;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }

    public static class ExtBean implements Serializable {
        public String size;
        public String rest_size;
        /**
         * rate is a Float, not a float, so it can be null, and unboxing a null rate into a float
         * throws NullPointerException.
         */
        public Float rate;

        public String getSize() {
            return size;
        }

        public String getRest_size() {
            return rest_size;
        }

        public Float getRate() {
            return rate;
        }
    }
}
