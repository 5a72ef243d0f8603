/*
 * A numeric code plus a list of DataBean rows whose fields have no getters and are read directly;
 * blogid and replynum are strings, stick an int.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class LogDataModel implements Serializable {
    public int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String blogid;
        public String subject;
        public int stick;
        public String dateline;
        public String replynum;
        public String class_name;
    }
}
