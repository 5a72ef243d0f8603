/*
 * Holds a code, a msg and a DataBean whose data list carries DataBeanX.DataBean entries. Each
 * entry has an int sid and String name, size, sale and two expiration fields. Two distinct classes
 * here share the simple name DataBean, so fields and getters spell out PrivateShareData.DataBean
 * and PrivateShareData.DataBeanX.DataBean to keep them apart.
 */
package com.example.oceanpowerchemical.json.clouddisk;

import java.io.Serializable;
import java.util.List;

public class PrivateShareData implements Serializable {
    public int code;
    public PrivateShareData.DataBean data;
    public String msg;

    public int getCode() {
        return code;
    }

    public PrivateShareData.DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        public List<PrivateShareData.DataBeanX.DataBean> data;

        public List<PrivateShareData.DataBeanX.DataBean> getData() {
            return data;
        }
    }

    /**
     * DataBeanX declares no fields of its own; it only encloses the entry type.
     */
    public static class DataBeanX implements Serializable {

        public static class DataBean implements Serializable {
            public int sid;
            public String name;
            public String expiration_time_str;
            public String size;
            /**
             * expiration_time and expiration_time_str are both Strings, and nothing here keeps
             * them in step.
             */
            public String expiration_time;
            public String sale;

            public int getSid() {
                return sid;
            }

            public String getName() {
                return name;
            }

            public String getExpiration_time_str() {
                return expiration_time_str;
            }

            public String getSize() {
                return size;
            }

            public String getExpiration_time() {
                return expiration_time;
            }

            public String getSale() {
                return sale;
            }
        }
    }
}
