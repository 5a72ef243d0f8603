/*
 * Holds a list of entries with String tid, pid, dateline, endtime, id and year and month parts,
 * each read through getters only.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class MySuipianData implements Serializable {
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        public String tid;
        public String pid;
        public String dateline;
        /**
         * endtime is text like dateline, and both need parsing before comparison; nothing here
         * checks that endtime is not before dateline.
         */
        public String endtime;
        public String id;
        /**
         * date_y and date_m are kept apart from dateline and are not derived from it here.
         */
        public String date_y;
        public String date_m;

        public String getTid() {
            return tid;
        }

        public String getPid() {
            return pid;
        }

        public String getDateline() {
            return dateline;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getId() {
            return id;
        }

        public String getDate_y() {
            return date_y;
        }

        public String getDate_m() {
            return date_m;
        }
    }
}
