/*
 * Carries a list of collected article entries as DataBean items, each Serializable so the whole
 * list can go through Java serialization. Only the checked flag has a setter, letting a caller
 * mark items in place while the other fields stay as filled.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetZixunCollectList implements Serializable {
    /**
     * Stays null until assigned; callers iterating getData() must handle null as well as an empty
     * list.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int tid;
        /**
         * checked starts false for every new item and is not tied to any other field.
         */
        public boolean checked;
        public String articleid;
        public String username;
        /**
         * support and replies are Strings here, not ints, so they need parsing before numeric use.
         */
        public String support;
        public String replies;
        public String time;
        public String title;
        public String imglink;

        public int getTid() {
            return tid;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getArticleid() {
            return articleid;
        }

        public String getUsername() {
            return username;
        }

        public String getSupport() {
            return support;
        }

        public String getReplies() {
            return replies;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getImglink() {
            return imglink;
        }
    }
}
