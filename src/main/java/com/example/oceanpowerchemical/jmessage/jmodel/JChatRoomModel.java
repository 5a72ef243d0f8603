/*
 * Plain holder for a parsed reply; its fields are private and have only getters, so their values
 * come from reflective JSON parsing.
 */
package com.example.oceanpowerchemical.jmessage.jmodel;

import java.util.List;

/**
 * Server reply listing the chat rooms: {code, msg, data: [{room_id, room_name}]}.
 */
public class JChatRoomModel {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * room_id is a String here, so a caller needing a numeric room id must parse it.
         */
        private String room_id;
        private String room_name;

        public String getRoom_id() {
            return room_id;
        }

        public String getRoom_name() {
            return room_name;
        }
    }
}
