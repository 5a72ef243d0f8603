/*
 * Holds a code, a msg and an untyped data Object. Callers must check its runtime type before
 * casting, since a wrong cast throws ClassCastException.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class ReturnNewData implements Serializable {
    public int code;
    public Object data;
    public String msg;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
