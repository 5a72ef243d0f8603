/*
 * Serializable item carrying title, author, counters, flags, media lists, forum data and
 * attachment beans as public fields with getters. Setters exist only for the fields callers change
 * after loading, among them title, the counters, author details, thumbnail, checked, iforiginal
 * and play_url. data holds a nested list of the same type, so one item can wrap a group of items;
 * forum nests a ForumBean and fujian a list of FujianData.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class ConsultingList_Index_DataBean implements Serializable {
    public String title;
    public int replies;
    /**
     * readcount and views are ints here, while ConsultingList_DataBean keeps its readcount as a
     * string, so moving values between the two needs a conversion.
     */
    public int readcount;
    public int views;
    public String username;
    public String avatar;
    public String ctime;
    public int is_verify;
    public String verify_title;
    public String message;
    public String viptype;
    public int is_adv;
    public int adv_type;
    public int type;
    /**
     * wq_tid is a string while id and tid are ints.
     */
    public String wq_tid;
    public int id;
    public int tid;
    public String articleid;
    public int type_zd;
    public int is_vedio;
    public String authorid;
    /**
     * FujianData is itself Serializable, which serializing this item needs whenever the list holds
     * entries.
     */
    public List<FujianData> fujian;
    public List<String> pics;
    public List<String> tags;
    public ForumBean forum;
    public int fid;
    public int aid;
    public String link_url;
    public int pcounts;
    public String summary;
    public boolean videoList;
    /**
     * pic and pics are two separate lists; neither getter falls back to the other.
     */
    public List<String> pic;
    public int cover_type;
    public String topic_info;
    public String thumbnail;
    public String verify_1_title;
    public String verify_2_title;
    /**
     * Nested items of the same type, null unless assigned.
     */
    public List<ConsultingList_Index_DataBean> data;
    /**
     * No setter; stays 0 unless written directly.
     */
    public int position;
    public String note;
    /**
     * forum_name exists both here and inside ForumBean; the two are independent and neither is
     * copied into the other.
     */
    public String forum_name;
    public String relay_follow;
    /**
     * Selection state; a fresh instance starts unchecked (false).
     */
    public boolean checked;
    public int iforiginal;
    public String play_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getReadcount() {
        return readcount;
    }

    public void setReadcount(int readcount) {
        this.readcount = readcount;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getIs_verify() {
        return is_verify;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public String getVerify_title() {
        return verify_title;
    }

    public void setVerify_title(String verify_title) {
        this.verify_title = verify_title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getViptype() {
        return viptype;
    }

    public void setViptype(String viptype) {
        this.viptype = viptype;
    }

    public int getIs_adv() {
        return is_adv;
    }

    public int getAdv_type() {
        return adv_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWq_tid() {
        return wq_tid;
    }

    public int getId() {
        return id;
    }

    public int getTid() {
        return tid;
    }

    public String getArticleid() {
        return articleid;
    }

    public int getType_zd() {
        return type_zd;
    }

    public int getIs_vedio() {
        return is_vedio;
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

    public ForumBean getForum() {
        return forum;
    }

    public int getFid() {
        return fid;
    }

    public int getAid() {
        return aid;
    }

    public String getLink_url() {
        return link_url;
    }

    public int getPcounts() {
        return pcounts;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isVideoList() {
        return videoList;
    }

    public List<String> getPic() {
        return pic;
    }

    public int getCover_type() {
        return cover_type;
    }

    public String getTopic_info() {
        return topic_info;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVerify_1_title() {
        return verify_1_title;
    }

    public String getVerify_2_title() {
        return verify_2_title;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this item.
     */
    public List<ConsultingList_Index_DataBean> getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    public String getNote() {
        return note;
    }

    public String getForum_name() {
        return forum_name;
    }

    public String getRelay_follow() {
        return relay_follow;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes this item in place, so every list holding it sees the new state.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIforiginal() {
        return iforiginal;
    }

    /**
     * iforiginal is an int, 0 on a fresh instance until set.
     */
    public void setIforiginal(int iforiginal) {
        this.iforiginal = iforiginal;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    /**
     * Forum details for an item: forum_is_show is a string while is_circle is an int, and there
     * are getters only.
     */
    public static class ForumBean implements Serializable {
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
