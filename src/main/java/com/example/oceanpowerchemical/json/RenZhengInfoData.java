/*
 * Holds a verification-info response: a status code, a message and one InfoBean carrying the
 * user's mobile, ids, name and contact plus three numbered verification slots. Each slot has a
 * title, a String array of info items and a status, and slot 2 also carries a date. All values are
 * Strings or String arrays, including ids and statuses, so callers compare or parse text.
 */
package com.example.oceanpowerchemical.json;

/**
 * 获取认证信息的返回json数据类
 */
public class RenZhengInfoData {

    public int code;
    public String msg;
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

    /**
     * getInfo and setInfo read and write the data field; no info field exists.
     */
    public InfoBean getInfo() {
        return data;
    }

    public void setInfo(InfoBean data) {
        this.data = data;
    }

    public static class InfoBean {

        public String mobile;
        /**
         * id and uid are separate String fields, each with its own accessor pair, and nothing here
         * links one to the other.
         */
        public String id;
        public String uid;
        public String username;
        public String verify_1_title;
        /**
         * The info arrays are returned and stored as the same array object, not copies, so writing
         * into an element of a getter's result changes this bean; each array stays null until set.
         */
        public String[] verify_1_info;
        /**
         * Statuses are Strings, so checking a status needs equals, since == on Strings compares
         * references.
         */
        public String verify_1_status;
        public String verify_2_title;
        public String[] verify_2_info;
        /**
         * Only slot 2 has a date field; slots 1 and 3 have none.
         */
        public String verify_2_date;
        public String verify_2_status;
        public String verify_3_title;
        public String[] verify_3_info;
        public String verify_3_status;
        /**
         * contact is a String like mobile, and no format is applied when it is set.
         */
        public String contact;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getVerify_1_title() {
            return verify_1_title;
        }

        public void setVerify_1_title(String verify_1_title) {
            this.verify_1_title = verify_1_title;
        }

        public String[] getVerify_1_info() {
            return verify_1_info;
        }

        public void setVerify_1_info(String[] verify_1_info) {
            this.verify_1_info = verify_1_info;
        }

        public String getVerify_1_status() {
            return verify_1_status;
        }

        public void setVerify_1_status(String verify_1_status) {
            this.verify_1_status = verify_1_status;
        }

        public String getVerify_2_title() {
            return verify_2_title;
        }

        public void setVerify_2_title(String verify_2_title) {
            this.verify_2_title = verify_2_title;
        }

        public String[] getVerify_2_info() {
            return verify_2_info;
        }

        public void setVerify_2_info(String[] verify_2_info) {
            this.verify_2_info = verify_2_info;
        }

        public String getVerify_2_date() {
            return verify_2_date;
        }

        public void setVerify_2_date(String verify_2_date) {
            this.verify_2_date = verify_2_date;
        }

        public String getVerify_2_status() {
            return verify_2_status;
        }

        public void setVerify_2_status(String verify_2_status) {
            this.verify_2_status = verify_2_status;
        }

        public String getVerify_3_title() {
            return verify_3_title;
        }

        public void setVerify_3_title(String verify_3_title) {
            this.verify_3_title = verify_3_title;
        }

        public String[] getVerify_3_info() {
            return verify_3_info;
        }

        public void setVerify_3_info(String[] verify_3_info) {
            this.verify_3_info = verify_3_info;
        }

        public String getVerify_3_status() {
            return verify_3_status;
        }

        public void setVerify_3_status(String verify_3_status) {
            this.verify_3_status = verify_3_status;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }
    }
}
