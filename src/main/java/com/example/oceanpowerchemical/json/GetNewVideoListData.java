/*
 * Pairs an int code with a list whose elements reuse GetVideoNewDetialData.DataBean instead of
 * declaring a nested type.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetNewVideoListData implements Serializable {
    public int code;
    public List<GetVideoNewDetialData.DataBean> data;

    public int getCode() {
        return code;
    }

    public List<GetVideoNewDetialData.DataBean> getData() {
        return data;
    }
}
