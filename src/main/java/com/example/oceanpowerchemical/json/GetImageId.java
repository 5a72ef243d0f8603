/*
 * Wraps one DataBean that pairs an id with a filename, both strings returned as stored; data stays
 * null when nothing assigned it.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class GetImageId implements Serializable {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String id;
        public String filename;

        public String getId() {
            return id;
        }

        public String getFilename() {
            return filename;
        }
    }
}
