package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class TopicHome implements Serializable {
    public int code;
    public TopicHomeDataBean data;

    public int getCode() {
        return code;
    }

    public TopicHomeDataBean getData() {
        return data;
    }
}
