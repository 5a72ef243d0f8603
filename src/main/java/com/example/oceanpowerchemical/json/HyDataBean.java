package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class HyDataBean implements Serializable {
    public String note;

    public String getNote() {
        return note;
    }
}
