/*
 * Wraps a response of code, msg and a list of ConsultingList_Index_DataBean. The nested DataBean
 * below is not the element type of data; it is a separate row shape with post fields, an is_vedio
 * value and a pic list.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetSeekPostData implements Serializable {
    public int code;
    public String msg;
    public List<ConsultingList_Index_DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ConsultingList_Index_DataBean> getData() {
        return data;
    }

    /**
     * Mixes int fields (type, tid, is_vedio, is_verify) with counts kept as strings, so callers
     * that need numbers from pcounts or readcount must parse them.
     */
    public static class DataBean implements Serializable {
        public int type;
        public int tid;
        public String title;
        public String content;
        public String pcounts;
        public String readcount;
        public String username;
        public int is_vedio;
        public int is_verify;
        public String verify_title;
        /**
         * Named pic here but pics in the other row types, so code copying between them has to map
         * the name by hand.
         */
        public List<String> pic;
        public String avatar;

        public int getType() {
            return type;
        }

        public int getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPcounts() {
            return pcounts;
        }

        public String getReadcount() {
            return readcount;
        }

        public String getUsername() {
            return username;
        }

        public int getIs_vedio() {
            return is_vedio;
        }

        public int getIs_verify() {
            return is_verify;
        }

        public String getVerify_title() {
            return verify_title;
        }

        public List<String> getPic() {
            return pic;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
