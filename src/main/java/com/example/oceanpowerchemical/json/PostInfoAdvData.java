package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class PostInfoAdvData implements Serializable {
    public List<String> pics;

    public List<String> getPics() {
        return pics;
    }
}
