/*
 * User profile and account data: identity and contact fields, counters, credit balances,
 * verification titles, and nested vip, wx_user, fuwushichang and credit_arr blocks. Counters such
 * as follower and topic_num are ints, while credits, posts and the extcredits values are strings
 * that need parsing before any arithmetic.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class UserInfoModel implements Serializable {
    public String qq;
    /**
     * follower, following and the other int counts read 0 until assigned, so a missing value shows
     * as 0.
     */
    public int follower;
    public int is_friend;
    public String blacklist;
    public String hp_birthday;
    public int topic_num;
    public String interest;
    public String online_times;
    public int is_friend_news;
    public String occupation;//工作类别
    public String education; //学历
    public int readaccess;
    public String avatar;//头像
    public int following;
    /**
     * credits is a String; parse it before comparing, e.g. "120" to 120.
     */
    public String credits;
    public int gender;//性别
    /**
     * wallet_balance is text, so an amount like "70.00" keeps its decimals exactly as sent.
     */
    public String wallet_balance;//余额
    public int id;
    public int reply_posts_num;
    public String place_live;//现居住地
    public String mobile; //手机号码
    public String posts;//发帖
    public String email; //邮箱
    public String grouptitle;//分组标题
    public int uid;
    public String place_birth;//出生地
    public String graduateschool; //毕业院校
    public int is_focus;
    public String realname;//真实姓名
    public int onlyacceptfriendpm;
    public int groupid;

    public int znx_num;// 站内信新消息数
    public int xtxx_num_news;// 系统消息数
    public int tzdt_num;// 通知动态
    public String extcredits1;//金币
    public String extcredits2;//技能经验
    public String username;//用户名
    public String verify_1_title;//企业认证：已认证/未认证
    public String verify_2_title;//个人证书认证
    public int is_aljzp_resume;//0-更新简历；1-未更新简历
    /**
     * verify_mobile is a String despite its 0/1 values, so compare it with "1", not the int 1.
     */
    public String verify_mobile;//0-未绑定；1-已绑定
    public String extcredits4;// 公告参与方案
    public String extcredits5;//结算中方案
    public String extcredits6;// 云端
    public String extcredits7;// 升级惊喜值
    public String extcredits8;// 实物  不用
    public VipBean vip;
    public Weixin wx_user;// 微信
    public String extcredits3;

    public Fuwushichang fuwushichang;

    /**
     * credit_arr and fuwushichang are the only fields here with a getter and setter; each just
     * reads or writes the field.
     */
    public List<CreidtBean> credit_arr;

    public Fuwushichang getFuwushichang() {
        return fuwushichang;
    }

    public void setFuwushichang(Fuwushichang fuwushichang) {
        this.fuwushichang = fuwushichang;
    }

    public List<CreidtBean> getCredit_arr() {
        return credit_arr;
    }

    public void setCredit_arr(List<CreidtBean> credit_arr) {
        this.credit_arr = credit_arr;
    }

    /**
     * Named credit entry; num is a string, so a value like "10" needs parsing before arithmetic.
     */
    public static class CreidtBean implements Serializable {
        public String name;
        public String num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * Block with an int is_show, a title and an h5_url, each reachable through a getter and
     * setter.
     */
    public static class Fuwushichang implements Serializable {
        /**
         * 0:不显示 1:显示
         */
        public int is_show;
        public String title;
        public String h5_url;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }
    }

    /**
     * VIP block: level and type ints, expiry and image strings, three double amounts, vip_growth,
     * caifu_duihuanlv and a vip_pay list.
     */
    public static class VipBean implements Serializable {
        public int vip_level;
        public int vip_type;
        public String vip_exptime;
        public String vip_img1;
        public String vip_img2;
        /**
         * vip_month, vip_year and vip_yong are doubles, unlike the string price in each Vippay
         * entry.
         */
        public double vip_month;
        public double vip_year;
        public double vip_yong;
        public int vip_growth;
        // 提现规则 占比
        public int caifu_duihuanlv; //财富占比
        // 可购买会员列表
        public List<Vippay> vip_pay;

        /**
         * Purchase option: time_type code, price string, name, and an isSelected boolean that
         * reads false until set.
         */
        public static class Vippay implements Serializable {

            //    1:连续包月 2:包月  3:包年
            public int time_type;
            public String price;
            public String name;
            public boolean isSelected;
        }
    }

    /**
     * Linked account block: wx_user_name and an int status.
     */
    public static class Weixin implements Serializable {
        public String wx_user_name;
        // 是否绑定其他账户  1已绑定其他账号  2未绑定
        public int status;
    }
}
