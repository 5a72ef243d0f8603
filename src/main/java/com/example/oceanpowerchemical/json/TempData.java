/*
 * Carries a result code, a msg and a list of entries pairing an attachmentname with an aid, both
 * Strings.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class TempData implements Serializable {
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
        public String attachmentname;
        /**
         * aid is a String, so matching entries by aid needs equals, not ==.
         */
        public String aid;

        public String getAttachmentname() {
            return attachmentname;
        }

        public String getAid() {
            return aid;
        }
    }
}
