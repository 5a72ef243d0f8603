/*
 * Serializable holder for a result code and a list of DataBean entries, each with a title, an int
 * id and an int is_select.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class DirectionData implements Serializable {
    public int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String title;
        public int is_select;
        public int id;

        public String getTitle() {
            return title;
        }

        public int getIs_select() {
            return is_select;
        }

        /**
         * Lets a caller change an entry's is_select in place; a fresh instance holds 0.
         */
        public void setIs_select(int is_select) {
            this.is_select = is_select;
        }

        public int getId() {
            return id;
        }
    }
}
