/*
 * Carries a numeric code and a DataBean wrapping the list of ReceiveBean entries, reached as
 * getData().getData().
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class ReceiveResumeModel implements Serializable {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<ReceiveBean> data;

        public List<ReceiveBean> getData() {
            return data;
        }
    }

    /**
     * Not the same type as PostResumeModel.ReceiveBean; the two share only a simple name and the
     * id field.
     */
    public static class ReceiveBean implements Serializable {
        /**
         * downloadurl, sex, age, salary, subject and position_name have no getters and are read
         * directly.
         */
        public String downloadurl;
        /**
         * id is a String while uid and sign are ints.
         */
        public String id;
        public int uid;
        public String name;
        public String timestamp;
        public int sign;
        public String sex;
        public String age;
        public String salary;
        public String subject;
        public String position_name;

        public String getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public int getSign() {
            return sign;
        }
    }
}
