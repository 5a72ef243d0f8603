/*
 * Holds a list of entries, each an int uid with eight String fields read through getters, and is
 * the type that TalentReturnData wraps.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class TalentListData implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int uid;
        public String title;
        /**
         * salary and work_nx are Strings taken as given; no format is enforced.
         */
        public String salary;
        public String name;
        /**
         * age is a String, so age checks need parsing, and a null age must be handled first.
         */
        public String age;
        public String work_nx;
        public String pos1;
        public String xueli;
        public String now_city;

        public int getUid() {
            return uid;
        }

        public String getTitle() {
            return title;
        }

        public String getSalary() {
            return salary;
        }

        public String getName() {
            return name;
        }

        public String getAge() {
            return age;
        }

        public String getWork_nx() {
            return work_nx;
        }

        public String getPos1() {
            return pos1;
        }

        public String getXueli() {
            return xueli;
        }

        public String getNow_city() {
            return now_city;
        }
    }
}
