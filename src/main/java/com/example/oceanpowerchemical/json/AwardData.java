/*
 * Serializable result holder with an int code, a string data payload and a message, each read
 * through a getter.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class AwardData implements Serializable {
    public int code;
    public String data;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
