/*
 * Exposes a data list whose elements are ConsultingList_Index_DataBean, not the nested DataBean
 * declared beside it. The nested DataBean describes a post by its pic list, utime, readcount,
 * pcounts, title, vthumbnail, username, ctime, avatar and an int is_verify.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetMyPostList implements Serializable {
    public List<ConsultingList_Index_DataBean> data;

    public List<ConsultingList_Index_DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<String> pic;
        public String utime;
        public String readcount;
        public String pcounts;
        public String title;
        public String vthumbnail;
        public String username;
        public String ctime;
        public String avatar;
        /**
         * is_verify is the only int in this bean; every count and time here is a string.
         */
        public int is_verify;

        public List<String> getPic() {
            return pic;
        }

        public String getUtime() {
            return utime;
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

        public String getVthumbnail() {
            return vthumbnail;
        }

        public String getUsername() {
            return username;
        }

        public String getCtime() {
            return ctime;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getIs_verify() {
            return is_verify;
        }
    }
}
