/*
 * Carries a code, a msg and a DataBean holding one sid. Here sid is a String, whereas
 * CloudShareDetailData, PrivateShareData and WxShareData hold sid as an int.
 */
package com.example.oceanpowerchemical.json.clouddisk;

import java.io.Serializable;

public class ShareReturnData implements Serializable {
    public int code;
    public DataBean data;
    public String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean implements Serializable {
        public String sid;

        public String getSid() {
            return sid;
        }
    }
}
