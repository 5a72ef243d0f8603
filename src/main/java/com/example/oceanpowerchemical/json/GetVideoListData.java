package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetVideoListData implements Serializable {
    public List<GetVideoDetialData.DataBean> data;
    public int code;

    public List<GetVideoDetialData.DataBean> getData() {
        return data;
    }

    public void setData(List<GetVideoDetialData.DataBean> data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }
}
