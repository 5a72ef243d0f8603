/*
 * Wraps one DataBean that gives a time, an address, a contact person and mobile, and an int
 * status, all returned as stored.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class GetFaceDetail implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String facetime;
        public String face_address;
        public String connect_person;
        public String connect_mobile;
        /**
         * status is a primitive int, so an absent value reads as 0 rather than null.
         */
        public int status;

        public String getFacetime() {
            return facetime;
        }

        public String getFace_address() {
            return face_address;
        }

        public String getConnect_person() {
            return connect_person;
        }

        public String getConnect_mobile() {
            return connect_mobile;
        }

        public int getStatus() {
            return status;
        }
    }
}
