/*
 * Mirrors PrivateShareData: a code, a msg and a DataBean whose data list holds DataBeanX.DataBean
 * entries, here each with an extraction_code, an int sid, a name and two expiration Strings. The
 * outer DataBean and DataBeanX.DataBean are different classes with the same simple name, which is
 * why the fields are written with qualified names.
 */
package com.example.oceanpowerchemical.json.clouddisk;

import java.io.Serializable;
import java.util.List;

public class WxShareData implements Serializable {
    public int code;
    public WxShareData.DataBean data;
    public String msg;

    public int getCode() {
        return code;
    }

    public WxShareData.DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        public List<WxShareData.DataBeanX.DataBean> data;

        public List<WxShareData.DataBeanX.DataBean> getData() {
            return data;
        }
    }

    /**
     * DataBeanX has no fields and only encloses the entry type.
     */
    public static class DataBeanX implements Serializable {

        public static class DataBean implements Serializable {
            public String extraction_code;
            public int sid;
            public String name;
            public String expiration_time_str;
            public String expiration_time;

            public String getExtraction_code() {
                return extraction_code;
            }

            public int getSid() {
                return sid;
            }

            public String getName() {
                return name;
            }

            public String getExpiration_time_str() {
                return expiration_time_str;
            }

            public String getExpiration_time() {
                return expiration_time;
            }
        }
    }
}
