package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class MessageData implements Serializable {
    public int code;
    public List<?> data;

    public int getCode() {
        return code;
    }

    public List<?> getData() {
        return data;
    }
}
