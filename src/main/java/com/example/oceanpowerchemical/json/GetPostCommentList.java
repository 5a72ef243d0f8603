/*
 * Models a post's comment-list response: a status code, a message, a list of DataBean entries and
 * an untyped ext list. Each DataBean is one reply carrying identifiers, author details, counters,
 * quote data and media, with nested CreditBean and VipBean blocks and lists of HyDataBean,
 * FujianData and GetPostContent video entries. Several DataBean accessors use names that differ
 * from the field they read; for example, getContent returns message and getUid returns authorid,
 * so the same value goes by two names. Unset int fields stay 0 and object fields stay null.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetPostCommentList implements Serializable {

    public int code;
    public String msg;
    public List<DataBean> data;
    /**
     * Declared as List<?>, so elements come out as Object and nothing but null can be added
     * through this reference.
     */
    public List<?> ext;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<?> getExt() {
        return ext;
    }

    public void setExt(List<?> ext) {
        this.ext = ext;
    }

    /**
     * Groups five credit figures: used and userful as ints, and lowest, highest and max as
     * Strings, so those three limits arrive as text and must be parsed before any arithmetic.
     */
    public static class CreditBean implements Serializable {
        public int used;
        public int userful;
        public String lowest;
        public String highest;
        public String max;

        public int getUsed() {
            return used;
        }

        public void setUsed(int used) {
            this.used = used;
        }

        public int getUserful() {
            return userful;
        }

        public void setUserful(int userful) {
            this.userful = userful;
        }

        public String getLowest() {
            return lowest;
        }

        public void setLowest(String lowest) {
            this.lowest = lowest;
        }

        public String getHighest() {
            return highest;
        }

        public void setHighest(String highest) {
            this.highest = highest;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }
    }

    /**
     * One comment in the list. Its getters and setters are paired with fields by hand, and eight
     * of the pairs carry names unrelated to their field, so when tracing a value, search by field
     * name as well as by accessor name.
     */
    public static class DataBean implements Serializable {
        /**
         * pid : post id
         * uid : 用户ID
         * puid : 回复用户ID
         * floor_id : 楼层ID
         * likecount : 点赞个数
         * treadcount : 踩的个数
         * ifcommonattach 1有附件
         */

        public int pid;
        public int tid;
        /**
         * authorid has no accessor of its own name; getUid and setUid read and write it, while
         * puid is a separate field with its own pair.
         */
        public int authorid;
        /**
         * is_pingbi is exposed as getStatus and setStatus.
         */
        public int is_pingbi;
        public int puid;
        public int bid;
        public int buid;
        public int is_verify;
        public String verify_1_title;
        public String verify_2_title;
        public String verify_title;
        /**
         * credit is a nested CreditBean while credit_sum is a plain int; they are set separately
         * and nothing here derives one from the other.
         */
        public CreditBean credit;
        public int credit_sum;
        public int pl_num;
        public int zannum;
        public int ifzan;
        /**
         * floor_id is an int read by getFloor_id, but getFloor returns the String position field,
         * so the two floor accessors give different values and types.
         */
        public int floor_id;
        public String message;
        public int likecount;
        public int treadcount;
        /**
         * dateline is a String exposed as getCtime and setCtime, whereas utime is an int, so the
         * two time values need different handling.
         */
        public String dateline;
        public int utime;
        /**
         * author and avatar are exposed as getUsername and getUseravatar, with matching setters.
         */
        public String author;
        public String title;
        public String avatar;
        public String videourl;
        public int ifcommonattach;
        /**
         * pics is exposed as getPic and setPic, and stays null until set.
         */
        public List<String> pics;
        public String position;
        /**
         * is_quote, quote_content and quote_pid are set independently; no code here ties the
         * content or pid to the flag.
         */
        public int is_quote;
        public String quote_content;
        public int quote_pid;
        public int dp_num;
        public int fid;
        public List<HyDataBean> huangye;
        public List<FujianData> fujian;
        public List<String> video_news_arr;
        /**
         * The element type is GetPostContent.DataBean.VideoBean, not the VideoBean nested in this
         * class, so objects of the two classes are not interchangeable in this list.
         */
        public List<GetPostContent.DataBean.VideoBean> video_news_arr_xin;
        /**
         * Null until set; VipBean holds the level, type and two image strings.
         */
        public VipBean vip;


        public VipBean getVip() {
            return vip;
        }

        public void setVip(VipBean vip) {
            this.vip = vip;
        }

        public List<String> getVideo_news_arr() {
            return video_news_arr;
        }

        public void setVideo_news_arr(List<String> video_news_arr) {
            this.video_news_arr = video_news_arr;
        }

        public List<GetPostContent.DataBean.VideoBean> getVideo_news_arr_xin() {
            return video_news_arr_xin;
        }

        public void setVideo_news_arr_xin(List<GetPostContent.DataBean.VideoBean> video_news_arr_xin) {
            this.video_news_arr_xin = video_news_arr_xin;
        }

        public List<HyDataBean> getHuangye() {
            return huangye;
        }

        public void setHuangye(List<HyDataBean> huangye) {
            this.huangye = huangye;
        }

        public List<FujianData> getFujian() {
            return fujian;
        }

        public void setFujian(List<FujianData> fujian) {
            this.fujian = fujian;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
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

        public int getDp_num() {
            return dp_num;
        }

        public void setDp_num(int dp_num) {
            this.dp_num = dp_num;
        }

        public int getPl_num() {
            return pl_num;
        }

        public void setPl_num(int pl_num) {
            this.pl_num = pl_num;
        }

        public int getZannum() {
            return zannum;
        }

        public void setZannum(int zannum) {
            this.zannum = zannum;
        }

        public int getIfzan() {
            return ifzan;
        }

        public void setIfzan(int ifzan) {
            this.ifzan = ifzan;
        }

        public String getVerify_1_title() {
            return verify_1_title;
        }

        public void setVerify_1_title(String verify_1_title) {
            this.verify_1_title = verify_1_title;
        }

        public String getVerify_2_title() {
            return verify_2_title;
        }

        public void setVerify_2_title(String verify_2_title) {
            this.verify_2_title = verify_2_title;
        }

        public CreditBean getCredit() {
            return credit;
        }

        public void setCredit(CreditBean credit) {
            this.credit = credit;
        }

        public int getCredit_sum() {
            return credit_sum;
        }

        public void setCredit_sum(int credit_sum) {
            this.credit_sum = credit_sum;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getPuid() {
            return puid;
        }

        public void setPuid(int puid) {
            this.puid = puid;
        }

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public int getBuid() {
            return buid;
        }

        public void setBuid(int buid) {
            this.buid = buid;
        }

        /**
         * Returns authorid; there is no uid field.
         */
        public int getUid() {
            return authorid;
        }

        public void setUid(int authorid) {
            this.authorid = authorid;
        }

        /**
         * Returns message, so content and message name one value.
         */
        public String getContent() {
            return message;
        }

        public void setContent(String message) {
            this.message = message;
        }

        public int getLikecount() {
            return likecount;
        }

        public void setLikecount(int likecount) {
            this.likecount = likecount;
        }

        public int getTreadcount() {
            return treadcount;
        }

        public void setTreadcount(int treadcount) {
            this.treadcount = treadcount;
        }

        public int getFloor_id() {
            return floor_id;
        }

        public void setFloor_id(int floor_id) {
            this.floor_id = floor_id;
        }

        /**
         * Returns is_pingbi unchanged; no mapping to another status scale is applied.
         */
        public int getStatus() {
            return is_pingbi;
        }

        public void setStatus(int is_pingbi) {
            this.is_pingbi = is_pingbi;
        }

        /**
         * Returns dateline as stored, without formatting or parsing.
         */
        public String getCtime() {
            return dateline;
        }

        public void setCtime(String dateline) {
            this.dateline = dateline;
        }

        public int getUtime() {
            return utime;
        }

        public void setUtime(int utime) {
            this.utime = utime;
        }

        /**
         * Returns author; the same two-name pattern holds for getUseravatar and avatar.
         */
        public String getUsername() {
            return author;
        }

        public void setUsername(String author) {
            this.author = author;
        }

        public String getUseravatar() {
            return avatar;
        }

        public void setUseravatar(String avatar) {
            this.avatar = avatar;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        /**
         * Returns the pics list itself, not a copy, so changes made to the returned list show up
         * in this object.
         */
        public List<String> getPic() {
            return pics;
        }

        public void setPic(List<String> pics) {
            this.pics = pics;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public int getIfcommonattach() {
            return ifcommonattach;
        }

        public void setIfcommonattach(int ifcommonattach) {
            this.ifcommonattach = ifcommonattach;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getQuote_content() {
            return quote_content;
        }

        public void setQuote_content(String quote_content) {
            this.quote_content = quote_content;
        }

        public int getQuote_pid() {
            return quote_pid;
        }

        public void setQuote_pid(int quote_pid) {
            this.quote_pid = quote_pid;
        }

        public int getIs_quote() {
            return is_quote;
        }

        public void setIs_quote(int is_quote) {
            this.is_quote = is_quote;
        }

        /**
         * Returns position, a String, unlike getFloor_id, which returns the int floor_id.
         */
        public String getFloor() {
            return position;
        }

        public void setFloor(String position) {
            this.position = position;
        }


        /**
         * Membership block: vip_level and vip_type are ints left at 0 when unset, and the two
         * image strings are left null.
         */
        public static class VipBean implements Serializable {
            public int vip_level;
            public int vip_type;
            public String vip_img1;
            public String vip_img2;

            public int getVip_level() {
                return vip_level;
            }

            public void setVip_level(int vip_level) {
                this.vip_level = vip_level;
            }

            public int getVip_type() {
                return vip_type;
            }

            public void setVip_type(int vip_type) {
                this.vip_type = vip_type;
            }

            public String getVip_img1() {
                return vip_img1;
            }

            public void setVip_img1(String vip_img1) {
                this.vip_img1 = vip_img1;
            }

            public String getVip_img2() {
                return vip_img2;
            }

            public void setVip_img2(String vip_img2) {
                this.vip_img2 = vip_img2;
            }
        }

        /**
         * Holds a url and a covurl string with no accessors, so code reads and writes the public
         * fields directly.
         */
        public static class VideoBean implements Serializable {

            public String url;
            public String covurl;
        }
    }

}
