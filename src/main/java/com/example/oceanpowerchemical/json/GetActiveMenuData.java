package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for a code, a list of ChannelEntity entries and an ExtBean carrying an int
 * is_alert and a string alert_refresh_num.
 */
public class GetActiveMenuData implements Serializable {
    public int code;
    public List<ChannelEntity> data;
    public ExtBean ext;

    public int getCode() {
        return code;
    }

    public List<ChannelEntity> getData() {
        return data;
    }

    public ExtBean getExt() {
        return ext;
    }

    public static class ExtBean implements Serializable {
        public int is_alert;
        /**
         * A string, so callers must parse it before comparing it as a number.
         */
        public String alert_refresh_num;

        public int getIs_alert() {
            return is_alert;
        }

        public String getAlert_refresh_num() {
            return alert_refresh_num;
        }
    }
}
