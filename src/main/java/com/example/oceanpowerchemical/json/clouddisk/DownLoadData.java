/*
 * Wraps a code and a DataBean with a single url String, reached as getData().getUrl(); data is
 * null until set.
 */
package com.example.oceanpowerchemical.json.clouddisk;

import java.io.Serializable;

public class DownLoadData implements Serializable {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String url;

        public String getUrl() {
            return url;
        }
    }
}
