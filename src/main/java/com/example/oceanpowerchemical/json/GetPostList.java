/*
 * Wraps a list whose elements are ConsultingList_Index_DataBean, not the nested DataBean declared
 * below; getData hands back the stored list, which is null when nothing set it.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetPostList implements Serializable {
    public List<ConsultingList_Index_DataBean> data;

    public List<ConsultingList_Index_DataBean> getData() {
        return data;
    }

    /**
     * Standalone row type with pics, author, time, counts and title, all text apart from the
     * picture list; no field of GetPostList uses it, so it is only filled and read where code
     * names it directly.
     */
    public static class DataBean implements Serializable {
        public List<String> pics;
        public String username;
        public String ctime;
        public String readcount;
        public String pcounts;
        public String title;
        public String avatar;

        public List<String> getPics() {
            return pics;
        }

        public String getUsername() {
            return username;
        }

        public String getCtime() {
            return ctime;
        }

        public String getReadcount() {
            return readcount;
        }

        public String getPcounts() {
            return pcounts;
        }

        public String getTitle() {
            return title;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
