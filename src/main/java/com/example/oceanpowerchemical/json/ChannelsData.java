/*
 * Holds one channel-list response: a status code and message, a two-level list of ChannelEntity
 * entries, and an extra block typed as GetActiveMenuData.ExtBean. All state sits in public fields,
 * each read and written directly or through a plain getter and setter pair.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

/**
 * 获取栏目的返回json数据类
 */
public class ChannelsData implements Serializable {

    public int code;
    public String msg;
    /**
     * Nested lists: the outer list holds inner lists of entries, and either level is null until
     * set and may also be empty.
     */
    public List<List<ChannelEntity>> data;
    public GetActiveMenuData.ExtBean ext;

    public GetActiveMenuData.ExtBean getExt() {
        return ext;
    }

    public void setExt(GetActiveMenuData.ExtBean ext) {
        this.ext = ext;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<List<ChannelEntity>> getData() {
        return data;
    }

    public void setData(List<List<ChannelEntity>> data) {
        this.data = data;
    }

    public static class ExtBean {

        public int is_alert;
        public String alert_refresh_num;

        public int getIs_alert() {
            return is_alert;
        }

        public void setIs_alert(int is_alert) {
            this.is_alert = is_alert;
        }

        public String getAlert_refresh_num() {
            return alert_refresh_num;
        }

        public void setAlert_refresh_num(String alert_refresh_num) {
            this.alert_refresh_num = alert_refresh_num;
        }
    }


}
