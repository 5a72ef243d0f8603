/*
 * Holds a code and a list of DataBean entries whose int and String fields are read directly. The
 * checked boolean is the only field with accessors; it starts false and is not linked to any other
 * field, so a caller can set it per entry independently.
 */
package com.example.oceanpowerchemical.json.circle;

import java.io.Serializable;
import java.util.List;

public class HotCircleModel implements Serializable {
    public int code;
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public int fid;
        public int is_join;
        public int group_status;
        public String name;
        public String description;
        public String logo;
        public String member_num;
        public int owner_uid;
        public String gid;
        public String posts;
        public String integral;
        public String owner_username;
        public int is_focus;
        public boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
