/*
 * Holds a list of DataBean entries, each an int id with a title, string readcount and pcounts, and
 * a pics list, all returned as stored.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetMyQuestionData implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int id;
        /**
         * The counts are strings here, so numeric use needs parsing.
         */
        public String readcount;
        public String pcounts;
        public String title;
        public List<String> pics;

        public int getId() {
            return id;
        }

        public String getReadcount() {
            return readcount;
        }

        public String getPcounts() {
            return pcounts;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getPics() {
            return pics;
        }
    }
}
