/*
 * Envelope pairing a status code and message with one ZhikuModel payload.
 */
package com.example.oceanpowerchemical.model.zhaopin;

import java.io.Serializable;

public class ZhikuData implements Serializable {

    public int code;
    public String msg;
    public ZhikuModel data;

}
