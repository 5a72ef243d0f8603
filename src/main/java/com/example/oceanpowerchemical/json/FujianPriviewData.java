/*
 * Serializable holder for a code, a message and a list of strings in data.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class FujianPriviewData implements Serializable {
    public int code;
    public List<String> data;
    public String msg;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
