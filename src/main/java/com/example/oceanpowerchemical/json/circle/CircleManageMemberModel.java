/*
 * Carries a code and a list of member entries. Each entry's isChecked flag starts false and is a
 * plain field that callers set directly.
 */
package com.example.oceanpowerchemical.json.circle;

import java.io.Serializable;
import java.util.List;

public class CircleManageMemberModel implements Serializable {
    public int code;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public int uid;
        public boolean isChecked;
        public String username;
        public String data_time;
        public String avatar;
        public String grouptitle;
    }
}
