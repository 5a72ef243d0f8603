/*
 * Holds a ranking response: a status code, a message and a list of DatanumBean rows, each with an
 * author id, name, avatar, verification flag and title, a play count and a float reward total.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

/**
 * 排行榜的返回json数据类
 */
public class PaihangbangData {

    public int code;
    public String msg;
    public List<DatanumBean> data;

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

    /**
     * getDatanum and setDatanum read and write the data field, so the field name and the accessor
     * name differ.
     */
    public List<DatanumBean> getDatanum() {
        return data;
    }

    public void setDatanum(List<DatanumBean> data) {
        this.data = data;
    }

    public static class DatanumBean {

        /**
         * authorid and play_num default to 0 when never set, and the Strings default to null.
         */
        public int authorid;
        public String username;
        public int play_num;
        /**
         * total_reward is a float, which keeps only about seven significant decimal digits, so a
         * value such as 12345678.9 is stored as 12345679.0.
         */
        public float total_reward;
        public String avatar;
        public int is_verify;
        public String verify_title;

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public int getIs_verify() {
            return is_verify;
        }

        public void setIs_verify(int is_verify) {
            this.is_verify = is_verify;
        }

        public int getPlay_num() {
            return play_num;
        }

        public void setPlay_num(int play_num) {
            this.play_num = play_num;
        }

        public float getTotal_reward() {
            return total_reward;
        }

        public void setTotal_reward(float total_reward) {
            this.total_reward = total_reward;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getVerify_title() {
            return verify_title;
        }

        public void setVerify_title(String verify_title) {
            this.verify_title = verify_title;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

}
