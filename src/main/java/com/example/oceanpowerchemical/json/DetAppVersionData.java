/*
 * Serializable holder for a result code and a DataBean with version, summary, url and is_renewal
 * strings.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class DetAppVersionData implements Serializable {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String version;
        public String summary;
        public String url;
        /**
         * is_renewal is a string, not a boolean or int, so callers compare its text rather than
         * test a flag.
         */
        public String is_renewal;

        public String getVersion() {
            return version;
        }

        public String getSummary() {
            return summary;
        }

        public String getUrl() {
            return url;
        }

        public String getIs_renewal() {
            return is_renewal;
        }
    }
}
