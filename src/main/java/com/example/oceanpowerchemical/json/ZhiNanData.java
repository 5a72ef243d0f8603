/*
 * Pairs a String code with a single int data value, which reads 0 until set.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class ZhiNanData implements Serializable {
    public String code;
    public int data;

    public String getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
