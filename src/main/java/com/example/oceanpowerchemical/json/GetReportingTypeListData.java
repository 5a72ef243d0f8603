/*
 * Pairs a code with a list of ReportingTypeList items and returns both unchanged.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetReportingTypeListData implements Serializable {
    public int code;
    public List<ReportingTypeList> data;

    public int getCode() {
        return code;
    }

    public List<ReportingTypeList> getData() {
        return data;
    }
}
