package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class ZhiNanData implements Serializable {
    public String code;
    public String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
