/*
 * Holds a two-level list of titled entries: the outer data list carries DataBean items, and each
 * item nests its own son list of SonBean children with the same title and id pair. The fields are
 * public, so getters and direct field access read the same values.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetAttachAssortList implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String title;
        /**
         * son is returned as held with no copy, and stays null when no children were assigned.
         */
        public List<GetAttachAssortList.DataBean.SonBean> son;
        public String id;

        public String getTitle() {
            return title;
        }

        public List<GetAttachAssortList.DataBean.SonBean> getSon() {
            return son;
        }

        public String getId() {
            return id;
        }

        public static class SonBean implements Serializable {
            public String title;
            public String id;

            public String getTitle() {
                return title;
            }

            public String getId() {
                return id;
            }
        }
    }
}
