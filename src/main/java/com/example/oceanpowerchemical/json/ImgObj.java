/*
 * Pairs an image url with an int id.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class ImgObj implements Serializable {
    public String url;
    public int id;

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public ImgObj() {
    }

    /**
     * Arguments come id first, then url, the reverse of the field order; swapping them does not
     * compile because the types differ.
     */
    public ImgObj(int id, String url) {
        this.id = id;
        this.url = url;
    }
}
