/*
 * Serializable description of one channel: int id, type and is_change, plus name, url and logo
 * strings.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class ChannelEntity implements Serializable {
    public int id;
    public int type;
    public int is_change;
    public String name;
    public String url;
    public String logo;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getIs_change() {
        return is_change;
    }

    /**
     * is_change is the only field with a setter, so callers can change it in place on an entry
     * already held in a list.
     */
    public void setIs_change(int is_change) {
        this.is_change = is_change;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }
}
