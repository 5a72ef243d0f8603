package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for a code, a message and a list of DataBean entries, each with an int id, a
 * name and an int selected.
 */
public class FriendGroupData implements Serializable {
    public int code;
    public List<DataBean> data;
    public String msg;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        public int id;
        public int selected;
        public String name;

        public int getId() {
            return id;
        }

        public int getSelected() {
            return selected;
        }

        /**
         * Lets a caller mark an entry in place; selected is 0 on a fresh instance.
         */
        public void setSelected(int selected) {
            this.selected = selected;
        }

        public String getName() {
            return name;
        }
    }
}
