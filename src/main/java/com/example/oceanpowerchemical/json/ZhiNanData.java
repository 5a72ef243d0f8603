package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class ZhiNanData implements Serializable {
    public int code;
    public String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
