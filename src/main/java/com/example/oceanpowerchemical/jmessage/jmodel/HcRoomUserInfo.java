package com.example.oceanpowerchemical.jmessage.jmodel;

import java.util.List;

/**
 * Server reply listing the members of a chat room: {code, msg, data: {data: [member]}}.
 */
public class HcRoomUserInfo {
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /** A member: forum user name, chat (JMessage) user name, and flag 1 for a room keeper. */
        public static class DataBean {
            private int flag;
            private String username;
            private String j_usersname;

            public int getFlag() {
                return flag;
            }

            public String getUsername() {
                return username;
            }

            public String getJ_usersname() {
                return j_usersname;
            }
        }
    }
}
