/*
 * Holds one reward-list response as plain data: a numeric code, a message string, a list of
 * DataBean rows and an untyped ext list. Every field is public and is mirrored by a getter and
 * setter that read or write it directly. There is no constructor or logic, so ints start at 0 and
 * references at null until something assigns them. Each DataBean row carries its own counters,
 * ids, text and time strings the same way.
 */
package com.example.oceanpowerchemical.activity.reward;

import java.util.List;

public class RewardListNewBean {

    /**
     * Read back unchanged by getCode; nothing here compares it with a success value, so callers
     * decide what a given number means.
     */
    public int code;
    public String msg;
    /**
     * getData and setData hand over this same List reference, so changes made through the returned
     * list show up in the bean, and a null stays null.
     */
    public List<DataBean> data;
    /**
     * Typed as List<?>, so its elements can be read only as Object; nothing in this class inspects
     * them.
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
     * Declared static, so a row can be created without an outer RewardListNewBean instance and
     * holds no link back to the envelope.
     */
    public static class DataBean {

        /**
         * start_time and end_time are kept as raw strings; no parsing or ordering check between
         * them happens here.
         */
        public String start_time;
        public int witkey_id;
        public int tid;
        public String title;
        public int yusuan;
        public int views;
        public int baoming_num;
        public int ruxuan_num;
        public int shengyu_num;
        public int model_type;
        /**
         * state is a String while model_type is an int, so comparisons against state must use
         * equals rather than ==.
         */
        public String state;
        public int tidwitkeysum;
        public int read;
        public int hfread;
        public String end_time;
        public int authorid;
        public String authorname;
        public int fabu_num;
        public int chengjie_num;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public int getWitkey_id() {
            return witkey_id;
        }

        public void setWitkey_id(int witkey_id) {
            this.witkey_id = witkey_id;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getYusuan() {
            return yusuan;
        }

        public void setYusuan(int yusuan) {
            this.yusuan = yusuan;
        }

        public int getViews() {
            return views;
        }

        public void setViews(int views) {
            this.views = views;
        }

        public int getBaoming_num() {
            return baoming_num;
        }

        public void setBaoming_num(int baoming_num) {
            this.baoming_num = baoming_num;
        }

        public int getRuxuan_num() {
            return ruxuan_num;
        }

        public void setRuxuan_num(int ruxuan_num) {
            this.ruxuan_num = ruxuan_num;
        }

        public int getShengyu_num() {
            return shengyu_num;
        }

        public void setShengyu_num(int shengyu_num) {
            this.shengyu_num = shengyu_num;
        }

        public int getModel_type() {
            return model_type;
        }

        public void setModel_type(int model_type) {
            this.model_type = model_type;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getTidwitkeysum() {
            return tidwitkeysum;
        }

        public void setTidwitkeysum(int tidwitkeysum) {
            this.tidwitkeysum = tidwitkeysum;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public int getHfread() {
            return hfread;
        }

        public void setHfread(int hfread) {
            this.hfread = hfread;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public String getAuthorname() {
            return authorname;
        }

        public void setAuthorname(String authorname) {
            this.authorname = authorname;
        }

        public int getFabu_num() {
            return fabu_num;
        }

        public void setFabu_num(int fabu_num) {
            this.fabu_num = fabu_num;
        }

        public int getChengjie_num() {
            return chengjie_num;
        }

        public void setChengjie_num(int chengjie_num) {
            this.chengjie_num = chengjie_num;
        }
    }
}
