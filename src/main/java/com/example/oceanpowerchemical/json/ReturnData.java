/*
 * Holds a result code and a msg String; when unset, code reads 0 and msg reads null.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class ReturnData implements Serializable {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
