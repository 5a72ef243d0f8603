/*
 * Carries a numeric code and a DataBean that wraps the list of CollectionResume entries, so the
 * list sits two levels down, at getData().getData(). Each nested class implements Serializable
 * too, which Java serialization of this object needs.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class CollectionResumeModel implements Serializable {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class CollectionResume implements Serializable {
        /**
         * The only field with a setter, so it can be toggled after the object is filled.
         */
        public boolean isChecked;
        public int lid;
        public String title;
        public String collection_time;
        public String add_time;

        public int getLid() {
            return lid;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            this.isChecked = checked;
        }

        public String getTitle() {
            return title;
        }

        public String getCollection_time() {
            return collection_time;
        }

        public String getAdd_time() {
            return add_time;
        }
    }

    public static class DataBean implements Serializable {
        public List<CollectionResume> data;

        public List<CollectionResume> getData() {
            return data;
        }
    }
}
