/*
 * Holds one video detail record as public fields in the nested DataBean, read through getters.
 * Only the focus, support, zan, collect and video-points values have setters, but every field is
 * public, so any of them can also be assigned directly. Everything implements Serializable, so a
 * DataBean goes through Java serialization as a whole; any field type added here must also be
 * serializable, or writing the object fails with NotSerializableException.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

/**
 * The outer class declares no fields of its own; it only scopes DataBean, which carries all the
 * data.
 */
public class GetVideoNewDetialData implements Serializable {

    /**
     * Unset fields keep Java defaults: 0 for the ints, false for useVideoPoints and null for every
     * String. Because of this, a getter cannot tell an absent value from a real 0 or false.
     */
    public static class DataBean implements Serializable {
        public int type;
        public String title;
        public String url;
        public String videoid;
        public int replies;
        public int views;
        public String username;
        public String avatar;
        public String ctime;
        public int is_verify;
        public String play_url;
        public String thumbnail;
        public String verify_title;
        public int iforiginal;
        /**
         * tid, uid and authorid are ints, while pid and play_id are Strings; nothing here converts
         * between the two forms.
         */
        public int tid;
        public int uid;
        public int is_focus;
        public int support;
        public String pic;
        public String play_id;
        public int ifzan;
        public int zannum;
        public int is_collect;
        public int authorid;
        public String pid;
        public boolean useVideoPoints;
        /**
         * duration and reward_num are kept as Strings, so any arithmetic on them needs a parse
         * first, and a null value has to be handled before parsing.
         */
        public String duration;
        public String reward_num;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getVideoid() {
            return videoid;
        }

        public int getReplies() {
            return replies;
        }

        public int getViews() {
            return views;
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

        public String getPlay_url() {
            return play_url;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getVerify_title() {
            return verify_title;
        }

        public int getIforiginal() {
            return iforiginal;
        }

        public int getTid() {
            return tid;
        }

        public int getUid() {
            return uid;
        }

        public int getIs_focus() {
            return is_focus;
        }

        /**
         * Setters exist only for is_focus, support, ifzan, zannum, is_collect and useVideoPoints;
         * they assign without any check, so any int is stored as given.
         */
        public void setIs_focus(int is_focus) {
            this.is_focus = is_focus;
        }

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public String getPic() {
            return pic;
        }

        public String getPlay_id() {
            return play_id;
        }

        public int getIfzan() {
            return ifzan;
        }

        public void setIfzan(int ifzan) {
            this.ifzan = ifzan;
        }

        public int getZannum() {
            return zannum;
        }

        /**
         * zannum and ifzan are separate fields; setting one does not update the other, so a caller
         * changing both must call both setters.
         */
        public void setZannum(int zannum) {
            this.zannum = zannum;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public int getAuthorid() {
            return authorid;
        }

        public String getPid() {
            return pid;
        }

        public boolean isUseVideoPoints() {
            return useVideoPoints;
        }

        public void setUseVideoPoints(boolean useVideoPoints) {
            this.useVideoPoints = useVideoPoints;
        }

        public String getDuration() {
            return duration;
        }

        public String getReward_num() {
            return reward_num;
        }
    }
}
