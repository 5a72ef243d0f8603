/*
 * Wraps a result code together with a JobNewListData, so getData().getData() reaches the entry
 * list.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class JobNewReturnData implements Serializable {
    public int code;
    public JobNewListData data;

    public int getCode() {
        return code;
    }

    public JobNewListData getData() {
        return data;
    }
}
