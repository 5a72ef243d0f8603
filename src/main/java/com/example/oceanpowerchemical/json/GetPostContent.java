/*
 * Holds one post's detail as plain public fields. The outer object has code, msg and a single
 * DataBean, and DataBean carries the post's text, author, counters, media lists and nested beans
 * such as VipBean and VideoBean. Nothing here computes anything, and each getter returns its field
 * as stored, so a null list or string reaches the caller unchanged. Every class here implements
 * Serializable. Java serialization of a DataBean also writes its lists and nested objects, so
 * those element types must be serializable too, or writing throws NotSerializableException.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetPostContent implements Serializable {
    /**
     * Status number as received; the class never checks it, so callers decide what a given value
     * means and whether data is present.
     */
    public int code;
    public DataBean data;
    public String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Only is_saved, is_focus, content and thumbnail have setters, so these four are the values
     * meant to change on a loaded post; the rest are read through getters or the public fields
     * directly.
     */
    public static class DataBean implements Serializable {
        /**
         * Saved state is kept as an int, not a boolean, so callers compare it with a number;
         * setIs_saved overwrites it in place.
         */
        public int is_saved;
        public String share_url;
        public int is_focus;
        public String share_pic;
        public int vid;
        public int tid;
        public String share_title;
        public String share_summary;
        public String content;
        public int authorid;
        /**
         * Comments reuse GetPostCommentList.DataBean as their element type, so a change to that
         * class changes how comments are held here.
         */
        public List<GetPostCommentList.DataBean> post_comment;
        public List<String> tags;
        public int fid;
        public String has_reward;
        public int ifcommonattach;
        public String title;
        public int forum_is_show;
        public String forum_name;
        public int is_circle;
        public String topic_title;
        public String author;
        public String verify_title;
        /**
         * readcount is a String while pcounts is an int, so arithmetic on the read count needs
         * parsing first, which throws NumberFormatException on non-numeric text.
         */
        public String readcount;
        public String ctime;
        public int pcounts;
        public String avatar;
        public int closed;
        /**
         * The list getters return these same list objects, not copies, so a caller's changes to a
         * returned list show up in this bean.
         */
        public List<FujianData> fujian;
        public List<String> pics_vedio;
        public String thumbnail;
        public List<String> pics;
        public int ifzan;
        public int zannum;
        public HyDataBean huangye;
        public List<PostInfoAdvData> sub_adv;
        /**
         * The fully qualified nested types here and on vip name the classes declared below;
         * VideoBean has no getters, so its covurl and url are read as fields.
         */
        public List<GetPostContent.DataBean.VideoBean> video_news_arr_xin;
        public GetPostContent.DataBean.VipBean vip;
        public String message;
        public String wechatid;
        public int viptype;
        public int is_verify;
        public int pid;
        public int uid;
        public int iforiginal;
        public int is_vedio;
        public String play_url;

        public int getIs_saved() {
            return is_saved;
        }

        public void setIs_saved(int is_saved) {
            this.is_saved = is_saved;
        }

        public String getShare_url() {
            return share_url;
        }

        public int getIs_focus() {
            return is_focus;
        }

        public void setIs_focus(int is_focus) {
            this.is_focus = is_focus;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public int getVid() {
            return vid;
        }

        public int getTid() {
            return tid;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_summary() {
            return share_summary;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getAuthorid() {
            return authorid;
        }

        public List<GetPostCommentList.DataBean> getPost_comment() {
            return post_comment;
        }

        public List<String> getTags() {
            return tags;
        }

        public int getFid() {
            return fid;
        }

        public String getHas_reward() {
            return has_reward;
        }

        public int getIfcommonattach() {
            return ifcommonattach;
        }

        public String getTitle() {
            return title;
        }

        public int getForum_is_show() {
            return forum_is_show;
        }

        public String getForum_name() {
            return forum_name;
        }

        public int getIs_circle() {
            return is_circle;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public String getAuthor() {
            return author;
        }

        public String getVerify_title() {
            return verify_title;
        }

        public String getReadcount() {
            return readcount;
        }

        public String getCtime() {
            return ctime;
        }

        public int getPcounts() {
            return pcounts;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getClosed() {
            return closed;
        }

        public List<FujianData> getFujian() {
            return fujian;
        }

        public List<String> getPics_vedio() {
            return pics_vedio;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public List<String> getPics() {
            return pics;
        }

        public int getIfzan() {
            return ifzan;
        }

        public int getZannum() {
            return zannum;
        }

        public HyDataBean getHuangye() {
            return huangye;
        }

        public List<PostInfoAdvData> getSub_adv() {
            return sub_adv;
        }

        public List<GetPostContent.DataBean.VideoBean> getVideo_news_arr_xin() {
            return video_news_arr_xin;
        }

        public GetPostContent.DataBean.VipBean getVip() {
            return vip;
        }

        public String getMessage() {
            return message;
        }

        public String getWechatid() {
            return wechatid;
        }

        public int getViptype() {
            return viptype;
        }

        public int getIs_verify() {
            return is_verify;
        }

        public int getPid() {
            return pid;
        }

        public int getUid() {
            return uid;
        }

        public int getIforiginal() {
            return iforiginal;
        }

        public int getIs_vedio() {
            return is_vedio;
        }

        public String getPlay_url() {
            return play_url;
        }

        /**
         * Two strings with no accessors; code that uses it reads covurl and url directly.
         */
        public static class VideoBean implements Serializable {
            public String covurl;
            public String url;
        }

        /**
         * Both levels are stored as received with no range check, so any int may come back.
         */
        public static class VipBean implements Serializable {
            public int vip_level;
            public int vip_type;

            public int getVip_level() {
                return vip_level;
            }

            public int getVip_type() {
                return vip_type;
            }
        }
    }

    /**
     * Repeats DataBean's is_saved and share_* fields in a separate type; no field of
     * GetPostContent refers to it, so any instance is created and held elsewhere.
     */
    public static class ExtBean implements Serializable {
        public int is_saved;
        public String share_url;
        public String share_pic;
        public String share_summary;
        public String share_title;

        public int getIs_saved() {
            return is_saved;
        }

        public void setIs_saved(int is_saved) {
            this.is_saved = is_saved;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public String getShare_summary() {
            return share_summary;
        }

        public String getShare_title() {
            return share_title;
        }
    }
}
