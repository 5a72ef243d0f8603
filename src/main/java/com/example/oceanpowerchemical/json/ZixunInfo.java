/*
 * Wraps one DataBean describing a single item: int fields autherid, pid and replies, the int flags
 * iffav and ifzan, and String title, shareurl, imglink, articleid and detailurl. Only iffav has a
 * setter, so it is the one field a caller can change through a method on an existing object.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class ZixunInfo implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * iffav and ifzan read 0 when unset. Note that articleid is a String while pid and
         * autherid are ints.
         */
        public int iffav;
        public int autherid;
        public int pid;
        public String title;
        public String shareurl;
        public String imglink;
        public String articleid;
        public String detailurl;
        public int replies;
        public int ifzan;

        public int getIffav() {
            return iffav;
        }

        public void setIffav(int iffav) {
            this.iffav = iffav;
        }

        public int getAutherid() {
            return autherid;
        }

        public int getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getShareurl() {
            return shareurl;
        }

        public String getImglink() {
            return imglink;
        }

        public String getArticleid() {
            return articleid;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public int getReplies() {
            return replies;
        }

        public int getIfzan() {
            return ifzan;
        }
    }
}
