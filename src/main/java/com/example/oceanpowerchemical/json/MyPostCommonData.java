/*
 * Carries a result code and a list of post entries. Each DataBean holds text fields, an attachment
 * list of FujianData, picture and tag string lists, a forum bean and a list of child posts. Each
 * nested bean implements Serializable so a full DataBean can be written through Java
 * serialization, which also requires FujianData to be serializable. All values are exposed through
 * getters, with no setters.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class MyPostCommonData implements Serializable {
    public int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int is_vedio;
        public int tid;
        public String title;
        public String message;
        public String username;
        public String avatar;
        public String ctime;
        public int is_verify;
        public String verify_title;
        /**
         * authorid is a String while tid and fid are ints, so comparing it with an int id needs a
         * parse or a String conversion.
         */
        public String authorid;
        /**
         * Each list stays null when unset; callers should treat null and empty alike before
         * calling size().
         */
        public List<FujianData> fujian;
        public List<String> pics;
        public List<String> tags;
        /**
         * forum may be null, and then getForum().getForum_name() throws NullPointerException.
         */
        public MyPostCommonData.DataBean.ForumBean forum;
        public int fid;
        public List<MyPostCommonData.DataBean.ChildPostBean> child_post;

        public int getIs_vedio() {
            return is_vedio;
        }

        public int getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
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

        public MyPostCommonData.DataBean.ForumBean getForum() {
            return forum;
        }

        public int getFid() {
            return fid;
        }

        public List<MyPostCommonData.DataBean.ChildPostBean> getChild_post() {
            return child_post;
        }

        public static class ChildPostBean implements Serializable {
            public String message;

            public String getMessage() {
                return message;
            }
        }

        public static class ForumBean implements Serializable {
            /**
             * forum_is_show is a String but is_circle is an int, so these two flags are tested
             * differently.
             */
            public String forum_is_show;
            public String forum_name;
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
