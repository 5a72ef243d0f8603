/*
 * Holds a list of DataBean entries, one per post, each keyed by an int tid. Each entry carries a
 * note, a pics list, a thumbnail, the poster's avatar and username, hf_time, a forum name,
 * relay_follow, a reply count, a title and an author.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetMyFollowPostData implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int tid;
        public String note;
        public List<String> pics;
        public String thumbnail;
        public String avatar;
        public String username;
        /**
         * hf_time is a long, the only numeric time field in this bean.
         */
        public long hf_time;
        public String forum_name;
        public String relay_follow;
        /**
         * replies is a string, so numeric use requires parsing.
         */
        public String replies;
        public String title;
        public String author;

        public int getTid() {
            return tid;
        }

        public String getNote() {
            return note;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public long getHf_time() {
            return hf_time;
        }

        public String getForum_name() {
            return forum_name;
        }

        public String getRelay_follow() {
            return relay_follow;
        }

        public String getReplies() {
            return replies;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }
    }
}
