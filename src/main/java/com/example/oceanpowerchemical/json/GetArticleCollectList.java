package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder whose data is a list of ConsultingList_Index_DataBean items; the nested
 * DataBean beside it has its own checked flag plus replies, views, author, stime, title and avatar
 * strings.
 */
public class GetArticleCollectList implements Serializable {
    /**
     * Items are ConsultingList_Index_DataBean, whose checked field and setter hold per-item
     * selection.
     */
    public List<ConsultingList_Index_DataBean> data;

    public List<ConsultingList_Index_DataBean> getData() {
        return data;
    }

    /**
     * Keeps replies and views as strings, unlike the int fields of ConsultingList_Index_DataBean.
     */
    public static class DataBean implements Serializable {
        public boolean checked;
        public String replies;
        public String views;
        public String author;
        public String stime;
        public String title;
        public String avatar;

        public boolean isChecked() {
            return checked;
        }

        /**
         * Changes this entry's selection in place; a fresh instance starts false.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getReplies() {
            return replies;
        }

        public String getViews() {
            return views;
        }

        public String getAuthor() {
            return author;
        }

        public String getStime() {
            return stime;
        }

        public String getTitle() {
            return title;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
