package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class ThreadListData implements Serializable {

    public static class ThreadListBean implements Serializable {
    }
}
