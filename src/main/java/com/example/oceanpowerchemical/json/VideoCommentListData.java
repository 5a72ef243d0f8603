/*
 * Holds a list of comments in which each DataBean can carry its own return_reply list of the same
 * type, so replies nest to any depth and must be walked recursively. Several fields, including id,
 * username, support, ifsupport, content and reply_username, have setters, so a caller can update a
 * comment in place without rebuilding the list.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class VideoCommentListData implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int id;
        public String username;
        public int uid;
        /**
         * ifsupport and support are separate ints with separate setters. Updating one does not
         * touch the other, so a caller that changes one must keep the other consistent itself.
         */
        public int ifsupport;
        public int support;
        public String content;
        public int reply_uid;
        public String reply_username;
        /**
         * return_reply is null when unset, so a recursive walk has to stop on both a null list and
         * an empty one.
         */
        public List<DataBean> return_reply;
        public String time;
        public String avatar;
        public int play_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getUid() {
            return uid;
        }

        public int getIfsupport() {
            return ifsupport;
        }

        public void setIfsupport(int ifsupport) {
            this.ifsupport = ifsupport;
        }

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setReply_uid(int reply_uid) {
            this.reply_uid = reply_uid;
        }

        public String getReply_username() {
            return reply_username;
        }

        public void setReply_username(String reply_username) {
            this.reply_username = reply_username;
        }

        /**
         * Returns the nested list itself, so edits to it change this comment's replies.
         */
        public List<DataBean> getReturn_reply() {
            return return_reply;
        }

        public String getTime() {
            return time;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getPlay_id() {
            return play_id;
        }
    }
}
