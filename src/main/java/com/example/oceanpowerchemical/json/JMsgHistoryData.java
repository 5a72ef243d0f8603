/*
 * Wraps a result code with a list of JMessage items; the list stays null until assigned.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class JMsgHistoryData implements Serializable {
    public int code;
    public List<JMessage> data;

    public int getCode() {
        return code;
    }

    public List<JMessage> getData() {
        return data;
    }
}
