/*
 * Pairs a numeric code with a DataBean holding two lists: ClassBean entries that pair a numeric
 * classid with its classname, and plain friend strings.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class LogCreateData implements Serializable {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<LogCreateData.DataBean.ClassBean> classX;
        public List<String> friend;

        public List<LogCreateData.DataBean.ClassBean> getClassX() {
            return classX;
        }

        public List<String> getFriend() {
            return friend;
        }

        /**
         * Same classid and classname as LogEditData.DataBean.DataClassBean, but a separate type
         * without selected, so the two are not interchangeable.
         */
        public static class ClassBean implements Serializable {
            public int classid;
            public String classname;

            public int getClassid() {
                return classid;
            }

            public String getClassname() {
                return classname;
            }
        }
    }
}
