/*
 * Holds two lists, exttype and optype, of the same ItemBean type; each item is an id and name pair
 * with setters.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class RettypesData implements Serializable {
    public List<ItemBean> exttype;
    public List<ItemBean> optype;

    public List<ItemBean> getExttype() {
        return exttype;
    }

    public List<ItemBean> getOptype() {
        return optype;
    }

    /**
     * ItemBean has setters for both fields, so an instance can be filled after construction with
     * the implicit no-argument constructor.
     */
    public static class ItemBean implements Serializable {
        public String id;
        public String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
