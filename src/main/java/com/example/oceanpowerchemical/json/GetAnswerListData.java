package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for a list of DataBean entries, each with an int id and is_admire, content,
 * username and useravatar strings, and a list of picture strings.
 */
public class GetAnswerListData implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int is_admire;
        public int id;
        public String content;
        public String username;
        public List<String> pics;
        public String useravatar;

        public int getIs_admire() {
            return is_admire;
        }

        /**
         * Lets a caller change an entry's is_admire in place, so a list holding it shows the new
         * value without reloading.
         */
        public void setIs_admire(int is_admire) {
            this.is_admire = is_admire;
        }

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getUsername() {
            return username;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getUseravatar() {
            return useravatar;
        }
    }
}
