package com.example.oceanpowerchemical.json;

import java.io.Serializable;

/**
 * Topic home reply; data holds the banner flag, swipers and posts.
 */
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
