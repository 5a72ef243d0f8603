/*
 * Holds an int code and a list of DataBean entries, one per person. Each entry is keyed by the int
 * fuid and carries a name, avatar, group, two verify titles, a focus flag, a status, a note and a
 * long dateline. checked and status both have setters, so they can be changed on objects already
 * held in the list.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetFriendData implements Serializable {
    public int code;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int fuid;
        public String fusername;
        /**
         * checked defaults to false and is read through isChecked and written through setChecked.
         */
        public boolean checked;
        public String avatar;
        public String groupname;
        public String verify_1_title;
        public String verify_2_title;
        public int is_focus;
        public int status;
        public String note;
        /**
         * dateline is a long here, whereas GetMessage_Comments and GetCreditData keep their
         * dateline as a string.
         */
        public long dateline;

        public int getFuid() {
            return fuid;
        }

        public String getFusername() {
            return fusername;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getVerify_1_title() {
            return verify_1_title;
        }

        public String getVerify_2_title() {
            return verify_2_title;
        }

        public int getIs_focus() {
            return is_focus;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getNote() {
            return note;
        }

        public long getDateline() {
            return dateline;
        }
    }
}
