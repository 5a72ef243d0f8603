/*
 * A flat holder of four Strings (share_pic, share_url, share_title and share_summary) with plain
 * getters. Unlike its neighbours, it has no code or msg field.
 */
package com.example.oceanpowerchemical.json.clouddisk;

import java.io.Serializable;

public class ShareWxReturnData implements Serializable {
    public String share_pic;
    public String share_url;
    public String share_title;
    public String share_summary;

    public String getShare_pic() {
        return share_pic;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_summary() {
        return share_summary;
    }
}
