/*
 * Holds a list of entries, each with a url and two title strings, title_f and title_z. There is no
 * code field, and data stays null until assigned.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class VipTqData implements Serializable {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String url;
        public String title_f;
        public String title_z;

        public String getUrl() {
            return url;
        }

        public String getTitle_f() {
            return title_f;
        }

        public String getTitle_z() {
            return title_z;
        }
    }
}
