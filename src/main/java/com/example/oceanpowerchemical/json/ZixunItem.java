/*
 * Holds a list under the field list rather than data, and all fields are read through getters
 * only. Each entry carries int markers is_adv, adv_type and cover_type beside its content fields.
 * Identifiers come in several types: id and wq_tid are ints while tid is a String, so they cannot
 * be compared directly.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class ZixunItem implements Serializable {
    public List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean implements Serializable {
        public int is_adv;
        public int adv_type;
        public int id;
        /**
         * tid is a String while wq_tid just below is an int; converting between them needs
         * explicit parsing.
         */
        public String tid;
        public int wq_tid;
        public String title;
        public String link_url;
        /**
         * getPics returns the stored list itself, and it is null when unset, so check it before
         * iterating.
         */
        public List<String> pics;
        public int cover_type;
        public String topic_info;
        public String summary;
        public String imglink;
        public String name;
        public String date;
        /**
         * ctime is a long, so values above 2,147,483,647 fit without overflow, unlike the int
         * fields around it.
         */
        public long ctime;

        public int getIs_adv() {
            return is_adv;
        }

        public int getAdv_type() {
            return adv_type;
        }

        public int getId() {
            return id;
        }

        public String getTid() {
            return tid;
        }

        public int getWq_tid() {
            return wq_tid;
        }

        public String getTitle() {
            return title;
        }

        public String getLink_url() {
            return link_url;
        }

        public List<String> getPics() {
            return pics;
        }

        public int getCover_type() {
            return cover_type;
        }

        public String getTopic_info() {
            return topic_info;
        }

        public String getSummary() {
            return summary;
        }

        public String getImglink() {
            return imglink;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public long getCtime() {
            return ctime;
        }
    }
}
