/*
 * Holds a list of job entries, each a Serializable DataBean with read-only getters over an int id
 * and String fields. It is also the payload type that JobNewReturnData wraps.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class JobNewListData implements Serializable {
    /**
     * Null until assigned, so callers must check before iterating.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int id;
        public String title;
        public String addtime;
        /**
         * xinzi, xueli and work_nx are Strings taken as given; nothing here parses or validates
         * them.
         */
        public String xinzi;
        public String city;
        public String xueli;
        public String work_nx;
        public String company;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getXinzi() {
            return xinzi;
        }

        public String getCity() {
            return city;
        }

        public String getXueli() {
            return xueli;
        }

        public String getWork_nx() {
            return work_nx;
        }

        public String getCompany() {
            return company;
        }
    }
}
