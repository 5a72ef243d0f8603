/*
 * Wraps an int code and a DataBean whose data list holds GetVideoNewDetialData.DataBean elements,
 * so the items sit two levels down at getData().getData().
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class VideoNewReturnData implements Serializable {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<GetVideoNewDetialData.DataBean> data;

        public List<GetVideoNewDetialData.DataBean> getData() {
            return data;
        }
    }
}
