/*
 * Wraps a code and a DataBean whose list of CircleMember entries sits at getData().getData().
 * CircleMember has no getters and keeps uid and level as Strings, so its fields are read directly.
 */
package com.example.oceanpowerchemical.json.circle;

import java.io.Serializable;
import java.util.List;

public class CircleMemberModel implements Serializable {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class CircleMember implements Serializable {
        public String uid;
        public String username;
        public String level;
        public String avatar;
    }

    public static class DataBean implements Serializable {
        public List<CircleMember> data;

        public List<CircleMember> getData() {
            return data;
        }
    }
}
