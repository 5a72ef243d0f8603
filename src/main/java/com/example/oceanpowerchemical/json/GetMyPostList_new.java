/*
 * Holds a list of DataBean posts, each keyed by an int tid and an int fid. Each post carries
 * author details, counts, flags, media lists, tags, an attachment list and a nested ForumBean.
 * Counts and flags are ints in this bean, while times and text stay strings.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetMyPostList_new implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int tid;
        public String vthumbnail;
        /**
         * pic and pics are two separate lists with separate getters, so filling one leaves the
         * other null.
         */
        public List<String> pic;
        public String title;
        /**
         * pcounts and readcount are ints in this bean, so they default to 0 and need no parsing,
         * unlike the string counts in GetMyPostList.
         */
        public int pcounts;
        public int readcount;
        public String utime;
        public int is_vedio;
        public String message;
        public String username;
        public String avatar;
        public String ctime;
        public int is_verify;
        public String verify_title;
        public String authorid;
        /**
         * Each attachment entry is a FujianData object, and the list is returned as held with no
         * copy.
         */
        public List<FujianData> fujian;
        public List<String> pics;
        public List<String> tags;
        /**
         * The post carries both the int fid and this nested ForumBean, and each is read through
         * its own getter.
         */
        public GetMyPostList_new.DataBean.ForumBean forum;
        public int fid;

        public int getTid() {
            return tid;
        }

        public String getVthumbnail() {
            return vthumbnail;
        }

        public List<String> getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public int getPcounts() {
            return pcounts;
        }

        public int getReadcount() {
            return readcount;
        }

        public String getUtime() {
            return utime;
        }

        public int getIs_vedio() {
            return is_vedio;
        }

        public String getMessage() {
            return message;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCtime() {
            return ctime;
        }

        public int getIs_verify() {
            return is_verify;
        }

        public String getVerify_title() {
            return verify_title;
        }

        public String getAuthorid() {
            return authorid;
        }

        public List<FujianData> getFujian() {
            return fujian;
        }

        public List<String> getPics() {
            return pics;
        }

        public List<String> getTags() {
            return tags;
        }

        public GetMyPostList_new.DataBean.ForumBean getForum() {
            return forum;
        }

        public int getFid() {
            return fid;
        }

        public static class ForumBean implements Serializable {
            public String forum_is_show;
            public String forum_name;
            /**
             * forum_is_show is a string and is_circle is an int, so the two flags are tested
             * differently.
             */
            public int is_circle;

            public String getForum_is_show() {
                return forum_is_show;
            }

            public String getForum_name() {
                return forum_name;
            }

            public int getIs_circle() {
                return is_circle;
            }
        }
    }
}
