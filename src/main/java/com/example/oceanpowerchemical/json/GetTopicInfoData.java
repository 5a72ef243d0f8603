/*
 * Holds one topic's header: logo, title, and focus, post and today counts as strings, plus an int
 * is_focus, a list of TopBean items and a long rid. TopBean is declared on the outer class but is
 * reached only through DataBean.top.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetTopicInfoData implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String logo;
        public String title;
        public String focus_count;
        public String post_count;
        public String today_post_count;
        public int is_focus;
        public List<TopBean> top;
        /**
         * rid is a long while the other ids here are int; narrowing it to int would lose values
         * above 2147483647.
         */
        public long rid;

        public String getLogo() {
            return logo;
        }

        public String getTitle() {
            return title;
        }

        public String getFocus_count() {
            return focus_count;
        }

        public String getPost_count() {
            return post_count;
        }

        public String getToday_post_count() {
            return today_post_count;
        }

        public int getIs_focus() {
            return is_focus;
        }

        public List<TopBean> getTop() {
            return top;
        }

        public long getRid() {
            return rid;
        }
    }

    /**
     * Each TopBean pairs an int tid with its subject text.
     */
    public static class TopBean implements Serializable {
        public int tid;
        public String subject;

        public int getTid() {
            return tid;
        }

        public String getSubject() {
            return subject;
        }
    }
}
