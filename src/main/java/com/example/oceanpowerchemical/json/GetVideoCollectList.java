/*
 * Holds a list of collected video rows with a detail URL, play id, time, author, support and
 * comment counts, title and thumbnail, all as strings, plus a checked flag.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetVideoCollectList implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String detailurl;
        /**
         * checked is the only field with a setter; it starts false and is kept on the row itself
         * rather than derived from other fields.
         */
        public boolean checked;
        public String play_id;
        public String time;
        public String username;
        /**
         * support and comment_count are strings here but ints in GetVideoDetialData, so moving
         * values between the two needs parsing or String.valueOf.
         */
        public String support;
        public String comment_count;
        public String title;
        public String thumbnail;

        public String getDetailurl() {
            return detailurl;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getPlay_id() {
            return play_id;
        }

        public String getTime() {
            return time;
        }

        public String getUsername() {
            return username;
        }

        public String getSupport() {
            return support;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
