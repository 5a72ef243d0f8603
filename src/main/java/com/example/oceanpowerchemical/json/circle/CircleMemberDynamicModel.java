/*
 * Carries a code and a list of entries whose only field is the String feed_name.
 */
package com.example.oceanpowerchemical.json.circle;

import java.io.Serializable;
import java.util.List;

public class CircleMemberDynamicModel implements Serializable {
    public int code;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String feed_name;
    }
}
