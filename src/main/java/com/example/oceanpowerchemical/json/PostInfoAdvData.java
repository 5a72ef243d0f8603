/*
 * Holds one entry with a list of picture strings, an int type and tid, a title and a link_url.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class PostInfoAdvData implements Serializable {
    public List<String> pics;
    /**
     * type is a plain int with no range check; which fields apply for a given type is not decided
     * here.
     */
    public int type;
    public int tid;
    public String title;
    public String link_url;

    public List<String> getPics() {
        return pics;
    }

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink_url() {
        return link_url;
    }
}
