/*
 * Carries a code, a msg and a list of entries, each with String name, suffix, sale, create_time
 * and size plus an int sid. Because sale and size are text, they need parsing before any
 * arithmetic.
 */
package com.example.oceanpowerchemical.json.clouddisk;

import java.io.Serializable;
import java.util.List;

public class CloudShareDetailData implements Serializable {
    public int code;
    public List<DataBean> data;
    public String msg;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        public String name;
        public String suffix;
        public String sale;
        public String create_time;
        public String size;
        public int sid;

        public String getName() {
            return name;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getSale() {
            return sale;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getSize() {
            return size;
        }
    }
}
