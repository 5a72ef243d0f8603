/*
 * A numeric code and a DataBean with subject, message, password and noreply values, plus three
 * lists: data_class entries, friend entries and friend_user entries. Every field has a getter and
 * none has a setter. Each nested class implements Serializable, which serializing the whole tree
 * needs.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class LogEditData implements Serializable {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public int noreply;
        public List<LogEditData.DataBean.FriendUserBean> friend_user;
        public String subject;
        public String message;
        /**
         * A plain String field, so it is written along with the rest whenever the object is
         * serialized.
         */
        public String password;
        public List<LogEditData.DataBean.DataClassBean> data_class;
        public List<LogEditData.DataBean.FriendBean> friend;

        public int getNoreply() {
            return noreply;
        }

        public List<LogEditData.DataBean.FriendUserBean> getFriend_user() {
            return friend_user;
        }

        public String getSubject() {
            return subject;
        }

        public String getMessage() {
            return message;
        }

        public String getPassword() {
            return password;
        }

        public List<LogEditData.DataBean.DataClassBean> getData_class() {
            return data_class;
        }

        public List<LogEditData.DataBean.FriendBean> getFriend() {
            return friend;
        }

        /**
         * Adds selected to the classid and classname pair that LogCreateData.DataBean.ClassBean
         * carries.
         */
        public static class DataClassBean implements Serializable {
            public int classid;
            public String classname;
            /**
             * selected is an int here and in FriendBean, not a boolean.
             */
            public int selected;

            public int getClassid() {
                return classid;
            }

            public String getClassname() {
                return classname;
            }

            public int getSelected() {
                return selected;
            }
        }

        public static class FriendBean implements Serializable {
            public String name;
            public int selected;

            public String getName() {
                return name;
            }

            public int getSelected() {
                return selected;
            }
        }

        public static class FriendUserBean implements Serializable {
            /**
             * uid is a String here, unlike the int uid in LogDetailData.DataBean.
             */
            public String uid;
            public String username;

            public String getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
