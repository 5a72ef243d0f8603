/*
 * Holds one user's profile as a single InfoBean under data, with a nested VipBean for two int
 * values. Counters and scores come in mixed types: extcredits3 is an int, while the other
 * extcredits fields, credits, posts, following and follower are Strings, so the String ones must
 * be parsed before any arithmetic. The only mutator is setIs_focus, so is_focus is the one field a
 * caller can change through a method once the object is filled; every other field is read through
 * a plain getter.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

/**
 * Unlike most replies in this package there is no code field, and data stays null until assigned.
 */
public class UserInfoData implements Serializable {
    public InfoBean data;

    public InfoBean getData() {
        return data;
    }

    /**
     * Serializable like its parent so the whole UserInfoData graph, vip included, can pass through
     * Java serialization; a non-serializable nested member would make that throw
     * NotSerializableException.
     */
    public static class InfoBean implements Serializable {
        public String grouptitle;
        public String credits;
        public String extcredits1;
        public String extcredits2;
        /**
         * extcredits3 is an int and reads 0 when unset, while its String siblings read null, so a
         * missing value looks different here than in the others.
         */
        public int extcredits3;
        public String extcredits4;
        public String extcredits5;
        public String extcredits6;
        public String extcredits8;
        public String username;
        /**
         * is_admin and the other flag fields are stored as int rather than boolean, so callers
         * compare them against specific values, and an unset flag reads as 0.
         */
        public int is_admin;
        public String avatar;
        public int uid;
        public String reply_posts_num;
        public String following;
        public String follower;
        public String readaccess;
        public int is_focus;
        public int is_friend;
        public String verify_2_title;
        public String verify_1_title;
        /**
         * vip is a separate object and stays null when absent, so getVip().getVip_level() throws
         * NullPointerException unless vip is checked first.
         */
        public UserInfoData.InfoBean.VipBean vip;
        public String sightml;
        public String posts;
        public String hp_birthday;
        public String place_birth;
        public String place_live;
        public String realname;
        /**
         * gender is an int and reads 0 when it was never set.
         */
        public int gender;
        public String education;
        public String mobile;
        public String email;
        public String qq;
        public String occupation;
        public String graduateschool;
        public String interest;
        public int onlyacceptfriendpm;
        public String blacklist;

        public String getGrouptitle() {
            return grouptitle;
        }

        public String getCredits() {
            return credits;
        }

        public String getExtcredits1() {
            return extcredits1;
        }

        public String getExtcredits2() {
            return extcredits2;
        }

        public int getExtcredits3() {
            return extcredits3;
        }

        public String getExtcredits4() {
            return extcredits4;
        }

        public String getExtcredits5() {
            return extcredits5;
        }

        public String getExtcredits6() {
            return extcredits6;
        }

        public String getExtcredits8() {
            return extcredits8;
        }

        public String getUsername() {
            return username;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getUid() {
            return uid;
        }

        public String getReply_posts_num() {
            return reply_posts_num;
        }

        public String getFollowing() {
            return following;
        }

        public String getFollower() {
            return follower;
        }

        public String getReadaccess() {
            return readaccess;
        }

        public int getIs_focus() {
            return is_focus;
        }

        /**
         * Changes only this in-memory object; no other field is touched.
         */
        public void setIs_focus(int is_focus) {
            this.is_focus = is_focus;
        }

        public int getIs_friend() {
            return is_friend;
        }

        public String getVerify_2_title() {
            return verify_2_title;
        }

        public String getVerify_1_title() {
            return verify_1_title;
        }

        public UserInfoData.InfoBean.VipBean getVip() {
            return vip;
        }

        public String getSightml() {
            return sightml;
        }

        public String getPosts() {
            return posts;
        }

        public String getHp_birthday() {
            return hp_birthday;
        }

        public String getPlace_birth() {
            return place_birth;
        }

        public String getPlace_live() {
            return place_live;
        }

        public String getRealname() {
            return realname;
        }

        public int getGender() {
            return gender;
        }

        public String getEducation() {
            return education;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getQq() {
            return qq;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getGraduateschool() {
            return graduateschool;
        }

        public String getInterest() {
            return interest;
        }

        public int getOnlyacceptfriendpm() {
            return onlyacceptfriendpm;
        }

        public String getBlacklist() {
            return blacklist;
        }

        /**
         * Both values are ints, so an unset level or type reads as 0 rather than null.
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
}
