/*
 * Holds one DataBean of public fields with no methods. Counts such as member_num, posts and
 * integral are Strings, while fid, owner_uid, group_status, is_focus, is_join and
 * browse_permissions are ints that read 0 when unset.
 */
package com.example.oceanpowerchemical.json.circle;

import java.io.Serializable;

public class CircleDetailModel implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String member_num;
        public int owner_uid;
        public String gid;
        public String posts;
        public String integral;
        public String owner_username;
        public int fid;
        public int group_status;
        public int is_focus;
        public int is_join;
        public String description;
        public String name;
        public String logo;
        public int browse_permissions;
        public String class_id;
        public String class_name;
    }
}
