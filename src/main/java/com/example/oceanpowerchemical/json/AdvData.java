package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class AdvData implements Serializable {

    public static class DataBean implements Serializable {
    }
}
