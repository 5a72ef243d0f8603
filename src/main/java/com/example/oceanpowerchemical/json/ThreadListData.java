/*
 * Holds a threadlist of entries, each a subject and a tid, both Strings read through getters.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class ThreadListData implements Serializable {
    public List<ThreadListBean> threadlist;

    public List<ThreadListBean> getThreadlist() {
        return threadlist;
    }

    public static class ThreadListBean implements Serializable {
        public String subject;
        /**
         * tid is a String here, so it needs parsing where an int tid is expected.
         */
        public String tid;

        public String getSubject() {
            return subject;
        }

        public String getTid() {
            return tid;
        }
    }
}
