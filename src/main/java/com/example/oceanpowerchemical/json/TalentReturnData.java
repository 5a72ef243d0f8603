/*
 * Wraps a result code with a TalentListData, so getData().getData() reaches the entry list.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class TalentReturnData implements Serializable {
    public int code;
    public TalentListData data;

    public int getCode() {
        return code;
    }

    public TalentListData getData() {
        return data;
    }
}
