/*
 * Serializable holder for a list of DataBean entries, each with a list of picture strings, a
 * title, a summary, several int ids and types, and a link_url.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class AdvData implements Serializable {
    /**
     * Null until assigned; getData returns this list itself, not a copy.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Entries have getters only, but every field is public and can be written directly.
     */
    public static class DataBean implements Serializable {
        public List<String> pics;
        public String title;
        public String summary;
        public int adv_type;
        public int id;
        public int tid;
        public int wq_tid;
        public String link_url;

        public List<String> getPics() {
            return pics;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public int getAdv_type() {
            return adv_type;
        }

        public int getId() {
            return id;
        }

        public int getTid() {
            return tid;
        }

        public int getWq_tid() {
            return wq_tid;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
