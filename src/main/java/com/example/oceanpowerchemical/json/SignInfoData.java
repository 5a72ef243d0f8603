/*
 * Holds a sign-in response: a status code, a message and one InfoBean with the user's sign-in
 * figures. InfoBean stores counts and flags as ints, which default to 0 when unset, plus two
 * Strings, sign_name and videoNum.
 */
package com.example.oceanpowerchemical.json;

/**
 * 获取签到信息的返回json数据类
 */

public class SignInfoData {

    public int code;
    public String msg;
    /**
     * data is null until set and getData returns it as is, so callers check for null before
     * reading its fields.
     */
    public InfoBean data;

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

    public InfoBean getData() {
        return data;
    }

    public void setData(InfoBean data) {
        this.data = data;
    }

    /**
     * Sign-in state for one user: row is the user's place today, todayrow how many signed in today.
     */
    public static class InfoBean {

        public int uid;
        public String sign_name;
        public int row;
        public int todayrow;
        /**
         * lasted, mdays and days are three separate counters; none is derived from another here,
         * so each must come from the response.
         */
        public int lasted;
        public int mdays;
        public int days;
        /**
         * sign_level is a plain int with no range check on set.
         */
        public int sign_level;
        /**
         * is_sign is an int, not a boolean, so code tests it against a number, and an unset value
         * reads as 0.
         */
        public int is_sign;
        /**
         * lastreward and reward are set independently; nothing here compares or adds them.
         */
        public int lastreward;
        public int reward;
        public int otherNum;
        /**
         * videoNum is a String while otherNum is an int, so the two counts need different
         * handling: videoNum must be parsed, and may be null, before any arithmetic.
         */
        public String videoNum;

        public int getOtherNum() {
            return otherNum;
        }

        public void setOtherNum(int otherNum) {
            this.otherNum = otherNum;
        }

        public String getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(String videoNum) {
            this.videoNum = videoNum;
        }

        public int getMdays() {
            return mdays;
        }

        public void setMdays(int mdays) {
            this.mdays = mdays;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getSign_name() {
            return sign_name;
        }

        public void setSign_name(String sign_name) {
            this.sign_name = sign_name;
        }

        public int getTodayrow() {
            return todayrow;
        }

        public void setTodayrow(int todayrow) {
            this.todayrow = todayrow;
        }

        public int getLasted() {
            return lasted;
        }

        public void setLasted(int lasted) {
            this.lasted = lasted;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getSign_level() {
            return sign_level;
        }

        public void setSign_level(int sign_level) {
            this.sign_level = sign_level;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }

        public int getLastreward() {
            return lastreward;
        }

        public void setLastreward(int lastreward) {
            this.lastreward = lastreward;
        }
    }
}
